/*
 * Builds the episode screen. It reads the shipped episode list from the app's assets, hands that
 * list to an EpisodeAdapter, and sets the resulting RecyclerView as the whole content view, so the
 * list is the only child of android.R.id.content.
 */
package com.briraren.vision;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briraren.adapter.EpisodeAdapter;
import com.briraren.item.ItemEpisode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class EpisodesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //MOSTRAR OS EPISODIOS EM LISTA
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new EpisodeAdapter(this, lerEpisodios()));
        setContentView(recyclerView);
    }

    // The episodes ship with the app in assets/episodes.json, one object per ItemEpisode
    private ArrayList<ItemEpisode> lerEpisodios() {
        ArrayList<ItemEpisode> episodios = new ArrayList<>();
        try (InputStream in = getAssets().open("episodes.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string for the JSONArray parser.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject episodio = array.getJSONObject(i);
                // Each field is read with getString, so an entry that lacks any of the four keys
                // raises JSONException. Read and parse failures both end in the
                // IllegalStateException below, which stops onCreate.
                episodios.add(new ItemEpisode(episodio.getString("episodeTitle"),
                        episodio.getString("episodeUrl"),
                        episodio.getString("episodeSubtitledUrl"),
                        episodio.getString("episodeType")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/episodes.json", e);
        }
        return episodios;
    }
}
