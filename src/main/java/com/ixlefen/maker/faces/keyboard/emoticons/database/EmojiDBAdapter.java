/*
 * Keeps favourite emoji paths in the emoji_path column of the Favorite table in the EmojiMaker.sql
 * SQLite database. The open-helper, context and connection live in static fields, so all
 * EmojiDBAdapter instances share them, and constructing one closes the helper made before it.
 * Every query or change first obtains the writable database through open() or directly, so no
 * separate open call is required. The delete methods catch SQLException and print it, and the
 * insert logs any Throwable.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class EmojiDBAdapter {
    private static final String COLUMN_EMOJI_PATH = "emoji_path";
    private static final String DATABASE_NAME = "EmojiMaker.sql";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITE = "Favorite";
    private static Context context = null;
    private static DatabaseHelper DBHelper;
    private static SQLiteDatabase db;
    /**
     * Names the database file and version 1; onCreate issues no statements, so the Favorite table
     * is not built here.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, EmojiDBAdapter.DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, EmojiDBAdapter.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) {
                onCreate(database);
            }
        }
    }
    public EmojiDBAdapter(Context context) {
        EmojiDBAdapter.context = context;
        // Releases the previous helper's connection before the static reference is overwritten, so
        // only one helper stays live.
        if (DBHelper != null) {
            DBHelper.close();
        }
        DBHelper = new DatabaseHelper(EmojiDBAdapter.context);
    }

    public void close() {
        DBHelper.close();
    }

    public void deleteImagesData() {
        try {
            open();
            db.delete(TABLE_FAVORITE, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteSingleEmojiPath(String path) {
        try {
            open();
            // The path is bound to the placeholder, so quotes or other SQL characters in it are
            // matched literally; rows with no match leave the table unchanged.
            db.delete(TABLE_FAVORITE, "emoji_path = ?", new String[]{path});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Cursor getImages() {
        open();
        Cursor cursor = db.rawQuery("SELECT  * FROM Favorite", null);
        // After moveToFirst the caller can read the first row's columns directly; for an empty
        // result it returns false.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor getSingleEmojiPath(String path) {
        open();
        Cursor cursor = db.rawQuery("select * FROM Favorite where emoji_path=?", new String[]{String.valueOf(path)});
        if (cursor != null) {
            cursor.moveToFirst();
        }
        close();
        return cursor;
    }

    public EmojiDBAdapter open() throws SQLException {
        // Returns this so a call can be chained, and stores the handle in the shared db field that
        // the other methods use.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void saveEmojiPath(String path) {
        try {
            db = DBHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_EMOJI_PATH, path);
            db.insert(TABLE_FAVORITE, null, contentValues);
            // Closing db here means a later getImages or delete must reopen it, which they do
            // through open().
            db.close();
        } catch (Throwable e) {
            // Any failure while opening or inserting is logged at info level and swallowed, so
            // callers get no signal that the save failed.
            Log.i("Database", "Exception caught: " + e.getMessage(), e);
        }
    }

}
