/*
 * Stores and reads favourite emoji file paths in the emoji_path column of a Favorite table in the
 * AvtarMaker.sql SQLite database. The helper, context and database handle are static, so every
 * AvtarDBAdapter instance shares one open-helper and one connection, and building a new adapter
 * closes the previous helper. Each operation calls open(), or fetches the writable database
 * itself, before touching db, so callers need not open first. The read methods return a cursor
 * already moved to its first row.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AvtarDBAdapter {

    private static final String COLUMN_EMOJI_PATH = "emoji_path";
    private static final String DATABASE_NAME = "AvtarMaker.sql";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FAVORITE = "Favorite";
    private static Context context;
    private static DatabaseHelper DBHelper;
    private static SQLiteDatabase db;
    /**
     * Opens the database file at version 1 with the default cursor factory; its onCreate defines
     * no tables, so this helper does not create the Favorite table.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, AvtarDBAdapter.DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, AvtarDBAdapter.DATABASE_VERSION);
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

    public AvtarDBAdapter(Context context) {
        AvtarDBAdapter.context = context;
        // Closing the helper left by an earlier adapter releases its connection before the shared
        // static field is replaced.
        if (DBHelper != null) {
            DBHelper.close();
        }
        DBHelper = new DatabaseHelper(AvtarDBAdapter.context);
    }

    public void close() {
        DBHelper.close();
    }

    public void deleteImagesData() {
        try {
            open();
            // A null where clause removes every row of Favorite.
            db.delete("Favorite", null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteSingleEmojiPath(String path) {
        try {
            open();
            db.delete("Favorite", "emoji_path = ?", new String[]{path});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Cursor getImages() {
        open();
        Cursor cursor = db.rawQuery("SELECT  * FROM Favorite", null);
        if (cursor != null) {
            // Positions the cursor on the first row so callers can read at once; on an empty table
            // moveToFirst returns false and no row is current.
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

    public AvtarDBAdapter open() throws SQLException {
        // getWritableDatabase opens or creates the file on first use, and later calls return the
        // same handle while it stays open.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void saveEmojiPath(String path) {
        try {
            db = DBHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("emoji_path", path);
            db.insert("Favorite", null, contentValues);
            // Closes the shared handle right after the insert, so the next operation reopens it
            // through open() or getWritableDatabase.
            db.close();
        } catch (Throwable e) {
            Log.i("Database", "Exception caught: " + e.getMessage(), e);
        }
    }

}
