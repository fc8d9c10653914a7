/*
 * Wraps the single private SharedPreferences file named by EMOJI_MAKER_PREF, looked up again from
 * the application context on every call. Every write is committed synchronously before the method
 * returns.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlefen.maker.faces.keyboard.emoticons.EmojiMakerApplication;

public class Preferences {

    private static final String USER_NAME = "user_name";
    private static final String MEMB_ID = "MembID";
    private static final String NEWS_DETAIL = "news_detail";

    private static SharedPreferences get() {
        return EmojiMakerApplication.getAppContext().getSharedPreferences(Constants.EMOJI_MAKER_PREF, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set reads as 0 here and as null from getString.
     */
    public static int getInt(String key) {
        return get().getInt(key, 0);
    }

    public static String getString(String key) {
        return get().getString(key, null);
    }

    /**
     * The commit result is discarded, so a failed removal goes unreported.
     */
    public static void remove(String key) {
        get().edit().remove(key).commit();
    }

    /**
     * Returns commit's result, which is true only once the value is written. Despite its name,
     * defvalue is the value stored.
     */
    public static boolean setInt(String key, int defvalue) {
        return get().edit().putInt(key, defvalue).commit();
    }

    public static boolean setString(String key, String value) {
        return get().edit().putString(key, value).commit();
    }
}
