/*
 * Robolectric tests for the dashboard and the MainActivity hub. They check which screen each tile
 * starts, how the hub handles denied storage, what back does in the hub and on the dashboard, and
 * the coming-soon screen's back arrow. opened() runs the looper and skips the permission-request
 * intents that Robolectric records as started activities, so a test sees only the screen the app
 * itself opened.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback.ExitActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback.ExitDialogWithNativeAd;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;
import com.vasu.appcenter.rateandfeedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The hub: dashboard tiles, MainActivity's routing, coming soon, the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * Both storage permissions. deny answers with one PERMISSION_DENIED for each of them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = ApplicationProvider.getApplicationContext();

    /** The next activity started, past the system's permission requests; null if none. */
    private Intent opened() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Robolectric records a permission request as a started activity with this action. Such
        // intents are dropped until a screen intent, or null, is reached.
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    private String nextStarted() {
        return opened().getComponent().getClassName();
    }

    private MainActivity hub(String from) {
        // The "from" extra sets which maker the hub serves, and its tiles route by it.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("from", from)).setup().get();
    }

    /** Taps a tile after the hub's 1 s guard against double taps. */
    private void tap(MainActivity hub, int tile) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        hub.findViewById(tile).performClick();
    }

    private void deny(MainActivity hub, boolean askAgain) {
        // Answers the hub's last permission request as the system would after a refusal.
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        for (String permission : STORAGE) {
            // true means the app may still ask again. false matches a refusal with "don't ask
            // again".
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        }
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void dashboardTilesOpenTheHubWithTheirTitle() {
        int[] tiles = {R.id.ll_emoji_maker, R.id.ll_avatar_maker, R.id.ll_custom_emoji_maker};
        int[] titles = {R.drawable.ic_emoji_logo, R.drawable.ic_avatar_text_logo, R.drawable.ic_bitmoji_text_logo};
        for (int i = 0; i < tiles.length; i++) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            dashboard.findViewById(tiles[i]).performClick();
            Intent hub = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), hub.getComponent().getClassName());
            ImageView title = Robolectric.buildActivity(MainActivity.class, hub).setup().get().findViewById(R.id.iv_cat_title);
            assertEquals(titles[i], shadowOf(title.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void everyHubTileOpensItsScreenOnceStorageIsGranted() {
        shadowOf(app).grantPermissions(STORAGE);
        String[] makers = {Constants.EMOJI_MAKER, Constants.AVATAR_MAKER, Constants.BITMOJI};
        Class<?>[][] screens = {
                {EmojiEditorActivity.class, EmojiEditorActivity.class, EmojiImagesActivity.class},
                {AvatarEditorActivity.class, AvatarEditorActivity.class, AvtarImagesActivity.class},
                {BitmojiBoyMakerActivity.class, ComingSoonActivity.class, MyPhotosActivity.class}};
        int[] tiles = {R.id.ivBoy, R.id.ivGirl, R.id.ivGallery};
        for (int m = 0; m < makers.length; m++) {
            MainActivity hub = hub(makers[m]);
            for (int t = 0; t < tiles.length; t++) {
                tap(hub, tiles[t]);
                assertEquals(makers[m] + " tile " + t, screens[m][t].getName(), nextStarted());
            }
        }
    }

    @Test
    public void deniedStorageOpensNothingAndDeniedForGoodOffersTheSettings() {
        MainActivity hub = hub(Constants.BITMOJI);
        tap(hub, R.id.ivGallery);
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        assertEquals(3, asked.requestCode);

        deny(hub, true);
        // assertNotSame compares the request objects, so it holds only if a new request was made
        // after the denial.
        assertNotSame(asked, shadowOf(hub).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());

        deny(hub, false);
        assertNull(opened());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened().getAction());
    }

    @Test
    public void backInTheHubReturnsToTheDashboardWithTheSplashsDatabases() {
        Robolectric.buildActivity(DashboardActivity.class, new Intent().putExtra("isNewUser", "old.sql").putExtra("isFrom", "parts.sql")).setup();
        MainActivity hub = hub(Constants.AVATAR_MAKER);
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
        Intent dashboard = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        Robolectric.buildActivity(DashboardActivity.class, dashboard).setup();
        assertEquals("parts.sql", Share.isnewuserGirl);
    }

    @Test
    public void comingSoonBackArrowCloses() {
        ActivityController<ComingSoonActivity> c = Robolectric.buildActivity(ComingSoonActivity.class).setup();
        c.get().findViewById(R.id.iv_back).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void backOnDashboardAsksForARatingOnceThenOffersTheExit() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted());

        dashboard.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialogWithNativeAd);
        exit.findViewById(R.id.btn_yes).performClick();
        assertEquals(ExitActivity.class.getName(), nextStarted());
    }
}
