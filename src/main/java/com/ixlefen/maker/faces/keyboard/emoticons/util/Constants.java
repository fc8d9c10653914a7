/*
 * Holds app-wide constants: storage folder paths, database file paths, text labels, and
 * intent-extra and preference keys. It also holds a mutable resume flag and a storage-permission
 * check. RestartAppForOnlyStorage runs that check; when the check fails, it sets the flag and
 * relaunches the app's launch activity.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

public class Constants {

    /**
     * Each path string is built once, when the class first loads, from the external storage root.
     * The group ending in _R nests the parent folder under DCIM, while the group starting at
     * IMAGE_PATH sits directly at the storage root. In both groups, each type folder is a child of
     * that group's parent folder.
     */
    public static final String IMAGE_PATH_R =  Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Emoji Maker";

    public static final String EMOJI_IMAGE_PATH_R =  Environment.getExternalStorageDirectory().getPath() + File.separator+Environment.DIRECTORY_DCIM + File.separator+"Emoji Maker"+ File.separator+"Emoji Maker";

    public static final String AVTAR_IMAGE_PATH_R =  Environment.getExternalStorageDirectory().getPath() + File.separator+Environment.DIRECTORY_DCIM + File.separator+"Emoji Maker"+ File.separator+"Avtar Maker";

    public static final String BITMOJI_IMAGE_PATH_R =  Environment.getExternalStorageDirectory().getPath() + File.separator+Environment.DIRECTORY_DCIM + File.separator+"Emoji Maker"+ File.separator+"Custom Emoji Maker";

    public static final String IMAGE_PATH =  Environment.getExternalStorageDirectory().getPath() + File.separator + "Emoji Maker";

    public static final String EMOJI_IMAGE_PATH =  Environment.getExternalStorageDirectory().getPath() + File.separator+"Emoji Maker"+ File.separator+"Emoji Maker";

    public static final String AVTAR_IMAGE_PATH =  Environment.getExternalStorageDirectory().getPath() + File.separator+"Emoji Maker"+ File.separator+"Avtar Maker";

    public static final String BITMOJI_IMAGE_PATH =  Environment.getExternalStorageDirectory().getPath() + File.separator+"Emoji Maker"+ File.separator+"Custom Emoji Maker";

    public static final String EMOJI_MAKER = "Emoji Maker - Your Personal Emoji";
    public static final String AVATAR_MAKER = "Avtar Maker - Avatar Creator";
    public static final String BITMOJI = "Custom Emoji Maker - Customize Emoji";

    public static final String EMOJI_MAKER_PREF = "emoji_maker_pref";
    /**
     * These are absolute paths into the app's private databases directory, with the package name
     * written in. They point to the right files only while that package name matches the installed
     * application id.
     */
    public static final String AVTAR_DATABASE_PATH =  "/data/data/com.ixlefen.maker.faces.keyboard.emoticons/databases/AvtarMaker.sql";

    public static final String DATABASE_PATH =  "/data/data/com.ixlefen.maker.faces.keyboard.emoticons/databases/EmojiMaker.sql";

    public static final String DB_NAME = "EmojiMaker.sql";

    public static final String BITMOJI_DATABASE_PATH =  "/data/data/com.ixlefen.maker.faces.keyboard.emoticons/databases/BitmojiFavdb.sql";

    public static final String FROM ="from";
    public static final String URL_INDEX = "URL_INDEX";
    public static final String ITEM_SIZE = "ITEM_SIZE";
    public static final String ITEM_SIZE_GEN = "ITEM_SIZE_GEN";

    public static final String YES = "yes";
    public static final String NO = "no";

    public static final String BOYS = "boys";
    public static final String GIRLS= "girls";
    public static final String TYPE= "type";

    /**
     * This is mutable shared state: RestartAppForOnlyStorage sets it to true before relaunching,
     * and nothing in this class resets it to false.
     */
    public static boolean resume_flag = false;
    public static final String BACK_TO_GALLERY ="backTo";

    public static final String AD_OFFLINE_DATA = "AD_OFFLINE_DATA";

    /**
     * Returns true at once when storage access is already granted. Otherwise it sets resume_flag,
     * starts the package's launch intent and returns false, so callers should stop their own work
     * on false.
     */
    public static Boolean RestartAppForOnlyStorage(Activity activity) {

        if (!checkAndRequestPermissionsforstorage(activity, 1)) {
            resume_flag = true;
            Context mContext = activity.getBaseContext();
            // Restart our application
            Intent restart = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            // With CLEAR_TOP, an existing instance of the launch activity in the task is reused
            // and every activity above it is finished, rather than stacking a second copy.
            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(restart);
            return false;
        }
        return true;
    }

    /**
     * Only checks and never prompts. It returns true when either the write or the read storage
     * permission is granted, and false only when both are denied.
     */
    public static boolean checkAndRequestPermissionsforstorage(Activity activity, int req_code) {
        int wtite = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        return wtite == PackageManager.PERMISSION_GRANTED || read == PackageManager.PERMISSION_GRANTED ;

    }

}
