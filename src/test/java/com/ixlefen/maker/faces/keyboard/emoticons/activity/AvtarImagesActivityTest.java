/*
 * Robolectric tests drive the avatar gallery activity and its two slide viewers against real files
 * in the avatar image folder and a favourites database copied from assets. setUp marks storage as
 * mounted, grants both storage permissions, installs the database and writes two tiny images whose
 * modification times differ. Gallery tests start the activity through startGallery, which idles
 * the main looper so the fragments fill their static RecyclerViews. The tests then read those
 * statics, the intents the app started and the latest dialog. Viewer tests build a slide activity
 * directly with the extras the gallery sends: "images", "position", "idneeddialog", "backTo" and
 * "From".
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.database.AvtarDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.database.ImportDatabase;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvtarAllFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.AvtarFavFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The avatar gallery (the gallery tile of MainActivity) and its two viewers. */
@RunWith(RobolectricTestRunner.class)
public class AvtarImagesActivityTest {
    /**
     * The application context, shared by every helper; the two files below are recreated for each
     * test by setUp.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The older file has both the smaller modification time and the lexically smaller name, so a
     * newest-first list puts newer at index 0.
     */
    private File older, newer;

    @Before
    public void setUp() throws Exception {
        // Storage must report mounted and both permissions must be granted before any activity
        // starts, because the gallery reads the image folder as soon as it opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the prepared favourites database, copied into place as the dashboard does it
        app.getDatabasePath("AvtarMaker.sql").getParentFile().mkdirs();
        // The asset stream is handed over through the dashboard's static field, which
        // copyAvtarDataBaseMain then reads, so it must be set before the copy, and the databases
        // directory must already exist.
        DashboardActivity.avtarDatabaseInputStream = app.getAssets().open("AvtarMaker.sql");
        ImportDatabase.copyAvtarDataBaseMain();
        File dir = new File(Constants.AVTAR_IMAGE_PATH_R);
        dir.mkdirs();
        // Clears leftovers from earlier tests so the expected count stays at exactly two; the
        // mkdirs call above ensures listFiles gets a directory.
        for (File f : dir.listFiles()) f.delete();
        older = new File(dir, "IMG_20240101_100000.png");
        newer = new File(dir, "IMG_20240102_100000.png");
        for (File f : new File[]{older, newer}) {
            try (OutputStream out = new FileOutputStream(f)) {
                // One byte is enough, since the tests only count, order and delete these files and
                // never decode them.
                out.write(1);
            }
        }
        // Fixed times of 1,000,000 ms and 2,000,000 ms make newer strictly later, however close
        // together the two writes ran.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
    }

    private static void idle(long ms) {
        // Advances the paused main looper by ms of virtual time and runs every posted or delayed
        // task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AvtarImagesActivity startGallery() {
        // setup() runs create, start and resume, and the 100 ms idle lets the fragments' posted
        // loading finish before callers read their RecyclerViews.
        AvtarImagesActivity activity = Robolectric.buildActivity(AvtarImagesActivity.class, new Intent(app, AvtarImagesActivity.class)).setup().get();
        idle(100);
        return activity;
    }

    private static String dialogMessage() {
        // Reads the standard message view of the most recently shown dialog; this throws if no
        // dialog has been shown yet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void allTabListsNewestFirstFavouritesTabListsFavouritesAndATapOpensTheViewer() {
        // Favouriting only the older image means the Favourites tab should hold exactly one item.
        new AvtarDBAdapter(app).saveEmojiPath(older.getAbsolutePath());
        AvtarImagesActivity a = startGallery();
        assertEquals(View.GONE, a.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(2, AvtarAllFragment.recyclerViewAll.getAdapter().getItemCount());
        // Index 1 is the older image in the newest-first list, so its tap must pass the whole list
        // in that order, with position 1.
        RecyclerView.ViewHolder second = AvtarAllFragment.recyclerViewAll.findViewHolderForAdapterPosition(1);
        second.itemView.findViewById(R.id.ivEmojiThumbnail).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(AvtarImageSlideAllActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList(newer, older), viewer.getSerializableExtra("images"));
        assertEquals(1, viewer.getIntExtra("position", -1));

        // Switching tabs loads the favourites fragment, and the idle lets its list fill before it
        // is counted.
        a.findViewById(R.id.tvFav).performClick();
        idle(100);
        assertEquals(1, AvtarFavFragment.recyclerViewFav.getAdapter().getItemCount());
        AvtarFavFragment.recyclerViewFav.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivEmojiThumbnail).performClick();
        viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(AvtarImageSlideFavActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList(older), viewer.getSerializableExtra("images"));
    }

    @Test
    public void deleteAllConfirmsThenDeletesFilesOnAllAndFavouritesOnFavourites() {
        new AvtarDBAdapter(app).saveEmojiPath(older.getAbsolutePath());
        AvtarImagesActivity a = startGallery();
        a.findViewById(R.id.tvFav).performClick();
        // Two seconds of virtual time let any delayed work from the tab switch run before the
        // delete icon is tapped.
        idle(2000);
        a.findViewById(R.id.ivDelete).performClick();
        // On the Favourites tab the confirmation uses the remove message, and confirming empties
        // the favourites table but leaves the image file in place.
        assertEquals(app.getString(R.string.remove_all_emoji_msg), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, new AvtarDBAdapter(app).getImages().getCount());
        assertTrue(older.exists());

        // On the All tab the confirmation uses the delete message, and confirming removes both
        // files and shows the empty-state layout.
        a.findViewById(R.id.tvAll).performClick();
        idle(2000);
        a.findViewById(R.id.ivDelete).performClick();
        assertEquals(app.getString(R.string.delete_all_emoji_msg), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(older.exists() || newer.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_photos).getVisibility());
    }

    @Test
    public void viewerShowsTheGivenPositionSwipesAndTurnsAFavouriteOnAndOff() {
        // The same extras the gallery sends, with "no" for idneeddialog and backTo, so no saved
        // dialog appears and back only finishes the viewer.
        Intent intent = new Intent(app, AvtarImageSlideAllActivity.class).putExtra("images", new ArrayList<>(Arrays.asList(newer, older)))
                .putExtra("position", 1).putExtra("idneeddialog", "no").putExtra("backTo", "no").putExtra("From", "All");
        AvtarImageSlideAllActivity v = Robolectric.buildActivity(AvtarImageSlideAllActivity.class, intent).setup().get();
        ViewPager pager = v.findViewById(R.id.vpImages);
        assertEquals(1, pager.getCurrentItem());
        // At position 1 the heart stores the older image's path, giving exactly one row, and the
        // icon switches to the selected drawable.
        v.findViewById(R.id.ivFav).performClick();
        assertEquals(1, new AvtarDBAdapter(app).getSingleEmojiPath(older.getAbsolutePath()).getCount());
        assertEquals(R.drawable.ic_fav_selected, shadowOf(((android.widget.ImageView) v.findViewById(R.id.ivFav)).getDrawable()).getCreatedFromResId());

        // Paging to the newer image, which is not a favourite, must show the unselected icon once
        // the page-change callback has run.
        pager.setCurrentItem(0);
        idle(100);
        assertEquals(R.drawable.ic_fav_unselected, shadowOf(((android.widget.ImageView) v.findViewById(R.id.ivFav)).getDrawable()).getCreatedFromResId());
        // Returning to the older image and tapping again toggles the favourite off and deletes its
        // row.
        pager.setCurrentItem(1);
        v.findViewById(R.id.ivFav).performClick();
        assertEquals(0, new AvtarDBAdapter(app).getSingleEmojiPath(older.getAbsolutePath()).getCount());

        // With backTo "no", the back icon finishes the viewer and starts no other activity.
        v.findViewById(R.id.ivBack).performClick();
        assertTrue(v.isFinishing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void viewerOpenedAfterASaveGoesBackToTheGallery() {
        // "yes" for both flags shows the saved dialog on create, and back then opens the gallery
        // instead of only closing.
        Intent intent = new Intent(app, AvtarImageSlideAllActivity.class).putExtra("images", new ArrayList<>(Arrays.asList(newer)))
                .putExtra("position", 0).putExtra("idneeddialog", "yes").putExtra("backTo", "yes").putExtra("From", "All");
        AvtarImageSlideAllActivity v = Robolectric.buildActivity(AvtarImageSlideAllActivity.class, intent).setup().get();
        // The message is image_saved_in formatted with the saved image's folder.
        assertEquals(app.getString(R.string.image_saved_in, newer.getParent()), dialogMessage());
        v.onBackPressed();
        assertEquals(AvtarImagesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
