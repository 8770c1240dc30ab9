/*
 * Offers a screen for sending one episode's video to an external casting app. Tapping a row opens
 * a translucent dialog with a back button and two cards. Each card first filters the device's
 * installed applications through an adapter helper. If nothing matches, the card shows an install
 * prompt that opens a store link through abrir. Otherwise it shows an audio picker whose dubbed
 * and subtitled buttons launch an ACTION_VIEW intent, typed as video/mp4 and pinned to that card's
 * app package.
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
import com.briraren.vision.R;

import java.util.List;

/**
 * One listener is built per episode row. All Context access and the app-check and launch helpers
 * come from the adapter passed in.
 */
class CastOptionsListener implements View.OnClickListener {
    final ItemEpisode singleItem;
    final EpisodeAdapter episodeAdapter;

    CastOptionsListener(final EpisodeAdapter episodeAdapter, ItemEpisode singleItem) {
        this.episodeAdapter = episodeAdapter;
        this.singleItem = singleItem;
    }

    @Override
    public void onClick(final View v) {
        // The child views are looked up only after setContentView, because findViewById on the
        // dialog finds nothing until its layout is inflated.
        final Dialog dialog = new Dialog(episodeAdapter.mContext, R.style.Theme_AppCompat_Translucent);
        dialog.setContentView(R.layout.row_trasmitir);
        ImageView backdialog = dialog.findViewById(R.id.back_player);
        CardView webcast = dialog.findViewById(R.id.cast_1);
        CardView servecast = dialog.findViewById(R.id.cast_2);

        // The back arrow only closes the chooser. No intent is sent.
        backdialog.setOnClickListener(back -> dialog.dismiss());
        servecast.setOnClickListener(card -> {
            // Every installed app is fetched with metadata, and checkarServerCast narrows the
            // list. An empty result is the only condition that leads to the install prompt.
            final List<ApplicationInfo> list_app = episodeAdapter.checkarServerCast(episodeAdapter.mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
            if (list_app.isEmpty()) {
                // The prompt is built from the tapped card's context, so it stacks above the
                // chooser, which stays open behind it.
                AlertDialog.Builder builder = new AlertDialog.Builder(card.getContext());
                builder.setIcon(R.drawable.servecast);
                builder.setTitle("Server Cast não detectado");
                builder.setMessage("Para continuar é necessário a utilização do ServerCast, use o mesmo continuar o processo de espelhamento");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Instalar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Opening the store needs an app that can handle market: links.
                                // Without one, abrir shows a notice.
                                episodeAdapter.abrir(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instantbits.cast.dcast")));
                            }
                        }
                );

                // Creating the dialog first and then showing it is equivalent to builder.show(),
                // which the other branch uses.
                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                //ENVIANDO PARA SERVE CAST
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setIcon(R.drawable.servecast);
                builder.setTitle(singleItem.getEpisodeTitle());
                builder.setMessage("Selecione uma opção de áudio disponível abaixo");
                // The URL is trimmed and every run of spaces becomes one space. For example, "  a
                // b " becomes "a b". A value made only of spaces becomes empty and gets no button.
                final String url = singleItem.getEpisodeUrl().trim().replaceAll(" +", " ");
                // Each audio button is added only when its URL is non-empty. If both are empty,
                // the dialog shows just the title and message, with no action.
                if (!url.isEmpty()) {
                    builder.setPositiveButton("DUBLADO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    // setDataAndType sets the URI and the MIME type together.
                                    // Calling setType alone would clear the data URI given to the
                                    // constructor.
                                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                                    // The package pin means only that app is offered the intent.
                                    // The launch below goes straight to startActivity rather than
                                    // through abrir.
                                    intent.setPackage("com.instantbits.cast.dcast");
                                    episodeAdapter.mContext.startActivity(intent);
                                }
                            }
                    );
                }

                // The subtitled URL is normalized the same way. It takes the negative-button slot,
                // so the two options appear as separate buttons.
                final String legendado = singleItem.getEpisodeSubtitledUrl().trim().replaceAll(" +", " ");
                if (!legendado.isEmpty()) {
                    builder.setNegativeButton("LEGENDADO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(legendado));
                                    intent.setDataAndType(Uri.parse(legendado), "video/mp4");
                                    intent.setPackage("com.instantbits.cast.dcast");
                                    episodeAdapter.mContext.startActivity(intent);
                                }
                            });
                }
                // builder.show() creates and displays the dialog in one call.
                builder.show();
            }
        });

        // Repeats the flow of the other card, using the checkarWebVideoCaster filter, its own
        // icon, store link and target package.
        webcast.setOnClickListener(card -> {
            // The result is again only tested for emptiness. Which apps count as a match is
            // decided entirely by the adapter helper.
            final List<ApplicationInfo> list_app = episodeAdapter.checkarWebVideoCaster(episodeAdapter.mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
            if (list_app.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(card.getContext());
                builder.setIcon(R.drawable.iconwebcast);
                builder.setTitle("WebVideoCaster não detectado");
                builder.setMessage("Para continuar é necessário a utilização do WebVideoCaster, use o mesmo continuar o processo de espelhamento");
                builder.setCancelable(true);
                builder.setPositiveButton(
                        "Instalar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                episodeAdapter.abrir(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instantbits.cast.webvideo")));
                            }
                        }
                );

                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                //ENVIANDO PARA web cast
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getRootView().getContext());
                builder.setMessage("Selecione uma opção de áudio disponível abaixo");
                builder.setIcon(R.drawable.iconwebcast);
                builder.setTitle(singleItem.getEpisodeTitle());
                // The same trim and space-collapsing rule applies, so both cards send identical
                // URLs for the same episode.
                final String url = singleItem.getEpisodeUrl().trim().replaceAll(" +", " ");
                if (!url.isEmpty()) {
                    builder.setPositiveButton("DUBLADO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.setDataAndType(Uri.parse(url), "video/mp4");
                                    intent.setPackage("com.instantbits.cast.webvideo");
                                    episodeAdapter.mContext.startActivity(intent);
                                }
                            }
                    );
                }

                // The subtitled option is added only if the cleaned URL is non-empty.
                final String legendado = singleItem.getEpisodeSubtitledUrl().trim().replaceAll(" +", " ");
                if (!legendado.isEmpty()) {
                    builder.setNegativeButton("LEGENDADO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(legendado));
                                    intent.setDataAndType(Uri.parse(legendado), "video/mp4");
                                    intent.setPackage("com.instantbits.cast.webvideo");
                                    episodeAdapter.mContext.startActivity(intent);
                                }
                            });
                }
                // The chooser dialog is not dismissed here, so it stays on screen beneath the
                // audio picker.
                builder.show();
            }
        });
        // The chooser becomes visible only after every listener has been wired. Each card acts
        // only when tapped after this call.
        dialog.show();
    }
}
