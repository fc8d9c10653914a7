package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivityTest.drawn;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivityTest.idle;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GirlMakerTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private ActivityController<BitmojiGirlMakerActivity> controller;

    @Before
    public void setUp() {
        // What the splash and the dashboard set up before a maker opens.
        Share.isnewuserGirl = "BitmojiParts.sql";
        GirlBaseActivity.setDefaultBodyPart();
        GirlBaseActivity.setUnlockedBodyPartNumber();
        Share.saveUnlockedMap(app, GirlBaseActivity.map_unlocked_emoji);
        SharedPrefs.save(app, "collected_coin", 100);
    }

    @After
    public void tearDown() {
        // Back resets the maker's shared state.
        controller.get().onBackPressed();
        idle();
        controller.pause().stop().destroy();
    }

    private void start() {
        // With the extras MainActivity gives the boy maker; no route leads here.
        Intent intent = new Intent(app, BitmojiGirlMakerActivity.class).putExtra("from", "Custom Emoji Maker").putExtra("type", "girls");
        controller = Robolectric.buildActivity(BitmojiGirlMakerActivity.class, intent).setup();
        waitFor(() -> items(0) > 0 && GirlBaseActivity.iv_face.getDrawable() != null);
    }

    private static RecyclerView grid(int tab) {
        View page = BitmojiGirlMakerActivity.pager_parts.getAdapter() == null ? null
                : ((androidx.fragment.app.FragmentPagerAdapter) BitmojiGirlMakerActivity.pager_parts.getAdapter()).getItem(tab).getView();
        return page == null ? null : page.findViewById(R.id.rv_items);
    }

    private static int items(int tab) {
        return grid(tab) == null || grid(tab).getAdapter() == null ? 0 : grid(tab).getAdapter().getItemCount();
    }

    private static void open(int tab) {
        BitmojiGirlMakerActivity.tab_category.getTabAt(tab).select();
        waitFor(() -> items(tab) > 0);
        idle();
    }

    private static void tap(int tab, int position, ImageView layer) {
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
        open(0);
        tap(0, 2, GirlBaseActivity.iv_face);
        assertEquals(Color.parseColor(GirlBaseFragment.ary_face_color[2]), drawn(GirlBaseActivity.iv_face).getPixel(401, 400));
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
        assertEquals("1,2,3,4", Share.loadUnlockedMap(app).get("nose"));
    }

    @Test
    public void saveStartsTheGirlEditorWithThePicture() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        BitmojiGirlMakerActivity.tab_category.getTabAt(24).select();
        idle();
        controller.get().findViewById(R.id.iv_save).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(BitmojiGirlEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(new File(app.getFilesDir(), editor.getStringExtra("image")).length() > 0);
    }
}
