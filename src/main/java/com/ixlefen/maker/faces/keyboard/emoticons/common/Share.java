package com.ixlefen.maker.faces.keyboard.emoticons.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.inapp.AdsManager;
import com.ixlefen.maker.faces.keyboard.emoticons.sticker.DrawableSticker;
import com.ixlefen.maker.faces.keyboard.emoticons.util.DisplayMetricsHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * State shared by the screens of one run of the app, and small helpers they all use.
 */
public class Share {
    private static final String KEY_UNLOCKED_MAP = "unlocked_map";
    /** The girl maker's unlocks: its categories have the boy's names, so they are kept apart. */
    private static final String KEY_GIRL_UNLOCKED_MAP = "girl_unlocked_map";

    /** Whether the app is in the foreground. */
    public static boolean ISSTARTED = false;

    /** Parts databases the splash hands to the dashboard: the old maker's and the boy/girl makers'. */
    public static String isNewUser;
    public static String isnewuserGirl;

    // The category being edited in a maker, and its tab.
    public static String SELECTED_CAT = "";
    public static int SELECTED_CAT_POSITION = 0;

    // The locked item being unlocked: its category key and its position in the list.
    public static String unlockItemFromCat = "";
    public static int unlock_position = 0;
    /** Coins an item costs. */
    public static int coinNeedToPurchase = 30;

    /** The opening tag that makes an SVG part a whole document (end_svg closes it). */
    public static String mainSVG = BoyBaseActivity.start_svg;

    public static boolean isFromSaveForBody = false;
    public static boolean isFromSaveBodyLoad = false;
    public static boolean isFromSaveClothLoad = false;

    // The editors' effect and overlay rows, sized from the screen.
    public static ArrayList<View> view_list_effects = new ArrayList<>();
    public static ArrayList<View> view_list_overlay = new ArrayList<>();
    public static int screenWidth = DisplayMetricsHandler.getScreenWidth();
    public static int screenHeight = DisplayMetricsHandler.getScreenHeight();
    public static boolean HDPI_FLAG = false;

    // Stickers handed from the symbol and font screens back to the editors.
    public static boolean isFromSymbol = false;
    public static boolean SYMBOL_FLAG = false;
    public static String SYMBOL;
    public static boolean FONT_FLAG = false;
    public static String FONT_EFFECT = "1";
    public static String FONT_TEXT;
    public static int COLOR = 0;
    public static DrawableSticker TEXT_DRAWABLE;

    // The saved-photos screen: which tab is shown, its files and the opened position.
    public static String Fragment = "";
    public static ArrayList<File> al_my_photos_photo = new ArrayList<>();
    public static ArrayList<File> al_my_photos_favourite = new ArrayList<>();
    public static int my_photos_position = 0;
    public static int my_favourite_position = 0;

    public static String getMainSVG() {
        return mainSVG;
    }

    /**
     * The face shape chosen in the maker (1 to 6), whose column the parts are read from. While the
     * girl maker is open its own choices count.
     */
    public static int getSelectedFaceShape() {
        Activity girlMaker = BitmojiGirlMakerActivity.activity;
        if (girlMaker != null && !girlMaker.isFinishing() && !girlMaker.isDestroyed()) {
            return GirlBaseActivity.map_selected_cat.get(GirlBaseActivity.FACE_SHAPE);
        }
        return BoyBaseActivity.map_selected_cat.get(BoyBaseActivity.FACE_SHAPE);
    }

    /** A database cell that holds a part. */
    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }

    public static boolean isNeedToAdShow(Context context) {
        return new AdsManager(context).isNeedToShowAds();
    }

    /** A progress dialog, not shown yet. */
    public static Dialog showProgress(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * False when this run lost what the start of the app sets up (the process was restarted
     * straight into a later screen): the app is then started again from its launcher.
     */
    public static boolean RestartApp(Activity activity) {
        if (isnewuserGirl == null) {
            Intent restart = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(restart);
            return false;
        }
        return true;
    }

    public static boolean containsUnlockedMap(Context context) {
        return SharedPrefs.prefs(context).contains(KEY_UNLOCKED_MAP);
    }

    public static boolean containsGirlUnlockedMap(Context context) {
        return SharedPrefs.prefs(context).contains(KEY_GIRL_UNLOCKED_MAP);
    }

    public static void saveUnlockedMap(Context context, HashMap<String, String> map) {
        SharedPrefs.prefs(context).edit().putString(KEY_UNLOCKED_MAP, new JSONObject(map).toString()).apply();
    }

    public static void saveGirlUnlockedMap(Context context, HashMap<String, String> map) {
        SharedPrefs.prefs(context).edit().putString(KEY_GIRL_UNLOCKED_MAP, new JSONObject(map).toString()).apply();
    }

    public static Map<String, String> loadUnlockedMap(Context context) {
        return loadUnlockedMap(context, KEY_UNLOCKED_MAP);
    }

    public static Map<String, String> loadGirlUnlockedMap(Context context) {
        return loadUnlockedMap(context, KEY_GIRL_UNLOCKED_MAP);
    }

    private static Map<String, String> loadUnlockedMap(Context context, String prefKey) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(SharedPrefs.prefs(context).getString(prefKey, "{}"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
