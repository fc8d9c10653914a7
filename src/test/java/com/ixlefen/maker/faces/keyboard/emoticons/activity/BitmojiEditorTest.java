/*
 * Robolectric tests with native graphics cover the custom emoji editor's overlay, effect, symbol
 * and text tools, saving a combined picture, the full-screen viewer's favourite and the My Photos
 * screen. setUp grants storage, makes AsyncTask work run inline, reports OpenGL ES 2 support,
 * empties the bitmoji image folder and installs the favourites database from assets. startEditor
 * writes a plain blue PNG into private files and opens the editor on it, so pixel checks compare
 * against blue. The picker tests run the second activity from the intent the editor started, then
 * pause and resume the editor so it picks up the choice. My Photos tests seed the folder with
 * green pictures.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.database.ImportDatabase;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.FavouriteFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.MyPhotosFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.sticker.Sticker;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** The custom emoji editor, its text and symbol pickers, the viewer and My Photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmojiEditorTest {

    /**
     * Assigned in setUp rather than at construction.
     */
    private Application app;
    /**
     * The bitmoji image folder, which save writes to and which My Photos lists; setUp empties it
     * before each test.
     */
    private final File folder = new File(Constants.BITMOJI_IMAGE_PATH_R);

    @Before
    public void setUp() throws IOException {
        app = ApplicationProvider.getApplicationContext();
        Share.isnewuserGirl = "BitmojiParts.sql"; // handed on by the splash: the app was started
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // AsyncTask bodies run on the calling thread, so loading and saving finish inside the
        // click that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConfigurationInfo gl = new ConfigurationInfo(); // the device has OpenGL ES 2, as GPUImage needs
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 reports ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        folder.mkdirs();
        // mkdirs above ensures listFiles gets a directory, and clearing it makes the file counts
        // exact.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        DashboardActivity.bitmojiDatabaseInputStream = app.getAssets().open("BitmojiFavdb.sql"); // as the dashboard does
        ImportDatabase.copyBitmojiDataBaseMain();
    }

    /** Started as BitmojiBoyMakerActivity.viewSaveImage starts it: a blue picture in the app's files. */
    private ActivityController<BitmojiBoyEditorActivity> startEditor() throws IOException {
        // Written into private files; the editor receives only the name, through the "image"
        // extra.
        try (FileOutputStream out = app.openFileOutput("emoji_bitmap.png", Context.MODE_PRIVATE)) {
            picture(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, BitmojiBoyEditorActivity.class).putExtra("image", "emoji_bitmap.png");
        ActivityController<BitmojiBoyEditorActivity> c = Robolectric.buildActivity(BitmojiBoyEditorActivity.class, intent).setup();
        // Runs the work the editor posted while it started, so the picture is shown before tests
        // read it.
        shadowOf(getMainLooper()).idle();
        return c;
    }

    private static Bitmap picture(int color) {
        // A 200 × 200 ARGB picture filled with one colour, so any pixel identifies it.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private File savePicture(String name) throws IOException {
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Always PNG data, whatever extension the name gives, which lets the tests check that
            // the listing accepts different names.
            picture(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static Bitmap shown(BitmojiBoyEditorActivity a) {
        // Assumes the frame holds a BitmapDrawable and returns the bitmap that is currently shown.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_frame)).getDrawable()).getBitmap();
    }

    @Test
    public void overlayIsBlendedOverThePicture() throws IOException {
        BitmojiBoyEditorActivity a = startEditor().get();
        assertEquals(Color.BLUE, shown(a).getPixel(100, 100));
        a.findViewById(R.id.iv_overlay).performClick();
        shadowOf(getMainLooper()).idle();
        LinearLayout row = a.findViewById(R.id.ll_row_overlay);
        // 21 overlay tiles; picking the fourth must blend something over the blue centre pixel.
        assertEquals(21, row.getChildCount());
        row.getChildAt(3).findViewById(R.id.iv_item).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotEquals(Color.BLUE, shown(a).getPixel(100, 100));
    }

    @Test
    public void effectsNeedOpenGlWhichRobolectricLacks() throws IOException {
        BitmojiBoyEditorActivity a = startEditor().get();
        // If the tap throws, the cause must be a missing native library; whether it throws or not,
        // the picture must stay blue.
        try {
            a.findViewById(R.id.iv_effect).performClick();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof UnsatisfiedLinkError);
        }
        assertEquals(Color.BLUE, shown(a).getPixel(100, 100));
    }

    @Test
    public void pickedSymbolBecomesASticker() throws IOException {
        ActivityController<BitmojiBoyEditorActivity> c = startEditor();
        c.get().findViewById(R.id.iv_symbol).performClick();
        LinearLayout row = c.get().findViewById(R.id.ll_row_sticker);
        assertEquals(27, row.getChildCount());
        // The third sticker category starts the symbol picker with "symbol" set to "Panda".
        row.getChildAt(2).performClick();
        Intent pick = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("Panda", pick.getStringExtra("symbol"));
        SymbolActivity s = Robolectric.buildActivity(SymbolActivity.class, pick).setup().get();
        ((GridLayout) s.findViewById(R.id.gl_symbol)).getChildAt(1).performClick();
        assertTrue(s.isFinishing());
        c.pause().resume();
        List<Sticker> stickers = BitmojiBoyEditorActivity.stickerView.mStickers;
        assertEquals(1, stickers.size());
        assertEquals("sticker", stickers.get(0).getTag());
    }

    @Test
    public void textFromFontActivityBecomesASticker() throws IOException {
        // FONT_EFFECT is static, so the test keeps the old value and restores it at the end.
        String font = Share.FONT_EFFECT;
        ActivityController<BitmojiBoyEditorActivity> c = startEditor();
        c.get().findViewById(R.id.iv_add_text).performClick();
        FontActivity f = Robolectric.buildActivity(FontActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        RecyclerView fonts = f.findViewById(R.id.rv_font);
        assertEquals(38, fonts.getAdapter().getItemCount());
        fonts.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Font tile 3 stores its font name in the shared static.
        assertEquals("ardina_script", Share.FONT_EFFECT);
        ((EditText) f.findViewById(R.id.et_text)).setText("Hello");
        f.findViewById(R.id.iv_done).performClick();
        assertTrue(f.isFinishing());
        c.pause().resume();
        assertEquals("text", BitmojiBoyEditorActivity.stickerView.mStickers.get(0).getTag());
        Share.FONT_EFFECT = font;
    }

    @Test
    public void emptyTextWithNoFontPickedIsRefused() {
        // Opened with no extras; tapping done with no text and no font chosen shows the text_null
        // toast and keeps the screen open.
        FontActivity f = Robolectric.buildActivity(FontActivity.class).setup().get();
        f.findViewById(R.id.iv_done).performClick();
        assertEquals(f.getString(R.string.text_null), ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
    }

    @Test
    public void saveWritesThePictureWithItsStickerAndOpensTheViewer() throws IOException {
        ActivityController<BitmojiBoyEditorActivity> c = startEditor();
        // Sets the pending symbol the way SymbolActivity leaves it, so the resume adds it as a
        // sticker before saving.
        Share.SYMBOL = "symbol_animal_1";
        Share.isFromSymbol = true;
        c.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // save ignores taps in the first second
        c.get().findViewById(R.id.iv_save).performClick();
        shadowOf(getMainLooper()).idle();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The resource's pixel at (10, 10) must match the saved picture's centre, where the
        // sticker sits, while the corner pixel at (1, 1) stays blue.
        int sticker = BitmapFactory.decodeResource(app.getResources(), R.drawable.symbol_animal_1).getPixel(10, 10);
        assertEquals(sticker, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals(Color.BLUE, png.getPixel(1, 1));
        Intent viewer = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is opened with "from" set to "home".
        assertEquals("home", viewer.getStringExtra("from"));
    }

    @Test
    public void favouriteFromTheViewerShowsInTheFavouritesTab() throws IOException {
        savePicture("20260101_000000.jpeg");
        // Share.Fragment tells the viewer that it was opened for the My Photos list.
        Share.Fragment = "MyPhotosFragment";
        Intent fromEditor = new Intent(app, FullScreenImageActivity.class).putExtra("from", "home");
        FullScreenImageActivity v = Robolectric.buildActivity(FullScreenImageActivity.class, fromEditor).setup().get();
        // The heart stores the saved picture as a favourite, so the Favourites tab of a new My
        // Photos screen lists one picture.
        v.findViewById(R.id.iv_fav).performClick();
        MyPhotosActivity m = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        m.findViewById(R.id.tvFav).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, FavouriteFragment.rcv_images.getAdapter().getItemCount());
    }

    @Test
    public void myPhotosListsSavedPicturesOpensOneAndDeletesAll() throws IOException {
        // A .jpeg name and a .png name, and both must be listed.
        savePicture("20260101_000001.jpeg");
        savePicture("20260101_000002.png");
        MyPhotosActivity m = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = MyPhotosFragment.rcv_images;
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivEmojiThumbnail).performClick();
        assertEquals(FullScreenImageActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Tapping index 1 opens the viewer and records that index in Share.my_photos_position.
        assertEquals(1, Share.my_photos_position);
        m.findViewById(R.id.iv_all_delete).performClick(); // hidden on API 30+ by the code; its listener stays
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming deletes every file in the folder and shows the empty-state layout.
        assertEquals(0, folder.listFiles().length);
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_no_photos).getVisibility());
    }
}
