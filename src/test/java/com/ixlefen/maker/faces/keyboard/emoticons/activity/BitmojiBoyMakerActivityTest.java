/*
 * Robolectric tests run the boy bitmoji maker with native graphics: its category tabs and tile
 * grids, layer redraws, recolouring, coin locks, the purchase dialog, saving and the back
 * confirmation. setUp seeds the static state that the splash and dashboard would prepare,
 * including a balance of 100 coins. start launches the maker and waits until the first page has
 * tiles and the face layer is drawn. The helpers find each tab's fragment view through the
 * companion adapter and poll conditions by idling the looper while background loading runs. They
 * also render a layer's drawable into a fixed-size bitmap so pixels can be checked. tearDown
 * clears the purchase history and leaves through the back dialog, so the maker's static reset runs
 * before the next test.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.TestStore;
import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BoyBitmojiMakerDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.InAppConstantsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Native graphics mode makes Bitmap and Canvas produce real pixels, which the colour and edge
 * assertions read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmojiBoyMakerActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by start; every test calls start, so tearDown can rely on it.
     */
    private ActivityController<BitmojiBoyMakerActivity> controller;

    @Before
    public void setUp() {
        // What the splash and the dashboard set up before the hub opens the maker.
        Share.isnewuserGirl = "BitmojiParts.sql";
        // Defaults first, then the unlocked numbers, which are then saved to preferences so the
        // maker loads the same map the splash would.
        BoyBaseActivity.setDefaultBodyPart();
        BoyBaseActivity.setUnlockedBodyPartNumber();
        Share.saveUnlockedMap(app, BoyBaseActivity.map_unlocked_emoji);
        // 100 coins; the unlock test ends at 70, so that tile costs 100 − 70 = 30.
        SharedPrefs.save(app, "collected_coin", 100);
    }

    @After
    public void tearDown() {
        // The purchase history is a static list, so a purchase added in one test would otherwise
        // remove the ads in the next.
        InAppConstantsKt.getPurchaseHistory().clear();
        // Only a maker that is still open needs the confirmed back, which resets its statics; the
        // controller is then driven down through pause, stop and destroy.
        if (controller != null && !controller.get().isFinishing()) {
            leave();
        }
        controller.pause().stop().destroy();
    }

    private void start() {
        // As MainActivity.startEditBitmoji starts it for the boy tile.
        Intent intent = new Intent(app, BitmojiBoyMakerActivity.class).putExtra("from", "Custom Emoji Maker").putExtra("type", "boys");
        controller = Robolectric.buildActivity(BitmojiBoyMakerActivity.class, intent).setup();
        // Loading is asynchronous, so this waits until tab 0 has tiles and the face layer has a
        // drawable.
        waitFor(() -> items(0) > 0 && BoyBaseActivity.iv_face.getDrawable() != null);
    }

    private void leave() {
        // Back shows a framework AlertDialog, and its positive button confirms leaving.
        controller.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View page(int tab) {
        // getView stays null until that tab's fragment has been created, which is why items and
        // noParts check for null first.
        return BitmojiBoyMakerActivity.Companion.getMAdapter().getItem(tab).getView();
    }

    private static RecyclerView grid(int tab) {
        return page(tab).findViewById(R.id.rv_items);
    }

    private static int items(int tab) {
        // Returns 0 instead of throwing while the adapter, page or grid is not ready yet, so
        // waitFor can keep polling it.
        if (BitmojiBoyMakerActivity.Companion.getMAdapter() == null || page(tab) == null) {
            return 0;
        }
        return grid(tab).getAdapter() == null ? 0 : grid(tab).getAdapter().getItemCount();
    }

    private static boolean noParts(int tab) {
        // A page with nothing to list shows ll_no_emoji instead of tiles.
        return page(tab) != null && page(tab).findViewById(R.id.ll_no_emoji).getVisibility() == View.VISIBLE;
    }

    private static void open(int tab) {
        // Selecting the tab starts its load; the test waits for either tiles or the empty view,
        // then idles two more seconds for any remaining posted work.
        BitmojiBoyMakerActivity.tab_category.getTabAt(tab).select();
        waitFor(() -> items(tab) > 0 || noParts(tab));
        idle();
    }

    /** Taps a tile and waits until the figure's layer is redrawn. */
    private static void tap(int tab, int position, ImageView layer) {
        // Compares by identity: this waits until the layer holds a different Drawable object, so a
        // redraw that changed the existing drawable in place would time out.
        Drawable before = layer.getDrawable();
        grid(tab).findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> layer.getDrawable() != before);
        idle();
    }

    static Bitmap drawn(ImageView layer) {
        // The drawable is stretched to a fixed 802 × 909 frame, so sample points such as (401,
        // 400) mean the same spot whatever its intrinsic size is.
        Bitmap bitmap = Bitmap.createBitmap(802, 909, Bitmap.Config.ARGB_8888);
        layer.getDrawable().setBounds(0, 0, 802, 909);
        layer.getDrawable().draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int leftEdge(Bitmap bitmap, int y) {
        // Scans row y from the left until the first pixel that is not fully transparent; on an
        // empty row getPixel throws once x reaches 802.
        int x = 0;
        while (Color.alpha(bitmap.getPixel(x, y)) == 0) {
            x++;
        }
        return x;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void waitFor(BooleanSupplier condition) {
        // Up to 300 rounds, each advancing 50 ms of virtual time and sleeping 5 ms of real time so
        // background threads can progress: about 15 s virtual and at least 1.5 s real. The final
        // assert turns a timeout into a failure.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void eachCategoryPageListsPartsOfTheFaceShapeFromTheDatabase() {
        start();
        // Tiles per page, from the parts database; 0: the page says there is nothing to colour.
        int[] expected = {6, 6, 4, 4, 4, 4, 5, 3, 4, 5, 4, 5, 0, 4, 5, 6, 5, 0, 5, 5, 5, 5, 3, 4};
        for (int tab = 0; tab < expected.length; tab++) {
            open(tab);
            assertEquals("page " + tab, expected[tab], items(tab));
            // The empty view must show exactly when the expected count is zero.
            assertEquals("page " + tab, expected[tab] == 0, noParts(tab));
        }
        // Drawing the jaw page's tiles leaves the chosen jaw on the figure.
        assertEquals(BaseFragment.lst_Jaw.get(0).getJaw(), BoyBaseActivity.face_path);
    }

    @Test
    public void selectingAPartRedrawsItsLayer() {
        start();
        open(3);
        Bitmap before = drawn(BoyBaseActivity.iv_nose);
        tap(3, 1, BoyBaseActivity.iv_nose);
        // Selections are stored 1-based: tapping adapter position 1 records nose number 2, and a
        // reset brings it back to 1.
        assertEquals(2, (int) BoyBaseActivity.map_selected_cat.get("nose"));
        assertFalse(drawn(BoyBaseActivity.iv_nose).sameAs(before));

        // The facial hair page lists the styles of the jaw chosen since it was last shown.
        open(11);
        // Choose tile 1 on tab 2, which records number 2, before showing the facial hair page
        // again.
        open(2);
        tap(2, 1, BoyBaseActivity.iv_face);
        open(11);
        // The first style that the database returns for number 2 and the current face shape must
        // sit at index 1 of the page's list.
        assertEquals(new BoyBitmojiMakerDBAdapter(app).getAllFacialHair(Share.getSelectedFaceShape(), 2).get(0),
                BaseFragment.lst_Facial_Hair.get(1));
    }

    @Test
    public void colourPagesRecolourTheFigure() {
        start();
        open(0);
        // Colour tile 2 must paint the face at the centre of the frame in exactly
        // ary_face_color[2].
        tap(0, 2, BoyBaseActivity.iv_face);
        assertEquals(Color.parseColor(BaseFragment.ary_face_color[2]), drawn(BoyBaseActivity.iv_face).getPixel(401, 400));
        open(6);
        tap(6, 2, BoyBaseActivity.iv_lefteye);
        // A point on the left eye must take pupil colour 2 after tile 2 on tab 6.
        assertEquals(Color.parseColor(BaseFragment.lst_pupil_color.get(2)), drawn(BoyBaseActivity.iv_lefteye).getPixel(301, 420));
        open(11);
        // A facial hair style is chosen on tab 11 before tab 12 recolours that layer, and the
        // sample point lies in the lower part of the frame.
        tap(11, 2, BoyBaseActivity.iv_facial_hair);
        open(12);
        tap(12, 1, BoyBaseActivity.iv_facial_hair);
        assertEquals(Color.parseColor(BaseFragment.lst_Facial_hair_color.get(1)), drawn(BoyBaseActivity.iv_facial_hair).getPixel(401, 750));
    }

    @Test
    public void eyeDistanceMovesTheEyes() {
        start();
        // The eye's left edge is measured on row 420 before tab 7 opens; tile 0 there must move it
        // 10 pixels right.
        int before = leftEdge(drawn(BoyBaseActivity.iv_lefteye), 420);
        open(7);
        tap(7, 0, BoyBaseActivity.iv_lefteye);
        assertEquals(before + 10, leftEdge(drawn(BoyBaseActivity.iv_lefteye), 420));
    }

    @Test
    public void lockedPartUnlocksWithCoins() {
        start();
        assertEquals("100", BitmojiBoyMakerActivity.tv_total_coin.getText().toString());
        open(3);
        // Tile 3 on the nose page is locked; tapping it with 100 coins hides the lock and takes 30
        // coins, in both the label and preferences.
        View lock = grid(3).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_coin_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        grid(3).findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals("70", BitmojiBoyMakerActivity.tv_total_coin.getText().toString());
        assertEquals(70, SharedPrefs.getInt(app, "collected_coin"));
        // Kept for the next start: the splash loads this map.
        assertEquals("1,2,3,4", Share.loadUnlockedMap(app).get("nose"));
    }

    @Test
    public void tooFewCoinsOfferAVideoOrAPurchaseThatStaysUnpaid() {
        // Ten coins, fewer than the 30 this tile costs, so tapping it opens the purchase dialog.
        SharedPrefs.save(app, "collected_coin", 10);
        start();
        open(3);
        grid(3).findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseFragment.PurchaseDialog);
        TextView offer = ShadowDialog.getLatestDialog().findViewById(R.id.tv_watch_video);
        assertEquals(app.getString(R.string.watch_video), offer.getText().toString());
        offer.performClick();
        idle();
        // The ads never fill: the code's "no video" answer.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.no_video_avail), message.getText().toString());

        // With the ads removed, the dialog sells the unlock product; the store answers unpaid.
        InAppConstantsKt.getPurchaseHistory().add(TestStore.purchase(InAppConstantsKt.PRODUCT_PURCHASED));
        grid(3).findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        offer = ShadowDialog.getLatestDialog().findViewById(R.id.tv_watch_video);
        assertEquals(app.getString(R.string.purchase), offer.getText().toString());
        offer.performClick();
        // The purchase flow sets Share.unlock_position to the tapped tile, yet the unpaid answer
        // leaves the nose map at "1,2,3" and the coins at 10.
        waitFor(() -> Share.unlock_position == 3);
        idle();
        assertEquals("1,2,3", BoyBaseActivity.map_unlocked_emoji.get("nose"));
        assertEquals(10, SharedPrefs.getInt(app, "collected_coin"));
    }

    @Test
    public void saveAsksForStorageThenWritesTheFigureAndOpensTheEditor() {
        start();
        // Tab 24 follows the last parts tab, and it is the one that shows the save icon.
        BitmojiBoyMakerActivity.tab_category.getTabAt(24).select();
        idle();
        ImageView save = controller.get().findViewById(R.id.iv_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Robolectric records the permission request as an started activity but never answers it,
        // so the test grants the permissions and delivers the result itself.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The permission dialog paused the maker; it resumes while the figure is written.
        controller.pause().resume();
        // The figure is written before the editor starts, so the test polls for the started
        // intent.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(BitmojiBoyEditorActivity.class.getName(), editor.getComponent().getClassName());
        // Only the file name is passed; the file itself sits in the app's private files folder.
        assertEquals("emoji_bitmap.png", editor.getStringExtra("image"));
        assertTrue(new File(app.getFilesDir(), "emoji_bitmap.png").length() > 0);
        idle();
        // After the extra idle no second activity has been started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backAsksAndThenResetsTheMaker() {
        start();
        open(3);
        tap(3, 1, BoyBaseActivity.iv_nose);
        controller.get().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and keeps the maker open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(controller.get().isFinishing());
        leave();
        assertTrue(controller.get().isFinishing());
        // Confirming resets the nose selection to 1, empties SELECTED_CAT and clears the nose
        // parts list.
        assertEquals(1, (int) BoyBaseActivity.map_selected_cat.get("nose"));
        assertEquals("", Share.SELECTED_CAT);
        assertTrue(BaseFragment.lst_Nose.isEmpty());
    }
}
