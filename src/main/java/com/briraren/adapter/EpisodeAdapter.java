package com.briraren.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briraren.item.ItemEpisode;
import com.briraren.vision.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode list. A tap on a row opens the player chooser for that episode, and the row's
 * cast button opens the cast chooser. The episode that is playing gets its own background.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ItemRowHolder> {

    final ArrayList<ItemEpisode> dataList;
    final Context mContext;
    // Set by the player chooser, counted from the end of the list
    int Clickposition;

    public EpisodeAdapter(Context context, ArrayList<ItemEpisode> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_episode, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder holder, final int position) {
        final ItemEpisode singleItem = dataList.get(position);
        holder.text.setText(singleItem.getEpisodeTitle());
        //MARCAR O EPISODIO QUE ESTA TOCANDO
        holder.itemView.setBackgroundResource(singleItem.isPlaying() ? R.color.episode_playing : 0);
        // Both listeners are set again on every bind, so a recycled holder never acts on the
        // episode it showed before.
        holder.itemView.setOnClickListener(new PlayerOptionsListener(this, singleItem, position));
        holder.trasmitir.setOnClickListener(new CastOptionsListener(this, singleItem));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    //VERIFICAR SE O VISION SMART PLAYER ESTA INSTALADO
    public List<ApplicationInfo> checkarVisionPlayer(List<ApplicationInfo> list) {
        // Each wrapper only fixes the package name and leaves the given list as it was.
        return checkar(list, "com.vision.smarm.player");
    }

    public List<ApplicationInfo> checkarVLC(List<ApplicationInfo> list) {
        return checkar(list, "org.videolan.vlc");
    }

    //MX PLAYER
    public List<ApplicationInfo> checkarMx(List<ApplicationInfo> list) {
        return checkar(list, "com.mxtech.videoplayer.ad");
    }

    //SERVER CAST
    public List<ApplicationInfo> checkarServerCast(List<ApplicationInfo> list) {
        return checkar(list, "com.instantbits.cast.dcast");
    }

    //WEB VIDEO CASTER
    public List<ApplicationInfo> checkarWebVideoCaster(List<ApplicationInfo> list) {
        return checkar(list, "com.instantbits.cast.webvideo");
    }

    // Opens a store link or an outside player; with no app to take it, the user gets a notice
    void abrir(Intent intent) {
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Nenhum aplicativo encontrado para abrir", Toast.LENGTH_LONG).show();
        }
    }

    // The installed apps out of the list whose package is the one asked for
    private List<ApplicationInfo> checkar(List<ApplicationInfo> list, String packageName) {
        // Always a new list, never null: empty when the package is absent, and an entry listed
        // twice stays twice.
        List<ApplicationInfo> found = new ArrayList<>();
        for (ApplicationInfo info : list) {
            // The non-null name goes first, so an entry whose packageName is null is skipped
            // rather than throwing.
            if (packageName.equals(info.packageName)) {
                found.add(info);
            }
        }
        return found;
    }

    static class ItemRowHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final Button trasmitir;

        ItemRowHolder(View itemView) {
            super(itemView);
            // Both ids must be in row_episode; otherwise a field is null and the bind throws.
            text = itemView.findViewById(R.id.text);
            trasmitir = itemView.findViewById(R.id.trasmitir);
        }
    }
}
