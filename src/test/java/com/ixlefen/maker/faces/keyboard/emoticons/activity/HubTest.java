package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertTrue;

import com.ixlefen.maker.faces.keyboard.emoticons.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The hub of issue 8: dashboard tiles, MainActivity's routing, coming soon, the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Test
    public void comingSoonBackArrowCloses() {
        ActivityController<ComingSoonActivity> c = Robolectric.buildActivity(ComingSoonActivity.class).setup();
        c.get().findViewById(R.id.iv_back).performClick();
        assertTrue(c.get().isFinishing());
    }
}
