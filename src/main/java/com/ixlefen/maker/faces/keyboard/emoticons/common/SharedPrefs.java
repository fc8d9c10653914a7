/*
 * Every method reaches the same private preferences file through prefs, and every write goes
 * through apply, which queues the disk write without blocking the caller.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings (coins, layout positions, purchase flags), kept in one preferences
 * file.
 */
public class SharedPrefs {
    private static final String PREF_NAME = "emoji_maker_shared_prefs";

    /**
     * Package-private, so Share can read and write its unlock maps in this same file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contain(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** A key never saved reads 0. */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * defValue is returned only when the key is absent, so a stored 0 still reads as 0.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void savePref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
