package com.ixlefen.maker.faces.keyboard.emoticons.common;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Native ads at the foot of a screen.
 */
public class NativeAdvanceHelper {
    /** No native ad ever fills, so its frame is hidden and takes no room. */
    public static void loadAdBannerSize(Activity activity, FrameLayout frameLayout) {
        frameLayout.setVisibility(View.GONE);
    }
}
