/*
 * Robolectric tests, run with native graphics so that bitmaps hold real pixels, for the girl
 * bitmoji maker and for the editor its save opens. setUp fills GirlBaseActivity's static defaults
 * and unlocks, saves the unlock map and sets 100 coins. The maker keeps its views and selections
 * in static fields, so tearDown presses back to reset them and then destroys the controller. The
 * helpers grid, items, open and tap read pages through those statics and poll with waitFor until
 * loading has finished.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivityTest.drawn;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivityTest.idle;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GirlMakerTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by start(). It stays null in the editor-only test, and tearDown then returns at once.
     */
    private ActivityController<BitmojiGirlMakerActivity> controller;

    @Before
    public void setUp() {
        // What the splash and the dashboard set up before a maker opens.
        Share.isnewuserGirl = "BitmojiParts.sql";
        GirlBaseActivity.setDefaultBodyPart();
        GirlBaseActivity.setUnlockedBodyPartNumber();
        Share.saveGirlUnlockedMap(app, GirlBaseActivity.map_unlocked_emoji);
        SharedPrefs.save(app, "collected_coin", 100);
    }

    @After
    public void tearDown() {
        if (controller == null) {
            return;
        }
        // Back resets the maker's shared state.
        controller.get().onBackPressed();
        idle();
        // Finishes the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }

    private void start() {
        // With the extras MainActivity gives the boy maker; no route leads here.
        Intent intent = new Intent(app, BitmojiGirlMakerActivity.class).putExtra("from", "Custom Emoji Maker").putExtra("type", "girls");
        controller = Robolectric.buildActivity(BitmojiGirlMakerActivity.class, intent).setup();
        // Waits until the first tab's grid has items and the face layer has a drawable, so each
        // test begins from a built figure.
        waitFor(() -> items(0) > 0 && GirlBaseActivity.iv_face.getDrawable() != null);
    }

    private static RecyclerView grid(int tab) {
        // While the pager has no adapter yet, grid returns null and items returns 0, so waitFor
        // keeps polling instead of throwing.
        View page = BitmojiGirlMakerActivity.pager_parts.getAdapter() == null ? null
                : ((androidx.fragment.app.FragmentPagerAdapter) BitmojiGirlMakerActivity.pager_parts.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(R.id.rv_items);
    }

    private static int items(int tab) {
        return grid(tab) == null || grid(tab).getAdapter() == null ? 0 : grid(tab).getAdapter().getItemCount();
    }

    private static void open(int tab) {
        BitmojiGirlMakerActivity.tab_category.getTabAt(tab).select();
        // Selecting a tab can build its page later, so open waits until the grid is filled before
        // a test touches it.
        waitFor(() -> items(tab) > 0);
        idle();
    }

    private static void tap(int tab, int position, ImageView layer) {
        // Keeps the old drawable so the wait ends once the layer holds a different object. Tapping
        // the part already shown would leave that condition unmet.
        Drawable before = layer.getDrawable();
        grid(tab).findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> layer.getDrawable() != before);
        idle();
    }

    @Test
    public void pagesListPartsAndASelectionAndAColourChangeTheFigure() {
        start();
        open(3);
        assertEquals(4, items(3));
        Bitmap before = drawn(GirlBaseActivity.iv_nose);
        tap(3, 1, GirlBaseActivity.iv_nose);
        assertEquals(2, (int) GirlBaseActivity.map_selected_cat.get("nose"));
        assertFalse(drawn(GirlBaseActivity.iv_nose).sameAs(before));
        String jaw = GirlBaseActivity.face_path;
        open(2);
        open(0);
        tap(0, 2, GirlBaseActivity.iv_face);
        assertEquals(Color.parseColor(GirlBaseFragment.ary_face_color[2]), drawn(GirlBaseActivity.iv_face).getPixel(401, 400));
        // Drawing the jaw page's tiles leaves the chosen jaw on the figure.
        assertEquals(jaw, GirlBaseActivity.face_path);
    }

    @Test
    public void lockedPartUnlocksWithCoins() {
        start();
        assertEquals("100", BitmojiGirlMakerActivity.tv_total_coin.getText().toString());
        open(3);
        View lock = grid(3).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll_coin_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        grid(3).findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(70, SharedPrefs.getInt(app, "collected_coin"));
        assertEquals("1,2,3,4", Share.loadGirlUnlockedMap(app).get("nose"));
    }

    @Test
    public void saveStartsTheGirlEditorWithThePicture() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        BitmojiGirlMakerActivity.tab_category.getTabAt(24).select();
        idle();
        controller.get().findViewById(R.id.iv_save).performClick();
        // peekNextStartedActivity looks without consuming, so polling does not lose the intent
        // that the next line takes.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(BitmojiGirlEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(new File(app.getFilesDir(), editor.getStringExtra("image")).length() > 0);
    }

    @Test
    public void girlEditorSavesTheEditedPicture() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs AsyncTask work inline, so the saved file exists right after the clicks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConfigurationInfo gl = new ConfigurationInfo(); // the device has OpenGL ES 2, as GPUImage needs
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        File folder = new File(Constants.BITMOJI_IMAGE_PATH_R);
        folder.mkdirs();
        // Empties the folder so that the later count of one covers only this save.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        // As BitmojiGirlMakerActivity.viewSaveImage starts it: a blue picture in the app's files.
        Bitmap blue = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = app.openFileOutput("emoji_bitmap.png", Context.MODE_PRIVATE)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, BitmojiGirlEditorActivity.class).putExtra("image", "emoji_bitmap.png");
        BitmojiGirlEditorActivity editor = Robolectric.buildActivity(BitmojiGirlEditorActivity.class, intent).setup().get();
        idle();
        editor.findViewById(R.id.iv_overlay).performClick();
        idle();
        ((LinearLayout) editor.findViewById(R.id.ll_row_overlay)).getChildAt(3).findViewById(R.id.iv_item).performClick();
        idle();
        editor.findViewById(R.id.iv_save).performClick();
        idle();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        int pixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(100, 100);
        assertTrue(pixel != Color.BLUE && Color.alpha(pixel) == 255);
        assertEquals(FullScreenImageActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
