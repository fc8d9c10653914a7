/*
 * Robolectric tests that drive EmojiEditorActivity the way the hub starts it, with "from" and
 * "type" extras, and check its part tabs, colour swatches, save button, remove-ads button and back
 * button. Before each test, setUp grants storage, mounts external storage, makes AsyncTasks run
 * inline and deletes the output folder, so a save test sees only its own files. The helpers start
 * the activity and drain the main looper after each UI step, because clicks and tab changes post
 * their work there. tapLast goes from a tab through the pager page to the grid and clicks the last
 * thumbnail.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.ViewPagerAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EmojiEditorActivityTest {
    /**
     * Builds the intents and, through its shadow, reports which activity was started.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The folder the save button writes into. setUp deletes it, so a test starts with no saved
     * images and can check that the folder was never created.
     */
    private final File folder = new File(Constants.EMOJI_IMAGE_PATH_R);

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Any AsyncTask the activity starts runs on the calling thread, so its result is already
        // in place when a click or idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Commons IO returns quietly if the folder is absent, so this also works on a first run.
        FileUtils.deleteDirectory(folder);
    }

    /** Started as MainActivity.startEditEmoji starts it. */
    private EmojiEditorActivity start(String type) {
        Intent intent = new Intent(app, EmojiEditorActivity.class).putExtra("from", Constants.EMOJI_MAKER).putExtra("type", type);
        // setup() takes the activity through create, start and resume, so its views exist. idle()
        // then runs whatever the activity posted during those steps.
        EmojiEditorActivity activity = Robolectric.buildActivity(EmojiEditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs only the main-looper tasks that are due now. Tasks posted with a delay stay queued,
        // which is why tapSave and the remove-ads test use idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shownResource(ImageView view) {
        // Returns the resource id Robolectric records when a drawable is loaded from a resource,
        // so a layer can be compared with a part's id. A drawable built in code records no id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the last thumbnail of tab 'tab' and returns the picker's grid. */
    private static RecyclerView tapLast(EmojiEditorActivity activity, int tab) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Selecting a tab posts the page switch, so the page's fragment view exists only after the
        // looper runs.
        idle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Takes the fragment from the adapter's getItem and relies on the grid being the first
        // child of its view.
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView grid = (RecyclerView) ((ViewGroup) page).getChildAt(0);
        int last = grid.getAdapter().getItemCount() - 1;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. The scroll
        // and the idle that follows it lay out the last row before the click.
        grid.scrollToPosition(last);
        idle();
        grid.findViewHolderForAdapterPosition(last).itemView.performClick();
        idle();
        return grid;
    }

    /**
     * Starts the editor for one type, then taps the last thumbnail of each of the eight tabs. The
     * parts and layers arrays are both in tab order, so the index tab pairs a tab with its part
     * array and its ImageView. For example, tab 4 pairs the lips array with ivLips. Each grid must
     * hold exactly one item per part, and the layer must show the array's last resource.
     */
    private void pickEveryTab(String type) {
        EmojiEditorActivity a = start(type);
        boolean boys = type.equals("boys");
        int[][] parts = boys
                ? new int[][]{a.getMFacesBoys(), a.getMEyesBoys(), a.getMEarBoys(), a.getMIbrosBoys(), a.getMLipsBoys(), a.getMNoseBoys(), a.getMHairBoys(), a.getMSunGlassesBoys()}
                : new int[][]{a.getMFacesGirls(), a.getMEyesGirls(), a.getMEarGirls(), a.getMIbrosGirls(), a.getMLipsGirls(), a.getMNoseGirls(), a.getMHairGirls(), a.getMSunGlassesGirls()};
        int[] layers = {R.id.ivFace, R.id.ivEye, R.id.ivEar, R.id.ivIbros, R.id.ivLips, R.id.ivNose, R.id.ivHair, R.id.ivSunGlasses};
        // 8 is the length of both arrays, so a new tab needs an entry in each.
        for (int tab = 0; tab < 8; tab++) {
            RecyclerView grid = tapLast(a, tab);
            // one thumbnail per part, and the last thumbnail shows the last part
            assertEquals(type + " tab " + tab, parts[tab].length, grid.getAdapter().getItemCount());
            assertEquals(type + " tab " + tab, parts[tab][parts[tab].length - 1], shownResource(a.findViewById(layers[tab])));
        }
    }

    @Test
    public void everyTabPicksItsPartForBoys() {
        pickEveryTab("boys");
    }

    @Test
    public void everyTabPicksItsPartForGirls() {
        pickEveryTab("girls");
    }

    @Test
    public void swatchColoursLipsAndMarksTheChip() {
        EmojiEditorActivity a = start("girls");
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(4).select();
        idle();
        LinearLayout swatches = a.findViewById(R.id.ll_circle_color);
        // There is one swatch per entry of the al_color string array.
        assertEquals(a.getResources().getStringArray(R.array.al_color).length, swatches.getChildCount());
        swatches.getChildAt(6).findViewById(R.id.iv_color_circle).performClick();
        assertTrue(((ImageView) a.findViewById(R.id.ivLips)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, swatches.getChildAt(6).findViewById(R.id.iv_color_select).getVisibility());
        assertEquals(View.GONE, swatches.getChildAt(5).findViewById(R.id.iv_color_select).getVisibility());
    }

    private static void tapSave(EmojiEditorActivity a) {
        // Lets two seconds of delayed work run before the tap, and idle() afterwards runs what the
        // click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.ivSave).performClick();
        idle();
    }

    @Test
    public void saveWritesPngAndOpensViewer() {
        EmojiEditorActivity a = start("boys");
        tapSave(a);
        File[] saved = folder.listFiles();
        // Exactly one file may appear: a name of IMG_, eight digits, an underscore, six digits and
        // .png.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageSlideAllActivity.class.getName(), next.getComponent().getClassName());
        // The viewer gets the saved file as the first entry of its images list.
        assertEquals(saved[0], ((ArrayList<?>) next.getSerializableExtra("images")).get(0));
        assertEquals("yes", next.getStringExtra("idneeddialog"));

        // Without storage nothing is written, and no viewer opens on the older picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tapSave(a);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumed the first viewer intent above, so null here means the
        // second tap started nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void saveWithNothingPickedWarnsAndWritesNothing() {
        EmojiEditorActivity a = start("boys");
        a.onFaceFragmentInteraction(0);
        a.onHairFragmentInteraction(0);
        a.onIbrosFragmentInteraction(0);
        a.onSunGlassesFragmentInteraction(0);
        a.onEyesFragmentInteraction(0);
        a.onNoseFragmentInteraction(0);
        a.onLipsFragmentInteraction(0);
        tapSave(a);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.empty_emoji), message.getText().toString());
        // setUp deleted the folder, so its absence shows that neither a file nor the folder was
        // created.
        assertFalse(folder.exists());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void removeAdsPurchaseStaysUnpaid() {
        EmojiEditorActivity a = start("boys");
        View removeAd = a.findViewById(R.id.iv_remove_ad);
        assertEquals(View.VISIBLE, removeAd.getVisibility());
        removeAd.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, removeAd.getVisibility());
        assertTrue(new AdsManager(a).isNeedToShowAds());
    }

    @Test
    public void backAsksBeforeLeaving() {
        EmojiEditorActivity a = start("girls");
        a.findViewById(R.id.ivNavBack).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }
}
