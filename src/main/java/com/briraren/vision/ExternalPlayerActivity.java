/*
 * Forwards a stream to an outside player. It reads the streamUrl extra, starts a view intent bound
 * to one package, and then finishes so no screen of its own is left behind.
 */
package com.briraren.vision;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Hands the streamUrl extra on to the Vision Smart Player app, then closes
public class ExternalPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("streamUrl");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.vision.smarm.player");
        // setDataAndType sets the data and the type together, because calling setType alone would
        // clear the data set by the constructor.
        intent.setDataAndType(Uri.parse(url), "video/mp4");
        startActivity(intent);
        finish();
    }
}
