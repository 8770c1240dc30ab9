/*
 * Shows trailer pages from a website in a WebView and uses a bottom navigation bar to switch
 * pages, open an about dialog or start a mail app. onCreate sets the layout, runs the RTL and
 * banner helpers, registers the navigation listener, and only then finds the WebView and loads the
 * start page. The listener reads the layout_home field, which is assigned later in onCreate but
 * before any tap can reach it. Only the home and genre items touch the WebView.
 */
package com.briraren.vision;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.briraren.util.BannerAds;
import com.briraren.util.IsRTL;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The activity's only state is the two view fields, both looked up from activity_trailers during
 * onCreate.
 */
public class Trailers extends AppCompatActivity {

    /**
     * Assigned after the navigation listener is registered; the listener can use it because taps
     * arrive only after onCreate has returned.
     */
    public WebView layout_home;
    public BottomNavigationView botoes;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here, before any view is inflated, lets ViewPump intercept
        // inflation of every view in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailers);

        //VERIFICAR SE DISPOSITIVO É RTL
        IsRTL.ifSupported(Trailers.this);

        //MOSTRAR ADS NO FUNDO DA TELA
        BannerAds.ShowBannerAds(Trailers.this, findViewById(R.id.adView));

        //abrir as paginas da webview usando menu bottom
        botoes = findViewById(R.id.botoes);
        // Each item id maps to one action, and ids not listed in the switch fall through to the
        // same return without doing anything.
        botoes.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.z_home:
                                // Reloads the start page, so the home item also works as a way
                                // back after the genre page has been opened.
                                layout_home.loadUrl("https://trailers.example/vision/trailer.html");
                                break;

                            case R.id.z_movie:
                                //ALERTA DE DIALOGO COM BOTÃO.
                                AlertDialog.Builder  about = new AlertDialog.Builder(Trailers.this);
                                about.setIcon(R.drawable.logo_vermelho);
                                about.setTitle("Sobre Nós");
                                about.setMessage(
                                        "Cine Vision V3 é o melhor app indexador de trailers, " +
                                        "veja os trailers dos filmes e séries em cartaz no Brasil, " +
                                        "lançamentos futuros e filmes do passado, usamos o banco de " +
                                        "dados do themoviedb.org que conta com milhares de dados." +
                                        "\n\n" + "saiba mais em www.movieapp.example");

                                // The negative button closes the dialog by itself, so the handler
                                // is left empty and no other state changes.
                                about.setNegativeButton("Ok",  new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                about.create();
                                about.show();
                                break;

                            case R.id.z_serie:
                                // Opening mail is kept in a separate method, so the try/catch for
                                // a missing mail app stays out of the listener.
                                contactDevelopers();
                                break;

                            case R.id.z_genero:
                                layout_home.loadUrl("https://trailers.example/vision/categorias.html");
                                break;
                         }

                        // Returning true for every id marks the tapped item as selected, including
                        // the dialog and mail items that leave the page unchanged.
                        return true;
                    }
                });

        //MOSTRAR A WEBVIEW
        layout_home = findViewById(R.id.layout_home);

        // This is the same page the home item loads, so the first screen looks as if the home item
        // had been chosen.
        layout_home.loadUrl("https://trailers.example/vision/trailer.html");

        //HABILITAR JAVASCRIPT NA WEBVIEW
            WebSettings webSettings = layout_home.getSettings();
            webSettings.setJavaScriptEnabled(true);

    }

    // Opens the mail client to contact the developers
    public void contactDevelopers(){
        // ACTION_VIEW with a mailto URI hands the address to whichever mail app is installed; with
        // no handler, the user gets a notice.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:contact@mail.example"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Showing a toast keeps the activity running when no app can handle the mailto URI.
            Toast.makeText(this, "Nenhum aplicativo de e-mail encontrado", Toast.LENGTH_LONG).show();
        }
    }
}
