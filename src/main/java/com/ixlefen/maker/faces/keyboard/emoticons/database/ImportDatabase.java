/*
 * Copies prepackaged database content from three static input streams held by DashboardActivity
 * into files in the app's database directory: BitmojiFavdb.sql, EmojiMaker.sql and AvtarMaker.sql.
 * Each target file has two methods with identical bodies. Each method opens its target file,
 * drains the matching stream into it in 1024-byte chunks and closes both. The method closes the
 * shared stream, so that stream must be assigned again before each call. Opening the output file
 * first truncates any existing database, even when the read then fails.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.database;

import com.ixlefen.maker.faces.keyboard.emoticons.EmojiMakerApplication;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.DashboardActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImportDatabase {
    /**
     * Writes the favourites database from DashboardActivity.bitmojiDatabaseInputStream. Any
     * exception, including one from a null stream, is printed and swallowed, so callers get no
     * signal that the copy failed.
     */
    public static void copyBitmojiDataBase() {
        // Both resources sit in the try header, so they are closed even when reading throws. If
        // the output file cannot be opened, the input resource is never reached and stays open.
        try (OutputStream outputStream = new FileOutputStream(EmojiMakerApplication.getAppContext().getDatabasePath("BitmojiFavdb.sql"));
             InputStream dbInputStream = DashboardActivity.bitmojiDatabaseInputStream) {
            // The buffer gives fixed 1024-byte chunks. A 2500-byte stream is copied as writes of
            // 1024, 1024 and 452 bytes, and only the filled part of the buffer is written each
            // time.
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = dbInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            dbInputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same target file and source stream as copyBitmojiDataBase, with an identical body.
     */
    public static void copyBitmojiDataBaseMain() {
        try (OutputStream outputStream = new FileOutputStream(EmojiMakerApplication.getAppContext().getDatabasePath("BitmojiFavdb.sql"));
             InputStream dbInputStream = DashboardActivity.bitmojiDatabaseInputStream) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = dbInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            dbInputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies DashboardActivity.emojiDatabaseInputStream into EmojiMaker.sql, using the same
     * chunked loop and silent error handling.
     */
    public static void copyEmojiDataBase() {
        try (OutputStream outputStream = new FileOutputStream(EmojiMakerApplication.getAppContext().getDatabasePath("EmojiMaker.sql"));
             InputStream dbInputStream = DashboardActivity.emojiDatabaseInputStream) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = dbInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            dbInputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to copyEmojiDataBase: same stream, same destination file.
     */
    public static void copyEmojiDataBaseMain() {
        try (OutputStream outputStream = new FileOutputStream(EmojiMakerApplication.getAppContext().getDatabasePath("EmojiMaker.sql"));
             InputStream dbInputStream = DashboardActivity.emojiDatabaseInputStream) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = dbInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            dbInputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies DashboardActivity.avtarDatabaseInputStream into AvtarMaker.sql. If reading fails
     * midway a partial file remains, because bytes already written are not removed.
     */
    public static void copyAvtarDataBase() {
        try (OutputStream outputStream = new FileOutputStream(EmojiMakerApplication.getAppContext().getDatabasePath("AvtarMaker.sql"));
             InputStream dbInputStream = DashboardActivity.avtarDatabaseInputStream) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = dbInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            dbInputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical body to copyAvtarDataBase, writing AvtarMaker.sql from the same shared stream.
     */
    public static void copyAvtarDataBaseMain() {
        try (OutputStream outputStream = new FileOutputStream(EmojiMakerApplication.getAppContext().getDatabasePath("AvtarMaker.sql"));
             InputStream dbInputStream = DashboardActivity.avtarDatabaseInputStream) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = dbInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            dbInputStream.close();
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
