/*
 * Checks the Trailers screen under Robolectric. It covers the page the WebView starts on, the page
 * or action behind each bottom tab, the banner slot, the about dialog, the mail hand-off with and
 * without a mail app, and the right-to-left window. lastUrl reads the last URL the shadow WebView
 * was asked to load.
 */
package com.briraren.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrailersTest {

    private final Trailers activity = Robolectric.buildActivity(Trailers.class).setup().get();

    private String lastUrl() {
        return shadowOf((WebView) activity.findViewById(R.id.layout_home)).getLastLoadedUrl();
    }

    @Test
    public void opensOnTrailerPageWithJavaScriptAndBanner() {
        assertEquals("https://trailers.example/vision/trailer.html", lastUrl());
        assertTrue(activity.layout_home.getSettings().getJavaScriptEnabled());
        // The adView layout is expected to hold exactly one child, the single view that one banner
        // call adds.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void browsingTabsLoadTheirPages() {
        // All tabs reuse the one WebView, so switching back to z_home must load the first page
        // again.
        activity.findViewById(R.id.z_genero).performClick();
        assertEquals("https://trailers.example/vision/categorias.html", lastUrl());
        activity.findViewById(R.id.z_home).performClick();
        assertEquals("https://trailers.example/vision/trailer.html", lastUrl());
    }

    @Test
    public void aboutTabShowsDialog() {
        activity.findViewById(R.id.z_movie).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sobre Nós", shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().startsWith("Cine Vision V3"));
        assertEquals("Ok", about.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void contactTabOpensMail() {
        activity.findViewById(R.id.z_serie).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("mailto:contact@mail.example", intent.getDataString());
    }

    @Test
    public void contactTabWithoutMailAppGivesNotice() {
        // checkActivities makes startActivity throw when no app resolves the mail intent. The
        // screen is expected to catch that and show a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.z_serie).performClick();
        assertEquals("Nenhum aplicativo de e-mail encontrado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "ar")
    public void rightToLeftLanguageLaysWindowOutRightToLeft() {
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
    }
}
