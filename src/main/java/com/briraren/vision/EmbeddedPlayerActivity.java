/*
 * Opens one stream inside the app: the activity reads the streamUrl extra from the intent that
 * started it and loads it into a WebView that fills the whole window.
 */
package com.briraren.vision;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

// The in-app player: shows the streamUrl extra in a WebView
public class EmbeddedPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView player = new WebView(this);
        player.getSettings().setJavaScriptEnabled(true);
        setContentView(player);
        player.loadUrl(getIntent().getStringExtra("streamUrl"));
    }
}
