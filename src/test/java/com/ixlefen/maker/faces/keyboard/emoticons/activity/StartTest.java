/*
 * Robolectric tests of the app's start, from the launcher intent through SplashScreenActivity to
 * DashboardActivity. Each test either runs a local UpdateServer that names the lowest allowed
 * version for this package, or holds the server's port with reservePort so the update check fails.
 * Billing outcomes are set through TestStore, and resetStore clears them after each test. The
 * update check runs on a network thread, so nextStarted and updateDialog alternate between idling
 * the main looper and real sleeps until the splash acts or a round limit is reached.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.TestStore;
import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppConstantsKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Properties;

import updateserver.UpdateServer;

/** The start of the app: launcher, splash (update check, billing, ad wait) and dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The server must listen where the app's update URL points, so the port is read from that same
     * string resource.
     */
    private final int port = Uri.parse(app.getString(R.string.update_api_url)).getPort();

    @After
    public void resetStore() {
        TestStore.reset();
    }

    private UpdateServer server(String lowestAllowed) throws Exception {
        Properties setting = new Properties();
        // Keyed by package name. With the value 1.0 the tests expect the app to pass; with 2.0
        // they expect the update dialog.
        setting.setProperty(app.getPackageName(), lowestAllowed);
        return UpdateServer.start(port, setting);
    }

    /** Starts the manifest's launcher as a device would. */
    private ActivityController<SplashScreenActivity> launch() {
        // Checking the launcher first makes the tests fail if the manifest's launcher activity
        // changes.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
    }

    /** Lets time pass (main thread and the network thread) until the splash starts something. */
    private Intent nextStarted(long seconds) throws InterruptedException {
        // Each round advances the looper clock 100 ms and sleeps 20 ms of real time for the
        // network thread. seconds = 10 gives 100 rounds, or 10 s of looper time. Returns null if
        // nothing is started in that time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private AlertDialog updateDialog() throws InterruptedException {
        // Polls for up to 100 rounds until the latest dialog is an AppCompat AlertDialog. If none
        // appears, the cast below returns null or throws for a dialog of another type.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void assertDashboard(Intent next) {
        assertNotNull("the splash started nothing", next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherReachesDashboardWithTheParts() throws Exception {
        Intent next;
        try (UpdateServer ignored = server("1.0")) {
            launch();
            next = nextStarted(10);
        }
        assertDashboard(next);
        assertEquals("BitmojiParts.sql", next.getStringExtra("isNewUser"));
        assertEquals("BitmojiParts.sql", next.getStringExtra("isFrom"));
        assertEquals("true", next.getStringExtra("isNeedToLoadAd"));

        Robolectric.buildActivity(DashboardActivity.class, next).setup();
        assertEquals("BitmojiParts.sql", Share.isnewuserGirl);
        assertTrue(app.getDatabasePath("EmojiMaker.sql").exists());
        assertTrue(app.getDatabasePath("BitmojiFavdb.sql").exists());
    }

    @Test
    public void firstRunSetUpIsKeptOnTheNextStart() throws Exception {
        try (java.nio.channels.FileLock ignored = UpdateServer.reservePort(port)) {
            launch();
            assertEquals(100, SharedPrefs.getInt(app, "collected_coin"));
            assertTrue(Share.containsUnlockedMap(app));

            SharedPrefs.save(app, "collected_coin", 40);
            HashMap<String, String> unlocked = new HashMap<>(Share.loadUnlockedMap(app));
            unlocked.put("face", "1,2,3,4");
            Share.saveUnlockedMap(app, unlocked);
            launch();
        }
        assertEquals(40, SharedPrefs.getInt(app, "collected_coin"));
        assertEquals("1,2,3,4", BoyBaseActivity.map_unlocked_emoji.get("face"));
        // The girl maker keeps its own unlocks, and has not taken the boy's.
        assertEquals("1,2,3", GirlBaseActivity.map_unlocked_emoji.get("face"));
    }

    @Test
    public void mustUpdateOffersTheStore() throws Exception {
        ActivityController<SplashScreenActivity> splash;
        AlertDialog dialog;
        try (UpdateServer ignored = server("2.0")) {
            splash = launch();
            dialog = updateDialog();
        }
        // Only the label of the refusing button is checked here. Refusal itself is covered by the
        // next test.
        assertEquals(app.getString(R.string.update_negative), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void mustUpdateRefusedClosesTheApp() throws Exception {
        ActivityController<SplashScreenActivity> splash;
        try (UpdateServer ignored = server("2.0")) {
            splash = launch();
            updateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
        // Refusing closes the app: the splash finishes and nothing, not even the dashboard, is
        // started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateServerDownStillReachesDashboard() throws Exception {
        Intent next;
        try (java.nio.channels.FileLock ignored = UpdateServer.reservePort(port)) {
            launch();
            next = nextStarted(10);
        }
        assertDashboard(next);
    }

    @Test
    public void billingUnavailableStillReachesDashboard() throws Exception {
        // TestStore reports billing as unavailable, and resetStore undoes this after the test.
        TestStore.setAvailable(false);
        Intent next;
        try (UpdateServer ignored = server("1.0")) {
            launch();
            next = nextStarted(10);
        }
        assertDashboard(next);
    }

    @Test
    public void adsRemovedOwnedMeansNoAds() throws Exception {
        // The ads-removed product is owned before launch, so AdsManager must report that no ads
        // are needed once the splash has run.
        TestStore.own(InAppConstantsKt.PRODUCT_PURCHASED);
        Intent next;
        try (UpdateServer ignored = server("1.0")) {
            launch();
            next = nextStarted(10);
        }
        assertDashboard(next);
        assertFalse(new AdsManager(app).isNeedToShowAds());
    }

    @Test
    public void reminderEveryThreeDays() throws Exception {
        try (java.nio.channels.FileLock ignored = UpdateServer.reservePort(port)) {
            launch();
        }
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        assertEquals(3 * AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }
}
