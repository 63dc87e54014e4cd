/*
 * Drives FirstSplashActivity and SecondSplashActivity under Robolectric against the stubs server.
 * The terms box must be ticked before Start or the terms link moves on. A user who ticked it
 * before goes straight to the progress view and on to the second splash after three seconds. Exit
 * is confirmed back through SecondSplashActivity's result. The tests also check that the splash
 * reply is fetched and kept, and use the "gm" preference and the server log to show when the token
 * is posted.
 */
package com.pelnotra.musicmedia.voicechanger.splashexit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.pelnotra.musicmedia.voicechanger.R;
import com.pelnotra.musicmedia.voicechanger.splashexit.activity.ExitActivity;
import com.pelnotra.musicmedia.voicechanger.splashexit.activity.FirstSplashActivity;
import com.pelnotra.musicmedia.voicechanger.splashexit.activity.SecondSplashActivity;
import com.pelnotra.musicmedia.voicechanger.splashexit.activity.WebActivity;
import com.pelnotra.musicmedia.voicechanger.splashexit.global.Globals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends ServerTest {
    private static FirstSplashActivity launch() {
        return Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
    }

    /**
     * Reads "gm" from the same package-named preferences file that Globals writes, defaulting to
     * empty.
     */
    private String gm() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("gm", "");
    }

    /** Taps the control with the box unticked, expects the toast and no move, then ticks and taps again. */
    private static FirstSplashActivity tapBeforeAndAfterTicking(int control) {
        FirstSplashActivity splash = launch();
        splash.findViewById(control).performClick();
        assertEquals("Please Check Teams Service", ShadowToast.getTextOfLatestToast());
        // started returns null when nothing was launched, so the unticked tap moved nowhere.
        assertNull(started(splash));
        ((CheckBox) splash.findViewById(R.id.ckeckbox)).setChecked(true);
        splash.findViewById(control).performClick();
        return splash;
    }

    @Test
    public void startNeedsTheTermsTicked() {
        FirstSplashActivity splash = tapBeforeAndAfterTicking(R.id.start);
        // Ticking and starting stores "checkTerms", which the returning-user test presets to skip
        // the box.
        assertTrue(Globals.getCheckedTerms(app, "checkTerms"));
        assertEquals(SecondSplashActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void termsLinkNeedsTheTermsTicked() {
        assertEquals(WebActivity.class.getName(), started(tapBeforeAndAfterTicking(R.id.terms_text)));
    }

    @Test
    public void returningUserMovesOnWhenTheAdFails() {
        Globals.setPrefBoolean(app, "checkTerms", true);
        FirstSplashActivity splash = launch();
        // A stored tick skips the terms screen: the progress view shows and the start view is
        // gone.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.start_layout).getVisibility());
        // Launching takes a few ms of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(started(splash));
        // The move comes at three seconds of looper time; here the ad never loads, so the timer is
        // what moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SecondSplashActivity.class.getName(), started(splash));
    }

    @Test
    public void secondSplashClosesWhenExitIsConfirmed() {
        FirstSplashActivity splash = tapBeforeAndAfterTicking(R.id.start);
        // Builds the second splash from the intent the first one started, as the system would.
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        second.onBackPressed();
        Intent exit = shadowOf(second).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // A cancelled result leaves the screen open; only RESULT_OK finishes it.
        shadowOf(second).receiveResult(exit, Activity.RESULT_CANCELED, null);
        assertFalse(second.isFinishing());
        shadowOf(second).receiveResult(exit, Activity.RESULT_OK, null);
        assertTrue(second.isFinishing());
    }

    @Test
    public void splashListIsFetchedAndKeptAtLaunch() throws Exception {
        launch();
        waitUntil(() -> Globals.getPrefString(app, "splash_json").contains("com.example.ringtones"));
        // The privacy link is set in the same onPostExecute that keeps the reply, so it is already
        // in Globals once the kept copy appears.
        assertEquals("http://localhost:8080/privacy.html", Globals.privacyPolicy);
    }

    @Test
    public void tokenIsSentOnlineAndWaitsOffline() throws Exception {
        setOnline(false);
        launch();
        // Offline, "gm" is expected to be "0"; after an online launch it is "1" and the server log
        // must show a new POST /token.
        assertEquals("0", gm());

        setOnline(true);
        // The split count grows by one for each logged POST /token, so comparing it with this
        // snapshot detects a new post even though printed is shared across the class and holds
        // earlier tests' lines.
        final int sent = printed.toString().split("POST /token").length;
        launch();
        assertEquals("1", gm());
        waitUntil(() -> printed.toString().split("POST /token").length > sent);
        // The body is form-encoded, so the space in the app name arrives as "+".
        assertTrue(printed.toString().contains("app_name=Voice+Changer&package_name=com.pelnotra.musicmedia.voicechanger&token="));
    }
}
