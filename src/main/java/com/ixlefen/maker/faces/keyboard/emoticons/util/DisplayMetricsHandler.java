package com.ixlefen.maker.faces.keyboard.emoticons.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size and density of the device's screen.
 */
public class DisplayMetricsHandler {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The density bucket: "MDPI", "HDPI", "XHDPI" or "XXHDPI" (also for denser screens). */
    public static String getDPI() {
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "MDPI";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "HDPI";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "XHDPI";
        }
        return "XXHDPI";
    }
}
