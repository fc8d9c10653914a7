/*
 * Reads and writes the favourites table through one SQLiteOpenHelper, which opens the database
 * again on each call. isFavourite and deleteFavPath match rows by image path, addFavData inserts a
 * row built from a model, and getFavData gives the caller an open cursor over all rows.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Favourites of the custom emoji maker, kept in the prepared BitmojiFavdb.sql: one row
 * (BitmojiFavouriteImagesModel) per favourite picture, found by its image_path.
 */
public class BitmojiFavDBAdapter {

    private static final String DATABASE_NAME = "BitmojiFavdb.sql";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVOURITE = "tbl_favourite";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_IMAGE_PATH = "image_path";

    private DatabaseHelper DBHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Creates nothing, so tbl_favourite must already exist in the database file or every query
         * fails.
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
        }

        /**
         * Does nothing; with DATABASE_VERSION at 1 it is not called for a database that is already
         * at this version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    public BitmojiFavDBAdapter(Context context) {
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * The caller owns the cursor and must close it.
     */
    public Cursor getFavData() {
        return DBHelper.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_FAVOURITE, null);
    }

    public boolean isFavourite(String path) {
        // The path is bound as an argument, so quotes in it need no escaping; one or more matching
        // rows both give true.
        Cursor cursor = DBHelper.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_FAVOURITE + " WHERE " + KEY_IMAGE_PATH + " = ?", new String[]{path});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * No duplicate check is made here; calling isFavourite first avoids a second row for the same
     * path.
     */
    public void addFavData(BitmojiFavouriteImagesModel model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_IMAGE_URL, model.getImage_url());
        contentValues.put(KEY_IMAGE_PATH, model.getImage_Path());
        DBHelper.getWritableDatabase().insert(TABLE_FAVOURITE, null, contentValues);
    }

    /**
     * Removes every row with this path, duplicates included.
     */
    public void deleteFavPath(String path) {
        DBHelper.getWritableDatabase().delete(TABLE_FAVOURITE, KEY_IMAGE_PATH + " = ?", new String[]{path});
    }

    public void deleteFavData() {
        DBHelper.getWritableDatabase().delete(TABLE_FAVOURITE, null, null);
    }

    /**
     * Counts with a COUNT query rather than loading the rows.
     */
    public long GetRowCountofTable() {
        return DatabaseUtils.queryNumEntries(DBHelper.getReadableDatabase(), TABLE_FAVOURITE);
    }
}
