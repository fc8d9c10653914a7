/*
 * Drives AvatarEditorActivity under Robolectric through its tabs, picker grids, colour swatches,
 * save and back flows. Each test starts the editor with the extras "from" and "type" and lets the
 * main looper run. The helpers pick, findGrid, shownRes and tapSwatch then select a tab, tap a
 * grid item, read which drawable resource an ImageView shows, and tap a colour. Main-looper time
 * is advanced by hand with idle, and AsyncTask work runs inline, so every effect can be asserted
 * right after the tap that causes it.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.ViewPagerAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.util.Constants;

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

/** The avatar editor, started as MainActivity.startEditAvatar starts it. */
@RunWith(RobolectricTestRunner.class)
public class AvatarEditorActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Save depends on this storage state; the save test switches it to unmounted to reach the
        // failure path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask work runs on the calling thread, so background work of the editor finishes
        // before the call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private AvatarEditorActivity start(String type) {
        Intent intent = new Intent(app, AvatarEditorActivity.class).putExtra("from", Constants.AVATAR_MAKER).putExtra("type", type);
        AvatarEditorActivity activity = Robolectric.buildActivity(AvatarEditorActivity.class, intent).setup().get();
        // Runs the main-looper tasks that are already due after setup, such as posted layout work.
        idle(0);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Selects the tab and taps the item at position in its picker grid. */
    private static void pick(AvatarEditorActivity activity, int tab, int position) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The pause lets the tab switch and the page's layout run; until the grid has laid out,
        // findViewHolderForAdapterPosition can return null.
        idle(100);
        ViewPagerAdapter adapter = (ViewPagerAdapter) ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        // The page fragment's view is searched because the grid may be nested inside other
        // layouts.
        RecyclerView grid = findGrid(adapter.getItem(tab).getView());
        grid.scrollToPosition(position);
        idle(100);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Depth-first search that returns the first RecyclerView found. It only recurses into children
     * that are ViewGroups, so the root passed in must be a RecyclerView or a ViewGroup, or the
     * cast fails.
     */
    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            RecyclerView found = group.getChildAt(i) instanceof ViewGroup ? findGrid(group.getChildAt(i)) : null;
            if (found != null) return found;
        }
        return null;
    }

    private static int shownRes(AvatarEditorActivity activity, int viewId) {
        // Robolectric's shadow drawable records the resource id it was loaded from, which can be
        // compared directly with the ids in the editor's part arrays.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private static void tapSwatch(AvatarEditorActivity activity, int index) {
        // The strip's child index is the same index used into R.array.al_color, which is how the
        // tests derive the expected colour.
        LinearLayout strip = activity.findViewById(R.id.ll_circle_color);
        strip.getChildAt(index).findViewById(R.id.iv_color_circle).performClick();
    }

    @Test
    public void boysPickAPartOnEachOfTwelveTabsAndColourFaceAndBody() {
        AvatarEditorActivity a = start("boys");
        assertEquals(12, ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount());
        // Both of the last two tabs draw into ivTheme, so tabs 10 and 11 share one view.
        int[] views = {R.id.ivFace, R.id.ivCloths, R.id.ivEye, R.id.ivIbros, R.id.ivLips, R.id.ivNose, R.id.ivHair,
                R.id.ivSunGlasses, R.id.ivScratch, R.id.ivDetails, R.id.ivTheme, R.id.ivTheme};
        int[][] parts = {a.getMFacesBoys(), a.getMClothBoys(), a.getMEyesBoys(), a.getMIbrosBoys(), a.getMLipsBoys(),
                a.getMNoseBoys(), a.getMHairBoys(), a.getMSunGlassesBoys(), a.getMScratchBoys(), a.getMDetailsBoys(),
                a.getMThemeBoys(), a.getMPatterBoys()};
        for (int tab = 0; tab < views.length; tab++) {
            pick(a, tab, 2);
            assertEquals("tab " + tab, parts[tab][2], shownRes(a, views[tab]));
            // A picked part's view is expected to carry the tag "img".
            assertEquals("img", a.findViewById(views[tab]).getTag());
        }
        // The boys' set has no Other tab, so that layer stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ivOther).getVisibility());
        pick(a, 0, 1);
        tapSwatch(a, 3);
        int color = Color.parseColor(app.getResources().getStringArray(R.array.al_color)[3]);
        // A face swatch tints the body along with the face, both by MULTIPLY on the drawable.
        for (int id : new int[]{R.id.ivFace, R.id.ivBody}) {
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY),
                    ((ImageView) a.findViewById(id)).getDrawable().getColorFilter());
        }
    }

    @Test
    public void girlsPickAPartOnEachOfThirteenTabsWithOtherAndItsOverlay() {
        AvatarEditorActivity a = start("girls");
        assertEquals(13, ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount());
        int[] views = {R.id.ivFace, R.id.ivCloths, R.id.ivEye, R.id.ivIbros, R.id.ivLips, R.id.ivNose, R.id.ivHair,
                R.id.ivSunGlasses, R.id.ivScratch, R.id.ivDetails, R.id.ivOther, R.id.ivTheme, R.id.ivTheme};
        // For girls, the last two tabs are expected to show the boys' theme and pattern lists.
        int[][] parts = {a.getMFacesGirls(), a.getMClothGirls(), a.getMEyesGirls(), a.getMIbrosGirls(), a.getMLipsGirls(),
                a.getMNoseGirls(), a.getMHairGirls(), a.getMSunGlassesGirls(), a.getMScratchGirls(), a.getMDetailsGirls(),
                a.getMOtherGirls(), a.getMThemeBoys(), a.getMPatterBoys()};
        for (int tab = 0; tab < views.length; tab++) {
            pick(a, tab, 2);
            assertEquals("tab " + tab, parts[tab][2], shownRes(a, views[tab]));
        }
        // Picking Other at position 2 in the loop also set its overlay, and the overlay stays
        // after the later tabs are picked.
        assertEquals(a.getMOtherGirlsSub()[2], shownRes(a, R.id.ivOtherSub));
        // Grid position 7 maps to overlay index 5, and position 4 maps to the transparent none
        // drawable, so the overlay list is not indexed by grid position.
        pick(a, 10, 7);
        assertEquals(a.getMOtherGirlsSub()[5], shownRes(a, R.id.ivOtherSub));
        pick(a, 10, 4);
        assertEquals(R.drawable.ic_none_transparant, shownRes(a, R.id.ivOtherSub));
    }

    @Test
    public void swatchTintsClothsByMultiplyEyebrowsBySrcAtopAndSkinTogether() {
        AvatarEditorActivity a = start("girls");
        int[] colors = {Color.parseColor(app.getResources().getStringArray(R.array.al_color)[3]),
                Color.parseColor(app.getResources().getStringArray(R.array.al_color)[6])};
        pick(a, 1, 1);
        tapSwatch(a, 3);
        // Cloths are tinted through the drawable's colour filter with MULTIPLY.
        assertEquals(new PorterDuffColorFilter(colors[0], PorterDuff.Mode.MULTIPLY),
                ((ImageView) a.findViewById(R.id.ivCloths)).getDrawable().getColorFilter());
        LinearLayout strip = a.findViewById(R.id.ll_circle_color);
        assertEquals(View.VISIBLE, strip.getChildAt(3).findViewById(R.id.iv_color_select).getVisibility());

        pick(a, 3, 1);
        tapSwatch(a, 6);
        // Eyebrows are tinted through the ImageView's own filter with SRC_ATOP rather than the
        // drawable's filter.
        assertEquals(new PorterDuffColorFilter(colors[1], PorterDuff.Mode.SRC_ATOP),
                ((ImageView) a.findViewById(R.id.ivIbros)).getColorFilter());
        // Only one selection marker is shown: tapping swatch 6 hides the marker on swatch 3.
        assertEquals(View.GONE, strip.getChildAt(3).findViewById(R.id.iv_color_select).getVisibility());

        pick(a, 0, 1);
        tapSwatch(a, 3);
        // For girls, the face swatch also tints the Other layer.
        for (int id : new int[]{R.id.ivFace, R.id.ivBody, R.id.ivOther}) {
            assertEquals(new PorterDuffColorFilter(colors[0], PorterDuff.Mode.MULTIPLY),
                    ((ImageView) a.findViewById(id)).getDrawable().getColorFilter());
        }
        pick(a, 8, 1);
        // The tab at index 8 hides the colour strip.
        assertEquals(View.GONE, a.findViewById(R.id.hsColor).getVisibility());
    }

    @Test
    public void saveAsksForStorageThenWritesThePngAndOpensTheViewer() {
        AvatarEditorActivity a = start("boys");
        // Each save tap is preceded by 1.5 s of main-looper time, here and before the second tap.
        idle(1500);
        a.findViewById(R.id.ivSave).performClick();
        // Without the storage grant, the save tap asks for permission with request code 111 before
        // writing anything.
        assertEquals(111, shadowOf(a).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(200);

        File[] saved = new File(Constants.AVTAR_IMAGE_PATH_R).listFiles();
        assertEquals(1, saved.length);
        // The file name is IMG_, eight digits, an underscore, six digits and .png.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(AvtarImageSlideAllActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the list of saved files, opens at index 0 with the new picture first,
        // and is given backTo "yes".
        assertEquals(saved[0], ((ArrayList<?>) viewer.getSerializableExtra("images")).get(0));
        assertEquals(0, viewer.getIntExtra("position", -1));
        assertEquals("yes", viewer.getStringExtra("backTo"));

        // Without storage nothing is written, and no viewer opens on the older picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Clearing the earlier viewer start makes the null check below apply only to this second
        // save.
        shadowOf(app).clearNextStartedActivities();
        idle(1500);
        a.findViewById(R.id.ivSave).performClick();
        idle(200);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Deleting the picture leaves the folder empty, which the empty-avatar test checks
        // whichever order the tests run in.
        saved[0].delete();
    }

    @Test
    public void saveWithEveryFacePartSetToNoneShowsTheEmptyAlertAndWritesNothing() {
        // The permission is granted before the editor starts, so the save tap reaches its content
        // check without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AvatarEditorActivity a = start("boys");
        // Position 0 is picked on the face, eyes, eyebrows, lips, nose, hair and sunglasses tabs;
        // the cloths tab is left as it started.
        for (int tab : new int[]{0, 2, 3, 4, 5, 6, 7}) {
            pick(a, tab, 0);
        }
        idle(1500);
        a.findViewById(R.id.ivSave).performClick();
        idle(200);
        // The alert's text is read from the platform message view of the latest dialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.empty_emoji), message.getText().toString());
        File dir = new File(Constants.AVTAR_IMAGE_PATH_R);
        // A folder that is missing and a folder that is empty both count as nothing written.
        assertTrue(!dir.exists() || dir.listFiles().length == 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backAsksFirstAndLeavesOnYesOnly() {
        AvatarEditorActivity a = start("girls");
        // The on-screen back control and the system back both open the same confirmation.
        a.findViewById(R.id.ivNavBack).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // The negative button closes the dialog and leaves the editor open; only the positive
        // button finishes it.
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
    }
}
