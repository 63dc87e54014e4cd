/*
 * Drives ExitActivity under Robolectric against the stubs server that ServerTest starts. The tests
 * check the fetched exit grid and splash row, the fallback to kept JSON when offline or when a
 * fetch fails, and the reload on a connectivity broadcast. They also cover the No and Yes buttons
 * with the thank-you dialog, and the rate dialog's timing and stored flag. Fetches finish on
 * background threads, so those tests poll with waitUntil, while timed UI steps are advanced with
 * idle on the main looper. Store pages are checked by the market address the activity started.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.pelnotra.musicmedia.voicechanger.R;
import com.pelnotra.musicmedia.voicechanger.splashexit.activity.ExitActivity;
import com.pelnotra.musicmedia.voicechanger.splashexit.activity.WebActivity;
import com.pelnotra.musicmedia.voicechanger.splashexit.global.Globals;
import com.pelnotra.musicmedia.voicechanger.splashexit.model.AppList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExitTest extends ServerTest {
    private static final String STORE = "market://details?id=";
    private static final String OWN_PAGE = STORE + "com.pelnotra.musicmedia.voicechanger";

    private static ExitActivity launch() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    /**
     * Returns 0 when the list has no adapter yet, which is how a list that was never filled looks.
     */
    private static int count(Activity exit, int list) {
        RecyclerView.Adapter adapter = ((RecyclerView) exit.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static boolean shows(Activity exit, int container) {
        return exit.findViewById(container).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the copy in the stubs folder, the same file the server serves, so a kept reply matches
     * what a fetch would have stored.
     */
    private static String kept(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs", file)), "UTF-8");
    }

    /**
     * Advances the main looper's clock by the given span, running every posted or delayed task
     * that falls due within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void onlineShowsTheExitGridAndTheSplashRowAndOpensAnApp() throws Exception {
        final ExitActivity exit = launch();
        // The test expects three exit entries and two splash entries from the served files.
        waitUntil(() -> count(exit, R.id.gvAppList) == 3 && count(exit, R.id.rv_splash_apps) == 2);
        RecyclerView grid = exit.findViewById(R.id.gvAppList);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(shows(exit, R.id.my_creation_apps_layout) && shows(exit, R.id.horizontal_recycler));

        // Lets pending main-looper work run before the first row is clicked.
        idle(100);
        grid.getChildAt(0).performClick();
        assertEquals(STORE + "com.example.videomaker", started(exit));
    }

    @Test
    public void failedFetchHidesTheGridAndKeepsTheKeptList() throws Exception {
        // A missing file makes the server answer 404, so the fetch yields null and the listener
        // receives an empty list.
        Globals.exitstr = url + "missing.json";
        Globals.setPrefString(app, "exit_json", kept("exit.json"));
        // The test waits for Globals.exitAppList to be replaced, which marks the fetch as handled
        // even when the new list is empty.
        final ArrayList<AppList> before = Globals.exitAppList;
        ExitActivity exit = launch();
        waitUntil(() -> Globals.exitAppList != before);
        assertTrue(Globals.exitAppList.isEmpty());
        assertFalse(shows(exit, R.id.my_creation_apps_layout));
        // exit_json is written only after a reply arrives and parses, so a failed fetch leaves the
        // kept copy in place for offline use.
        assertEquals(kept("exit.json"), Globals.getPrefString(app, "exit_json"));
    }

    @Test
    public void offlineRebuildsTheListsFromTheKeptJson() throws Exception {
        setOnline(false);
        Globals.setPrefString(app, "exit_json", kept("exit.json"));
        // Setting status to false in the kept splash reply leaves the row with nothing, so its
        // container is expected hidden while the grid still shows.
        Globals.setPrefString(app, "splash_json", kept("splash.json").replace("\"status\": true", "\"status\": false"));
        ExitActivity exit = launch();
        assertEquals(3, count(exit, R.id.gvAppList));
        assertTrue(shows(exit, R.id.my_creation_apps_layout));
        assertFalse(shows(exit, R.id.horizontal_recycler));
    }

    @Test
    public void connectivityChangeReloadsTheLists() throws Exception {
        setOnline(false);
        final ExitActivity exit = launch();
        // With no network and nothing kept, the grid starts empty.
        assertEquals(0, count(exit, R.id.gvAppList));

        setOnline(true);
        // The test expects this broadcast to reach the activity's receiver and start fresh fetches
        // of both lists, now that the shadow network is back.
        exit.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> count(exit, R.id.gvAppList) == 3 && count(exit, R.id.rv_splash_apps) == 2);
    }

    @Test
    public void noLeavesAndYesExitsThroughTheThankYouDialog() {
        ExitActivity exit = launch();
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        // RESULT_CANCELED is the result on which SecondSplashActivity stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        idle(1000);
        // After a second of looper time no dialog has appeared, so a finishing screen raises no
        // rate dialog.
        assertNull(ShadowDialog.getLatestDialog());

        exit = launch();
        exit.findViewById(R.id.btnYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("♥ For using Voice Changer ♥", ((TextView) thanks.findViewById(R.id.exit_msg)).getText().toString());
        assertTrue(((ViewGroup) thanks.findViewById(R.id.native_ad_container)).getChildAt(0) instanceof AdView);
        thanks.findViewById(R.id.send_feedback).performClick();
        // Feedback opens the app's own store page.
        assertEquals(OWN_PAGE, started(exit));
        thanks.findViewById(R.id.exit_dialog).performClick();
        assertTrue(exit.isFinishing());
        // RESULT_OK is the result that makes SecondSplashActivity finish as well.
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
    }

    @Test
    public void rateWithoutAStoreShowsTheToast() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // that no known activity resolves, so the market link fails as it would on a device
        // without a store.
        shadowOf(app).checkActivities(true);
        launch().gotoStoreRate();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyIconOpensThePageOnlyOnlineWithALink() {
        ExitActivity exit = launch();
        Globals.privacyPolicy = url + "privacy.html";
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals(WebActivity.class.getName(), started(exit));

        setOnline(false);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(started(exit));
    }

    @Test
    public void rateDialogShowsAfterASecondAndBackOnlyClosesIt() {
        ExitActivity exit = launch();
        // Launching takes a few ms of the looper's clock.
        idle(900);
        // The dialog is due one second after launch: after 900 ms of idling it is not up yet, and
        // after 100 ms more it is.
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        exit.onBackPressed();
        assertFalse(rate.isShowing());
        assertFalse(exit.isFinishing());
    }

    @Test
    public void rateIsStoredAndTheDialogNotShownAgain() {
        ExitActivity exit = launch();
        idle(1000);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.ic_rate).performClick();
        assertTrue(Globals.getRateClick(app, "Rate_Dialog"));
        assertEquals(OWN_PAGE, started(exit));
        assertFalse(rate.isShowing());

        // Because the flag is stored, a second launch raises no new dialog, so the latest dialog
        // is still the first one.
        launch();
        idle(1000);
        assertSame(rate, ShadowDialog.getLatestDialog());
    }
}
