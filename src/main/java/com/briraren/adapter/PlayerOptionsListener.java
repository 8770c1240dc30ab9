/*
 * Lets the user play an episode in one of three players, chosen from a translucent dialog. Two
 * cards check first that their player is installed, through an adapter filter over the installed
 * apps, and offer a store link when it is missing. The third card checks nothing and relies on
 * abrir. Before any launch, an audio picker offers dubbed and subtitled buttons. Every button
 * handler stores a derived Clickposition on the adapter. It also clears the playing flag on every
 * row of dataList and then sets it on this row, with change notifications, before starting an
 * in-app activity or an ACTION_VIEW intent pinned to a package.
 */
package com.briraren.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.briraren.item.ItemEpisode;
import com.briraren.vision.EmbeddedPlayerActivity;
import com.briraren.vision.ExternalPlayerActivity;
import com.briraren.vision.R;

import java.util.List;

/**
 * One instance serves a single row. It shares the adapter's dataList, Clickposition and context
 * with every other row's listener.
 */
class PlayerOptionsListener implements View.OnClickListener {
    final ItemEpisode singleItem;
    final EpisodeAdapter episodeAdapter;
    /**
     * position is this episode's index in episodeAdapter.dataList. It is used to flag the row as
     * playing and to derive Clickposition.
     */
    final int position;

    PlayerOptionsListener(final EpisodeAdapter episodeAdapter, ItemEpisode singleItem, int position) {
        this.episodeAdapter = episodeAdapter;
        this.singleItem = singleItem;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The layout must be set before the three cards and the back arrow are looked up below.
        final Dialog dialog = new Dialog(episodeAdapter.mContext, R.style.Theme_AppCompat_Translucent);
        dialog.setContentView(R.layout.row_players);
        ImageView backdialog = dialog.findViewById(R.id.back_player);
        CardView vision_player = dialog.findViewById(R.id.player_1);
        CardView vlc = dialog.findViewById(R.id.player_2);
        CardView mxplayer = dialog.findViewById(R.id.player_3);

        // The back arrow only dismisses the chooser.
        backdialog.setOnClickListener(back -> dialog.dismiss());

        vision_player.setOnClickListener(card -> {
            // checkarVisionPlayer filters the installed-app list. Only an empty result leads to
            // the install prompt.
            final List<ApplicationInfo> list_app = episodeAdapter.checkarVisionPlayer(episodeAdapter.mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
            if (list_app.isEmpty()) {
                // When the player is missing, the chooser is left open under this prompt, so the
                // user can pick another card.
                AlertDialog.Builder builder = new AlertDialog.Builder(card.getContext());
                builder.setIcon(R.drawable.visionplayer);
                builder.setTitle("Player não detectado");
                builder.setMessage("Para continuar é necessário instalar o Vision Smart Player, instale e volte aqui");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Instalar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // A market: link needs a store app to handle it. Without one,
                                // abrir shows a notice.
                                episodeAdapter.abrir(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.vision.smarm.player")));
                            }
                        }
                );

                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                //Abrir o stream em player externo
                dialog.dismiss();
                // The chooser was dismissed just above, so this builder uses the root view's
                // context of the originally tapped row.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setTitle(singleItem.getEpisodeTitle());
                builder.setMessage("Selecione uma opção de áudio disponível abaixo");
                // Unlike the cast listener, the URL is not trimmed here. A URL made only of spaces
                // still gets a DUBLADO button.
                if (!singleItem.getEpisodeUrl().isEmpty()) {
                    builder.setPositiveButton("DUBLADO",
                            (audioDialog, which) -> {
                                // Clickposition counts from the end of the list. For example, with
                                // 10 episodes and position 3, it becomes 10 - 3 = 7.
                                episodeAdapter.Clickposition = episodeAdapter.dataList.size() - position;
                                // Every row is cleared and notified first, and then this row is
                                // set and notified again. This leaves exactly one row flagged as
                                // playing, at the cost of size + 1 change notifications.
                                for (int i = 0; i < episodeAdapter.dataList.size(); i++) {
                                    episodeAdapter.dataList.get(i).setPlaying(false);
                                    episodeAdapter.notifyItemChanged(i);
                                }
                                episodeAdapter.dataList.get(position).setPlaying(true);
                                episodeAdapter.notifyItemChanged(position);
                                String url = singleItem.getEpisodeUrl();
                                // Playback happens in-app. The raw URL is passed under the
                                // "streamUrl" extra key, which the activity reads.
                                Intent intent = new Intent(episodeAdapter.mContext, ExternalPlayerActivity.class);
                                intent.putExtra("streamUrl", url);
                                episodeAdapter.mContext.startActivity(intent);
                            });
                }

                // The subtitled button follows the same rule. It is added only when its URL is
                // non-empty.
                if (!singleItem.getEpisodeSubtitledUrl().isEmpty()) {
                    builder.setNegativeButton("LEGENDADO",
                            (audioDialog, which) -> {
                                // The same Clickposition arithmetic and single-row playing flag as
                                // the dubbed button apply.
                                episodeAdapter.Clickposition = episodeAdapter.dataList.size() - position;
                                for (int i = 0; i < episodeAdapter.dataList.size(); i++) {
                                    episodeAdapter.dataList.get(i).setPlaying(false);
                                    episodeAdapter.notifyItemChanged(i);
                                }
                                episodeAdapter.dataList.get(position).setPlaying(true);
                                episodeAdapter.notifyItemChanged(position);
                                // Only the URL differs from the dubbed handler.
                                String url = singleItem.getEpisodeSubtitledUrl();
                                Intent intent = new Intent(episodeAdapter.mContext, ExternalPlayerActivity.class);
                                intent.putExtra("streamUrl", url);
                                episodeAdapter.mContext.startActivity(intent);
                            });
                }
                // The picker appears even if neither URL is set. In that case it has no buttons.
                builder.show();
            }
        });

        // This card performs no install check. It dismisses the chooser immediately and goes
        // straight to the audio picker.
        vlc.setOnClickListener(card -> {
            dialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
            builder.setTitle(singleItem.getEpisodeTitle());
            builder.setMessage("Selecione uma opção de áudio disponível abaixo");
            if (!singleItem.getEpisodeUrl().isEmpty()) {
                builder.setPositiveButton("DUBLADO",
                        (audioDialog, which) -> {
                            // The playing-state update happens before abrir runs. The row is
                            // marked as playing even if the launch then only shows a notice.
                            episodeAdapter.Clickposition = episodeAdapter.dataList.size() - position;
                            for (int i = 0; i < episodeAdapter.dataList.size(); i++) {
                                episodeAdapter.dataList.get(i).setPlaying(false);
                                episodeAdapter.notifyItemChanged(i);
                            }
                            episodeAdapter.dataList.get(position).setPlaying(true);
                            episodeAdapter.notifyItemChanged(position);

                            String text = singleItem.getEpisodeUrl();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                            // setPackage ties the intent to that one app. This branch performs no
                            // install check, so abrir shows a notice if VLC is not installed.
                            intent.setPackage("org.videolan.vlc");
                            // setDataAndType replaces the data URI set by the constructor and adds
                            // the video/mp4 type. The package pin set just above is kept.
                            intent.setDataAndType(Uri.parse(text), "video/mp4");
                            // Launching goes through abrir here, not startActivity, so a missing
                            // target produces the adapter's notice instead.
                            episodeAdapter.abrir(intent);
                        });
            }

            // The subtitled option is built the same way and takes the negative-button slot.
            if (!singleItem.getEpisodeSubtitledUrl().isEmpty()) {
                builder.setNegativeButton("LEGENDADO",
                        (audioDialog, which) -> {
                            episodeAdapter.Clickposition = episodeAdapter.dataList.size() - position;
                            for (int i = 0; i < episodeAdapter.dataList.size(); i++) {
                                episodeAdapter.dataList.get(i).setPlaying(false);
                                episodeAdapter.notifyItemChanged(i);
                            }
                            episodeAdapter.dataList.get(position).setPlaying(true);
                            episodeAdapter.notifyItemChanged(position);
                            // Reads the subtitled URL from singleItem, as the dubbed handler reads
                            // its URL.
                            String text = singleItem.getEpisodeSubtitledUrl();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                            intent.setPackage("org.videolan.vlc");
                            intent.setDataAndType(Uri.parse(text), "video/mp4");
                            episodeAdapter.abrir(intent);
                        });
            }
            // The picker is shown even if neither button was added.
            builder.show();
        });

        // checkarMx filters the installed apps. Only an empty result triggers the install prompt.
        mxplayer.setOnClickListener(card -> {
            final List<ApplicationInfo> list_app = episodeAdapter.checkarMx(episodeAdapter.mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
            if (list_app.isEmpty()) {
                // As with the first card, the chooser stays open behind this prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(card.getContext());
                builder.setIcon(R.drawable.ic_mxplayer);
                builder.setTitle("Mx Player não detectado");
                builder.setMessage("Para continuar é necessário instalar o Mx player, instale e volte aqui");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Instalar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                episodeAdapter.abrir(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
                            }
                        }
                );

                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                // The chooser is closed only after the install check passes.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setTitle(singleItem.getEpisodeTitle());
                builder.setMessage("Selecione uma opção de áudio disponível abaixo");
                if (!singleItem.getEpisodeUrl().isEmpty()) {
                    builder.setPositiveButton("DUBLADO",
                            (audioDialog, which) -> {
                                // The episode type selects the player. Rows typed exactly
                                // "embedded_url" go to the in-app embedded player, and all others
                                // go to the external package. getEpisodeType must be non-null,
                                // because equals is called on it.
                                if (episodeAdapter.dataList.get(position).getEpisodeType().equals("embedded_url")) {
                                    // Clickposition and the playing flags are updated identically
                                    // in both branches.
                                    episodeAdapter.Clickposition = episodeAdapter.dataList.size() - position;
                                    for (int i = 0; i < episodeAdapter.dataList.size(); i++) {
                                        episodeAdapter.dataList.get(i).setPlaying(false);
                                        episodeAdapter.notifyItemChanged(i);
                                    }
                                    episodeAdapter.dataList.get(position).setPlaying(true);
                                    episodeAdapter.notifyItemChanged(position);
                                    String text = singleItem.getEpisodeUrl();
                                    Intent intent = new Intent(episodeAdapter.mContext, EmbeddedPlayerActivity.class);
                                    // String.replace swaps every occurrence of the fixed prefix
                                    // for another host's prefix, keeping the token that follows. A
                                    // URL without that exact prefix passes through unchanged.
                                    String url = text.replace("https://www.blogger.com/video.g?token=", "http://streamhost.example/blogger.php?token=");
                                    // The rewritten URL reaches the activity under the same
                                    // "streamUrl" key that ExternalPlayerActivity receives.
                                    intent.putExtra("streamUrl", url);
                                    episodeAdapter.mContext.startActivity(intent);
                                } else {
                                    // Non-embedded rows take the same state-update path before an
                                    // external launch.
                                    episodeAdapter.Clickposition = episodeAdapter.dataList.size() - position;
                                    for (int i = 0; i < episodeAdapter.dataList.size(); i++) {
                                        episodeAdapter.dataList.get(i).setPlaying(false);
                                        episodeAdapter.notifyItemChanged(i);
                                    }
                                    episodeAdapter.dataList.get(position).setPlaying(true);
                                    episodeAdapter.notifyItemChanged(position);
                                    String url = singleItem.getEpisodeUrl();
                                    // The intent is pinned to the checked package and sent with
                                    // startActivity directly, not through abrir.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.setPackage("com.mxtech.videoplayer.ad");
                                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                                    episodeAdapter.mContext.startActivity(intent);
                                }
                            });
                }

                // The subtitled button mirrors the dubbed one, including the embedded-type split.
                if (!singleItem.getEpisodeSubtitledUrl().isEmpty()) {
                    builder.setNegativeButton("LEGENDADO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The type is read from dataList at position, just as the
                                    // dubbed handler does.
                                    if (episodeAdapter.dataList.get(position).getEpisodeType().equals("embedded_url")) {
                                        episodeAdapter.Clickposition = episodeAdapter.dataList.size() - position;
                                        for (int i = 0; i < episodeAdapter.dataList.size(); i++) {
                                            episodeAdapter.dataList.get(i).setPlaying(false);
                                            episodeAdapter.notifyItemChanged(i);
                                        }
                                        episodeAdapter.dataList.get(position).setPlaying(true);
                                        episodeAdapter.notifyItemChanged(position);
                                        // Here the subtitled URL is read from dataList at
                                        // position, while the non-embedded branch below reads it
                                        // from singleItem.
                                        String text = episodeAdapter.dataList.get(position).getEpisodeSubtitledUrl();
                                        Intent intent = new Intent(episodeAdapter.mContext, EmbeddedPlayerActivity.class);
                                        // The same prefix rewrite applies to the subtitled URL
                                        // before it goes to the embedded player.
                                        String url = text.replace("https://www.blogger.com/video.g?token=", "http://streamhost.example/blogger.php?token=");
                                        intent.putExtra("streamUrl", url);
                                        episodeAdapter.mContext.startActivity(intent);
                                    } else {
                                        episodeAdapter.Clickposition = episodeAdapter.dataList.size() - position;
                                        for (int i = 0; i < episodeAdapter.dataList.size(); i++) {
                                            episodeAdapter.dataList.get(i).setPlaying(false);
                                            episodeAdapter.notifyItemChanged(i);
                                        }
                                        episodeAdapter.dataList.get(position).setPlaying(true);
                                        episodeAdapter.notifyItemChanged(position);
                                        // This branch passes the subtitled URL unchanged to the
                                        // external player.
                                        String url = singleItem.getEpisodeSubtitledUrl();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        intent.setPackage("com.mxtech.videoplayer.ad");
                                        intent.setDataAndType(Uri.parse(url), "video/mp4");
                                        episodeAdapter.mContext.startActivity(intent);
                                    }
                                }
                            });
                }
                // The audio picker is shown even if neither URL produced a button.
                builder.show();
            }
        });
        // The chooser is shown last. Each card's handler runs only on a tap after this point.
        dialog.show();
    }
}
