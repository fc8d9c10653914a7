package com.ixlefen.maker.faces.keyboard.emoticons.util;

import android.content.Context;

import com.ixlefen.maker.faces.keyboard.emoticons.inapp.UtilsKt;

/**
 * Whether the device has a network connection.
 */
public class NetworkManager {
    public static boolean isInternetConnected(Context context) {
        return UtilsKt.isOnline(context);
    }

    /** The same check, under the name the makers' fragments call. */
    public static boolean hasInternetConnected(Context context) {
        return isInternetConnected(context);
    }
}
