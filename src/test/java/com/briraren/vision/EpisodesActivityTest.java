/*
 * Drives EpisodesActivity under Robolectric by tapping rows and chooser cards, then checks the
 * dialogs, toasts, row backgrounds and started intents that result. The helpers chain together.
 * row idles the main looper so rows exist, open taps a row or its cast button and returns the
 * newest dialog, choose taps one card in that dialog, press taps an alert button and idles again,
 * and started pops the next recorded intent. Installs go through the shadow package manager, so
 * each test decides which players look present.
 */
package com.briraren.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpisodesActivityTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final EpisodesActivity activity = Robolectric.buildActivity(EpisodesActivity.class).setup().get();

    private RecyclerView list() {
        // The activity sets the RecyclerView as its content view, so it is child 0 of the content
        // frame.
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View row(int position) {
        // Layout runs through the main looper. Without idling, findViewHolderForAdapterPosition
        // returns null for rows that are not yet laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // Taps the episode row, or its cast button, and gives the chooser that opens
    private Dialog open(int position, boolean cast) {
        View row = row(position);
        (cast ? row.findViewById(R.id.trasmitir) : row).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void choose(int position, boolean cast, int card) {
        open(position, cast).findViewById(card).performClick();
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // Dialog buttons hand their click on through the main looper
    private static void press(int button) {
        alert().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // getNextStartedActivity takes intents off a queue in start order, so each call consumes
        // one and returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listShowsShippedEpisodes() {
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("Episódio 2", ((TextView) row(1).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void missingPlayersOfferTheirInstall() {
        // Only the package behind player_2 is installed. So player_1 and player_3 both find their
        // package missing, and their positive button is expected to open the store page for that
        // package.
        install("org.videolan.vlc");
        choose(0, false, R.id.player_1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.vision.smarm.player", started().getDataString());

        choose(0, false, R.id.player_3);
        assertEquals("Mx Player não detectado", shadowOf(alert()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", started().getDataString());
    }

    @Test
    public void withoutAnAppForTheStoreOrVlcTheUserGetsANotice() {
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. The test therefore expects all five choices to end in the adapter's
        // notice toast rather than in a started intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] cards = {R.id.player_1, R.id.player_2, R.id.player_3, R.id.cast_1, R.id.cast_2};
        for (int card : cards) {
            choose(0, card == R.id.cast_1 || card == R.id.cast_2, card);
            press(AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals(cards.length, ShadowToast.shownToastCount());
        assertEquals("Nenhum aplicativo encontrado para abrir", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visionSmartPlayerMarksEpisodeAloneAndHandsStreamOn() {
        install("com.vision.smarm.player");
        choose(1, false, R.id.player_1);
        press(AlertDialog.BUTTON_POSITIVE);
        started(); // episode 2 played first, so the check below sees its mark cleared
        choose(0, false, R.id.player_1);
        press(AlertDialog.BUTTON_POSITIVE);

        // The playing row's background is the episode_playing colour. Other rows get resource 0,
        // which leaves no background drawable at all, hence the null check on row 1.
        int playing = ContextCompat.getColor(activity, R.color.episode_playing);
        assertEquals(playing, ((ColorDrawable) row(0).getBackground()).getColor());
        assertNull(row(1).getBackground());
        Intent intent = started();
        // The positive button picks the dubbed episodeUrl. With the player installed, the intent
        // goes through ExternalPlayerActivity rather than straight to the package.
        assertEquals(ExternalPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://stream.example/serie/ep1-dub.mp4", intent.getStringExtra("streamUrl"));

        // Running the captured intent through a real ExternalPlayerActivity checks the hand-off
        // itself and that the activity finishes right after.
        ExternalPlayerActivity player = Robolectric.buildActivity(ExternalPlayerActivity.class, intent).setup().get();
        assertSentTo("com.vision.smarm.player", "https://stream.example/serie/ep1-dub.mp4", shadowOf(player).getNextStartedActivity());
        assertTrue(player.isFinishing());
    }

    @Test
    public void vlcGetsTheChosenStream() {
        choose(0, false, R.id.player_2);
        // The negative button picks the subtitled stream. Even with nothing installed, the test
        // expects a direct view intent to the player_2 package.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertSentTo("org.videolan.vlc", "https://stream.example/serie/ep1-leg.mp4", started());
    }

    @Test
    public void mxPlayerPlaysEmbeddedEpisodesInTheApp() {
        install("com.mxtech.videoplayer.ad");
        // Episode 2 is of the in-app type, so choosing player_3 with the dubbed button opens
        // EmbeddedPlayerActivity with a rewritten stream URL instead of the raw one.
        choose(1, false, R.id.player_3);
        press(AlertDialog.BUTTON_POSITIVE);
        Intent intent = started();
        assertEquals(EmbeddedPlayerActivity.class.getName(), intent.getComponent().getClassName());
        String rewritten = "http://streamhost.example/blogger.php?token=ep2dub";
        assertEquals(rewritten, intent.getStringExtra("streamUrl"));
        EmbeddedPlayerActivity player = Robolectric.buildActivity(EmbeddedPlayerActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(rewritten, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Episode 1 is not of that type, so the same player gets its subtitled URL as a normal
        // view intent.
        choose(0, false, R.id.player_3);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertSentTo("com.mxtech.videoplayer.ad", "https://stream.example/serie/ep1-leg.mp4", started());
    }

    @Test
    public void emptySubtitledUrlGetsNoLegendadoButton() {
        choose(2, false, R.id.player_2);
        // Episode 3 has an empty subtitled URL, so its chooser hides the negative (subtitled)
        // button and keeps the dubbed one.
        assertEquals(View.VISIBLE, alert().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(View.GONE, alert().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void castAppsGetTheTrimmedUrlOrTheirInstall() {
        // Nothing is installed yet, so the package behind cast_2 is missing and the positive
        // button leads to its store page. After both installs, each card sends episode 3's dubbed
        // URL to its own package.
        choose(2, true, R.id.cast_2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.instantbits.cast.dcast", started().getDataString());

        install("com.instantbits.cast.dcast");
        install("com.instantbits.cast.webvideo");
        choose(2, true, R.id.cast_2);
        press(AlertDialog.BUTTON_POSITIVE);
        assertSentTo("com.instantbits.cast.dcast", "https://stream.example/serie/ep3-dub.mp4", started());
        choose(2, true, R.id.cast_1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertSentTo("com.instantbits.cast.webvideo", "https://stream.example/serie/ep3-dub.mp4", started());
    }

    @Test
    public void backClosesTheChoosers() {
        for (boolean cast : new boolean[] {false, true}) {
            Dialog chooser = open(0, cast);
            // Both choosers use back_player as their back control, so one loop checks that each
            // chooser closes.
            chooser.findViewById(R.id.back_player).performClick();
            assertFalse(chooser.isShowing());
        }
    }

    private static void assertSentTo(String packageName, String url, Intent intent) {
        // Every outside hand-off is expected to be a view intent with type video/mp4, bound to one
        // package and carrying the stream as its data.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(packageName, intent.getPackage());
        assertEquals("video/mp4", intent.getType());
        assertEquals(url, intent.getDataString());
    }
}
