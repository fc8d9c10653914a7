/*
 * Robolectric tests for the saved-emoji gallery, EmojiImagesActivity, and for the favourite button
 * of the image viewer it opens. setUp grants storage, copies the bundled EmojiMaker.sql asset to
 * the app's database path and writes two small files, giving newer the later modification time.
 * The tests read the grids through static fields of EmojiAllFragment and EmojiFavFragment. Those
 * fields are only read after gallery() has built an activity and run the looper.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiAllFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.EmojiFavFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EmojiImagesActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final File folder = new File(Constants.EMOJI_IMAGE_PATH_R);
    /**
     * older has the smaller last-modified time, and the all tab is expected to list newer first.
     */
    private File older, newer;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the prepared favourites database, in place as the dashboard puts it
        try (InputStream db = app.getAssets().open("EmojiMaker.sql")) {
            FileUtils.copyInputStreamToFile(db, app.getDatabasePath("EmojiMaker.sql"));
        }
        FileUtils.deleteDirectory(folder);
        older = new File(folder, "IMG_20240101_100000.png");
        newer = new File(folder, "IMG_20240102_100000.png");
        // The bytes are not a real picture. The tests only need files to list, order and delete.
        FileUtils.writeByteArrayToFile(older, new byte[]{1});
        FileUtils.writeByteArrayToFile(newer, new byte[]{2});
        // Setting the times explicitly keeps the order fixed even when both files are written
        // within the same second.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Started as MainActivity's gallery tile starts it. */
    private EmojiImagesActivity gallery() {
        // Built from a plain intent with no extras. idle() then runs the work the activity posted
        // while starting.
        EmojiImagesActivity activity = Robolectric.buildActivity(EmojiImagesActivity.class, new Intent(app, EmojiImagesActivity.class)).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView.ViewHolder item(RecyclerView grid, int position) {
        // Returns null for a position that is not laid out.
        return grid.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void allTabListsNewestFirstAndOpensViewer() {
        gallery();
        RecyclerView grid = EmojiAllFragment.recyclerViewAll;
        assertEquals(2, grid.getAdapter().getItemCount());
        item(grid, 0).itemView.findViewById(R.id.ivEmojiThumbnail).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSlideAllActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList(newer, older), viewer.getSerializableExtra("images"));
        assertEquals(0, viewer.getIntExtra("position", -1));
    }

    private void tapFavInViewer(int position) {
        // Builds the viewer directly with the gallery's extras plus idneeddialog, backTo and From,
        // without going through the gallery.
        Intent intent = new Intent(app, ImageSlideAllActivity.class).putExtra("images", new ArrayList<>(Arrays.asList(newer, older)))
                .putExtra("position", position).putExtra("idneeddialog", "no").putExtra("backTo", "no").putExtra("From", "All");
        ImageSlideAllActivity viewer = Robolectric.buildActivity(ImageSlideAllActivity.class, intent).setup().get();
        // Each tap toggles the favourite state of the picture at that position. Two calls with the
        // same position turn it on, then off.
        viewer.findViewById(R.id.ivFav).performClick();
        viewer.finish();
    }

    /**
     * Starts a new gallery, switches to the favourites tab and counts its items. A grid that is
     * not VISIBLE counts as 0 whatever its adapter holds, so the check covers both an empty list
     * and a hidden grid.
     */
    private int favouritesShown() {
        EmojiImagesActivity activity = gallery();
        activity.findViewById(R.id.tvFav).performClick();
        idle();
        RecyclerView grid = EmojiFavFragment.recyclerViewFav;
        return grid.getVisibility() == View.VISIBLE ? grid.getAdapter().getItemCount() : 0;
    }

    @Test
    public void favouriteOnAndOffFromTheViewer() {
        tapFavInViewer(1);
        assertEquals(1, favouritesShown());
        tapFavInViewer(1);
        assertEquals(0, favouritesShown());
    }

    @Test
    public void deleteAllEmptiesTheFolder() {
        EmojiImagesActivity activity = gallery();
        // Runs the delayed work from start-up before the delete tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // listFiles returns null for a missing folder, so this line expects the folder to still
        // exist, but empty.
        assertEquals(0, folder.listFiles().length);
        assertEquals(0, EmojiAllFragment.recyclerViewAll.getAdapter().getItemCount());
    }
}
