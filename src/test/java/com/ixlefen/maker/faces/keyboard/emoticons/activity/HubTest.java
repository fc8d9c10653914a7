package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback.ExitActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.rateandfeedback.ExitDialogWithNativeAd;
import com.vasu.appcenter.rateandfeedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The hub of issue 8: dashboard tiles, MainActivity's routing, coming soon, the exit flow. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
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
