/*
 * Reads avatar part image references from a SQLite file copied out of the app assets on first
 * construction, and returns them as BodyPartModel objects or string lists. Each face part table
 * has one column per face shape, face1 to face6, and one row per variant id, so a lookup picks a
 * column from a face position and a row from an id; tbl_cloth does the same with body1 to body6.
 * getFaceShape and getBody combine many single-row lookups, taking the current choices from
 * BoyBaseActivity.map_selected_cat. All methods share one static handle, which every query method
 * except GetRowCountofTable reopens and then closes before returning.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy.BaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper only to reach the copied file through getReadableDatabase and
 * getWritableDatabase; it never creates or migrates tables, so the schema and every row come from
 * the asset copy.
 */
public class BoyBitmojiMakerDBAdapter extends SQLiteOpenHelper {

    /**
     * The super constructor only records the name and version and does not open the file; the
     * first open happens in a query method, so copying here puts the asset file in place before
     * any open.
     */
    public BoyBitmojiMakerDBAdapter(Context c) {

        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        Log.e("Kestrel--->>", "DATABASE_NAME: " + DATABASE_NAME);
        copyDataBase(c, DATABASE_NAME);
    }

    /**
     * The parts database ships prepared in the assets under the same name. It is copied into the
     * databases folder once, before the first query opens it there.
     */
    public static void copyDataBase(Context c, String name) {
        // getDatabasePath gives the file inside the app's databases folder, which is where
        // SQLiteOpenHelper opens DATABASE_NAME from.
        File dbFile = c.getDatabasePath(name);
        // An existing file is kept as it is, so a changed asset never replaces a copy already on
        // the device; only a missing file triggers the copy.
        if (dbFile.exists()) {
            return;
        }
        // On a fresh install the databases folder may not exist yet, and FileOutputStream cannot
        // create a file in a missing folder.
        dbFile.getParentFile().mkdirs();
        // Try-with-resources closes both streams, also when a read or write throws.
        try (InputStream dbInputStream = c.getAssets().open(name);
             OutputStream outputStream = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each write uses the
            // count actually read, so a last chunk of 300 bytes writes 300 bytes, not the whole
            // 1024-byte buffer.
            while ((length = dbInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // The exception is printed and not rethrown, so the constructor returns normally and
            // the caller gets no signal that the copy did not complete.
            e.printStackTrace();
        }
    }

    /**
     * Static, so every instance of the adapter shares it. Each query method overwrites it with the
     * helper's database and then closes it through close(), so no method may count on it staying
     * open from one call to the next.
     */
    private static SQLiteDatabase db;

    /**
     * Passed to the super constructor; onCreate and onUpgrade do no schema work, so the version
     * only feeds the helper's own open logic.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String ID = "id";
    /**
     * Column of tbl_hair_treatment that ties a treatment row to a hair id; the hair treatment
     * queries filter on it instead of on id.
     */
    private static final String HAIR_ID = "hair_id";

    /**
     * Face part tables hold one column per face shape and one row per variant id; ears, eyes,
     * eyebrows and eye lines are split into left and right tables that are read as pairs, by
     * matching id or by row position.
     */
    private static final String TABLE_JAW = "tbl_jaw";
    private static final String TABLE_CLOTH = "tbl_cloth";
    private static final String TABLE_BODY = "tbl_body";
    private static final String TABLE_NOSE = "tbl_nose";
    private static final String TABLE_LIPS = "tbl_lips";
    private static final String TABLE_HAIR = "tbl_hair";
    private static final String TABLE_LEFT_EAR = "tbl_left_ear";
    private static final String TABLE_RIGHT_EAR = "tbl_right_ear";
    private static final String TABLE_LEFT_EYE = "tbl_left_eye";
    private static final String TABLE_RIGHT_EYE = "tbl_right_eye";
    private static final String TABLE_LEFT_EYEBROW = "tbl_left_eyebrow";
    private static final String TABLE_RIGHT_EYEBROW = "tbl_right_eyebrow";
    /**
     * One column per colour category; the colour getters each read a single column from it as a
     * list.
     */
    private static final String TABLE_COLOR = "tbl_color";
    private static final String TABLE_LEFT_EYELINE = "tbl_left_eyeline";
    private static final String TABLE_RIGHT_EYELINE = "tbl_right_eyeline";
    private static final String TABLE_GLASSES = "tbl_glasses";
    private static final String TABLE_HAIR_TREATMENT = "tbl_hair_treatment";
    /**
     * Read whole by getSkinTone, which fills four colour arrays from its columns by name.
     */
    private static final String TABLE_SKIN_COLOR = "tbl_skin_color";
    private static final String TABLE_CHEEK_LINE = "tbl_cheek_line";
    private static final String TABLE_HEAD_LINE = "tbl_head_line";
    private static final String TABLE_HEAD_WEAR = "tbl_head_wear";
    /**
     * Links head wear ids to an is_color flag, read by getHeadWearColorAvailable.
     */
    private static final String TABLE_HEAD_WEAR_COLOR = "tbl_head_wear_color";

    /**
     * The same name is used both to open the asset and for the file in the databases folder, so
     * the asset must carry exactly this name for the copy to find it.
     */
    private static final String DATABASE_NAME = Share.isnewuserGirl;

    /**
     * Column names of the face part tables, chosen by getSelectedFace from a position 1 to 6.
     */
    private static final String FACE1 = "face1";
    private static final String FACE2 = "face2";
    private static final String FACE3 = "face3";
    private static final String FACE4 = "face4";
    private static final String FACE5 = "face5";
    private static final String FACE6 = "face6";

    /**
     * Column names of tbl_cloth, chosen by getSelectedBody from a position 1 to 6.
     */
    private static final String BODY1 = "body1";
    private static final String BODY2 = "body2";
    private static final String BODY3 = "body3";
    private static final String BODY4 = "body4";
    private static final String BODY5 = "body5";
    private static final String BODY6 = "body6";

    /**
     * Column names of tbl_color and tbl_skin_color; getSkinTone reads its columns by literal names
     * rather than through these constants.
     */
    private static final String FACE_COLOR = "face_color";
    private static final String EYE_COLOR = "eye_color";
    private static final String FACE_LINES_COLOR = "face_lines_color";
    private static final String LIPS_COLOR = "lips_color";
    private static final String NOSE_COLOR = "nose_color";
    private static final String HAIR_COLOR = "hair_color";
    private static final String FACIAL_HAIR_COLOR = "facial_hair_color";
    private static final String EYEBROW_COLOR = "eyebrow_color";
    private static final String HAIR_TREATMENT_COLOR = "hair_treatment_color";
    private static final String HEAD_WEAR_COLOR = "head_wear_color";
    /**
     * Columns of tbl_head_wear_color, matched by id and read as a flag.
     */
    private static final String HEAD_WEAR_ID = "head_wear_id";
    private static final String IS_COLOR = "is_color";


    /**
     * The tables already exist in the copied asset, so the helper's creation hook adds nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Delegates to the empty onCreate, so a version change leaves the copied tables untouched.
        onCreate(db);

    }

    /**
     * Stores a writable handle in the shared field; the query methods fetch their own handle, so
     * they do not need this to be called first.
     */
    public void open() {
        db = this.getWritableDatabase();
    }

    /**
     * Closes the shared handle instead of calling the helper's close; a later getReadableDatabase
     * call in a query method opens a fresh one. db is null until open() or a query has run, so
     * this must follow one of them.
     */
    @Override
    public void close() {
        db.close();
    }

    /**
     * Builds one full face preview per jaw stored in the tbl_jaw row whose id is cloth_id. Each
     * preview gets that jaw plus the chosen nose, lips, hair, ears, eyes and eyebrows for the
     * matching face column, and each optional part whose selection is not 0. Every key read from
     * BoyBaseActivity.map_selected_cat below must be present, since intValue is called on the
     * value looked up.
     */
    public List<BodyPartModel> getFaceShape(int cloth_id) {
        List<BodyPartModel> list = new ArrayList<BodyPartModel>();
        // Jaw values are collected in full before the loop below, because every helper called
        // there closes the shared handle this cursor was opened on.
        List<String> lst_num = new ArrayList<String>();
        db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_JAW + " WHERE id = "
                + cloth_id;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // columns 1..6 hold the jaw for each face
                if (Share.isValid(cursor.getString(1))) {
                    lst_num.add(cursor.getString(1));
                }
                if (Share.isValid(cursor.getString(2))) {
                    lst_num.add(cursor.getString(2));
                }
                if (Share.isValid(cursor.getString(3))) {
                    lst_num.add(cursor.getString(3));
                }
                if (Share.isValid(cursor.getString(4))) {
                    lst_num.add(cursor.getString(4));
                }
                if (Share.isValid(cursor.getString(5))) {
                    lst_num.add(cursor.getString(5));
                }
                if (Share.isValid(cursor.getString(6))) {
                    lst_num.add(cursor.getString(6));
                }
            }
        }

        // The face column comes from the position in lst_num, not from the jaw column a value was
        // read from: with only columns 1, 2 and 4 valid, the third jaw is paired with face3.
        for (int i = 0; i < lst_num.size(); i++) {
            String face_name = getSelectedFace(i + 1);

            String jaw = lst_num.get(i);
            BodyPartModel model = new BodyPartModel();
            model.setJaw(jaw);

            // Required parts are looked up by face column and selected id; a selected id with no
            // matching row gives the helper's empty string.
            String nose = getNose(face_name,
                    BoyBaseActivity.map_selected_cat.get("nose").intValue());

            model.setNose(nose);

            String lips = getLips(face_name,
                    BoyBaseActivity.map_selected_cat.get("lips").intValue());
            model.setLips(lips);

            String hair = getHair(face_name,
                    BoyBaseActivity.map_selected_cat.get("hair").intValue());
            model.setHair(hair);

            // Ears, eyes and eyebrows come back as a separate BodyPartModel holding only the left
            // and right values, which are copied into this preview.
            BodyPartModel modelEar = getEars(face_name,
                    BoyBaseActivity.map_selected_cat.get("ears").intValue());

            model.setLeft_ear(modelEar.getLeft_ear());
            model.setRight_ear(modelEar.getRight_ear());

            BodyPartModel model_eyes = getEyes(face_name,
                    BoyBaseActivity.map_selected_cat.get("eyes").intValue());

            model.setLeft_eye(model_eyes.getLeft_eye());
            model.setRight_eye(model_eyes.getRight_eye());

            BodyPartModel modelEyebrow = getEyebrows(face_name,
                    BoyBaseActivity.map_selected_cat.get("eyebrow").intValue());

            model.setLeft_eyebrow(modelEyebrow.getLeft_eyebrow());
            model.setRight_eyebrow(modelEyebrow.getRight_eyebrow());

            // A selection of 0 means none, so the lookup is skipped and the preview's field stays
            // unset; the same holds for each optional part below. getFacialHair takes the face
            // position, then cloth_id as the jaw column number, then the chosen row: with i = 1,
            // cloth_id 3 and selection 5 it reads column jaw3 of tbl_facial_hair_face2 at id 5.
            if (BoyBaseActivity.map_selected_cat.get("facial_hair").intValue() != 0) {
                String facial_hair = getFacialHair(i + 1, cloth_id,
                        BoyBaseActivity.map_selected_cat.get("facial_hair").intValue());
                model.setFacial_hair(facial_hair);
            }
            if (BoyBaseActivity.map_selected_cat.get("eye_lines").intValue() != 0) {

                BodyPartModel modelEyeline = getEyelines(face_name,
                        BoyBaseActivity.map_selected_cat.get("eye_lines").intValue());

                model.setLeft_eyeline(modelEyeline.getLeft_eyeline());
                model.setRight_eyeline(modelEyeline.getRight_eyeline());
            }
            if (BoyBaseActivity.map_selected_cat.get("glasses").intValue() != 0) {
                String glasses = getGlasses(face_name,
                        BoyBaseActivity.map_selected_cat.get("glasses").intValue());
                model.setGlasses(glasses);
            }
            // The hair_treatment selection only switches this lookup on; the row itself is found
            // by the chosen hair id through the hair_id column.
            if (BoyBaseActivity.map_selected_cat.get("hair_treatment").intValue() != 0) {
                String hairTreatment = getHairTreatment(face_name,
                        BoyBaseActivity.map_selected_cat.get("hair").intValue());
                model.setHair_treatment(hairTreatment);
            }
            if (BoyBaseActivity.map_selected_cat.get("cheeklines").intValue() != 0) {
                String cheekline = getCheekline(face_name,
                        BoyBaseActivity.map_selected_cat.get("cheeklines").intValue());
                model.setCheeklines(cheekline);
            }
            if (BoyBaseActivity.map_selected_cat.get("headlines").intValue() != 0) {
                String headline = getHeadline(face_name,
                        BoyBaseActivity.map_selected_cat.get("headlines").intValue());
                model.setHeadline(headline);
            }

            if (BoyBaseActivity.map_selected_cat.get("head_wear").intValue() != 0) {
                String headWear = getHeadwear(face_name,
                        BoyBaseActivity.map_selected_cat.get("head_wear").intValue());
                model.setHead_wear(headWear);
            }
            list.add(model);
        }

        // The jaw cursor is closed only after the loop; close() then closes the handle that the
        // last helper call reopened.
        cursor.close();
        close();

        return list;
    }

    /**
     * Returns one entry per valid value in column 1 of tbl_body, in row order, each paired with
     * the cloth at row cloth_id of the matching body column of tbl_cloth. All body values are read
     * before getCloth runs, because getCloth closes the shared handle.
     */
    public List<BodyPartModel> getBody(int cloth_id) {
        List<BodyPartModel> list = new ArrayList<BodyPartModel>();
        List<String> lst_num = new ArrayList<String>();
        db = this.getReadableDatabase();
        db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_BODY, null);
        Log.e("lst_body", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(1))) {
                    lst_num.add(cursor.getString(1));
                }
            }
        }

        // The i-th body uses column body(i+1): with three valid bodies and cloth_id 4, the third
        // entry gets column body3 of tbl_cloth at row 4. Positions above 6 fall back to body1 in
        // getSelectedBody.
        for (int i = 0; i < lst_num.size(); i++) {
            String body_name = getSelectedBody(i + 1);

            BodyPartModel model = new BodyPartModel();
            model.setBody(lst_num.get(i));
            String cloth = getCloth(body_name, cloth_id);
            model.setCloth(cloth);
            list.add(model);

        }
        cursor.close();
        close();

        return list;
    }

    /**
     * Lists every valid cell of one body column of tbl_cloth. The argument is a body position
     * mapped by getSelectedBody, so 2 reads column body2 and any value outside 1 to 6 reads body1.
     */
    public List<String> getAllCloths(int cloth_id) {

        List<String> list = new ArrayList<String>();

        String body_number = getSelectedBody(cloth_id);

        String query = "SELECT " + body_number + " FROM " + TABLE_CLOTH;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Invalid cells are dropped, so the list can be shorter than the table and its
                // index does not always equal row position.
                if (Share.isValid(cursor.getString(0))) {
                    list.add(cursor.getString(0));
                }

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Lists the nose column for one face position across all rows with no validity filter, so null
     * or empty cells keep their place and the index follows the cursor's row order.
     */
    public List<String> getAllNose(int nose_id) {

        List<String> list = new ArrayList<String>();

        String face_name = "";

        face_name = getSelectedFace(nose_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_NOSE;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Returns the nose cell at one id of a face column. The loop keeps the last row read, and the
     * result stays empty when no row has that id.
     */
    private String getNose(String face_name, int nose_id) {

        String query = "SELECT " + face_name + " FROM " + TABLE_NOSE
                + " WHERE id = " + nose_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());
        String nose = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nose = cursor.getString(0);
            }
        }

        cursor.close();
        close();

        return nose;
    }

    /**
     * Like getAllNose but over tbl_lips: one unfiltered entry per row, in cursor order, for the
     * face column at the given position.
     */
    public List<String> getAllLips(int lips_id) {

        List<String> list = new ArrayList<String>();

        String face_name = "";

        face_name = getSelectedFace(lips_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_LIPS;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                list.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Returns the lips cell at one id of the given face column, or an empty string when no row has
     * that id.
     */
    public String getLips(String face_name, int lips_id) {

        String lips = "";
        String query = "SELECT " + face_name + " FROM " + TABLE_LIPS
                + " WHERE id = " + lips_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                lips = cursor.getString(0);
            }
        }

        cursor.close();
        close();

        return lips;
    }

    /**
     * Lists every jaw of one face column in row order, unfiltered, unlike getFaceShape which reads
     * all six columns of a single row.
     */
    public List<String> getAllJaw(int face_id) {

        List<String> list = new ArrayList<String>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_JAW;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                list.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Lists the hair column of one face position for all rows; empty cells stay in the list so
     * positions line up with the rows.
     */
    public List<String> getAllHair(int face_id) {

        List<String> list = new ArrayList<String>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_HAIR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                list.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Returns the hair cell at one id of the given face column; an id with no row leaves the empty
     * string.
     */
    public String getHair(String face_name, int hair_id) {

        String query = "SELECT " + face_name + " FROM " + TABLE_HAIR
                + " WHERE id = " + hair_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());
        String hair = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                hair = cursor.getString(0);
            }
        }

        cursor.close();
        close();

        return hair;
    }

    /**
     * Picks the face column from a position and the row by hair id, and returns a single value.
     * Only valid cells replace the result, so an empty cell leaves the earlier value, or the empty
     * string if none came before.
     */
    public String getAllHairTreatment(int face_id, int hair_id) {

        String hair_treatment = "";

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_HAIR_TREATMENT + " WHERE " + HAIR_ID + " = " + hair_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    hair_treatment = cursor.getString(0);
                }

            }
        }

        cursor.close();
        close();

        return hair_treatment;
    }

    /**
     * Same row choice as getAllHairTreatment but with the face column given directly and no
     * validity check, so an empty or null cell is returned as read.
     */
    public String getHairTreatment(String face_name, int hair_id) {

        String query = "SELECT " + face_name + " FROM " + TABLE_HAIR_TREATMENT + " WHERE " + HAIR_ID + " = " + hair_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());
        String hair_treatment = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                hair_treatment = cursor.getString(0);
            }
        }

        cursor.close();
        close();

        return hair_treatment;
    }

    /**
     * Colour getters skip invalid cells, so their lists can be shorter than tbl_color: with the
     * hair treatment colour empty in row 2, row 3's colour becomes the second entry.
     */
    public List<String> getHairTreatmentColor() {

        List<String> list = new ArrayList<String>();

        String query = "SELECT " + HAIR_TREATMENT_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    list.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Reads the left and right ear at one id from two separate tables using the same face column;
     * both cursors are open on the shared handle together. A side stays unset on the model when
     * its table has no such id.
     */
    public BodyPartModel getEars(String ear_name, int ear_id) {

        BodyPartModel model = new BodyPartModel();
        String query = "SELECT " + ear_name + " FROM " + TABLE_LEFT_EAR
                + " WHERE id = " + ear_id;
        String query1 = "SELECT " + ear_name + " FROM " + TABLE_RIGHT_EAR
                + " WHERE id = " + ear_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Cursor cursor1 = db.rawQuery(query1, null);

        Log.e("getCount", "leftcursor --> " + cursor.getCount());
        Log.e("getCount", "rightcursor --> " + cursor1.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                model.setLeft_ear(cursor.getString(0));
            }
        }

        if (cursor1 != null) {
            while (cursor1.moveToNext()) {
                model.setRight_ear(cursor1.getString(0));
            }
        }

        cursor.close();
        cursor1.close();
        close();

        return model;
    }

    /**
     * Left ears fill the list first, one model per row; the right ear loop then replaces model i
     * with a new one holding both sides. The right table must have no more rows than the left,
     * since list.get(i) throws once i reaches the left count; with fewer right rows the remaining
     * models keep only a left ear.
     */
    public List<BodyPartModel> getAllEars(int face_id) {

        List<BodyPartModel> list = new ArrayList<BodyPartModel>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_LEFT_EAR;
        String query1 = "SELECT " + face_name + " FROM " + TABLE_RIGHT_EAR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Cursor cursor1 = db.rawQuery(query1, null);

        Log.e("getCount", "leftcursor --> " + cursor.getCount());
        Log.e("getCount", "rightcursor --> " + cursor1.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                String barcode = cursor.getString(0);
                BodyPartModel model = new BodyPartModel();
                model.setLeft_ear(barcode);

                list.add(model);
            }
        }
        if (cursor1 != null) {
            // pair each right ear with the left ear of the same row
            int i = 0;
            while (cursor1.moveToNext()) {
                String barcode1 = cursor1.getString(0);

                String barcode = list.get(i).getLeft_ear();
                BodyPartModel model = new BodyPartModel();
                model.setLeft_ear(barcode);
                model.setRight_ear(barcode1);

                list.set(i, model);
                i++;
            }
        }

        cursor.close();
        cursor1.close();
        close();

        return list;
    }

    /**
     * Reads left and right eye lines at one id from their two tables with the same face column;
     * either side stays unset when its table lacks the id.
     */
    public BodyPartModel getEyelines(String face_name, int eyeline_id) {

        BodyPartModel model = new BodyPartModel();
        String query = "SELECT " + face_name + " FROM " + TABLE_LEFT_EYELINE
                + " WHERE id = " + eyeline_id;
        String query1 = "SELECT " + face_name + " FROM " + TABLE_RIGHT_EYELINE
                + " WHERE id = " + eyeline_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Cursor cursor1 = db.rawQuery(query1, null);

        Log.e("getCount", "leftcursor --> " + cursor.getCount());
        Log.e("getCount", "rightcursor --> " + cursor1.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                model.setLeft_eyeline(cursor.getString(0));
            }
        }

        if (cursor1 != null) {
            while (cursor1.moveToNext()) {
                model.setRight_eyeline(cursor1.getString(0));
            }
        }

        cursor.close();
        cursor1.close();
        close();

        return model;
    }

    /**
     * Pairs eye lines by row position as getAllEars does: with 5 left rows and 5 right rows, model
     * 3 gets left row 3 and right row 3. More right rows than left makes list.get(i) throw.
     */
    public List<BodyPartModel> getAllEyeLines(int face_id) {

        List<BodyPartModel> list = new ArrayList<BodyPartModel>();

        String face_name = "";
        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_LEFT_EYELINE;
        String query1 = "SELECT " + face_name + " FROM " + TABLE_RIGHT_EYELINE;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Cursor cursor1 = db.rawQuery(query1, null);

        Log.e("getCount", "leftcursor --> " + cursor.getCount());
        Log.e("getCount", "rightcursor --> " + cursor1.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                String barcode = cursor.getString(0);
                BodyPartModel model = new BodyPartModel();
                model.setLeft_eyeline(barcode);

                list.add(model);
            }
        }
        if (cursor1 != null) {
            int i = 0;
            while (cursor1.moveToNext()) {
                String barcode1 = cursor1.getString(0);

                String barcode = list.get(i).getLeft_eyeline();
                BodyPartModel model = new BodyPartModel();
                model.setLeft_eyeline(barcode);
                model.setRight_eyeline(barcode1);

                list.set(i, model);
                i++;
            }
        }

        cursor.close();
        cursor1.close();
        close();

        return list;
    }

    /**
     * Reads left and right eyes at one id from their two tables, using the given face column for
     * both.
     */
    public BodyPartModel getEyes(String eye_name, int eye_id) {

        BodyPartModel model = new BodyPartModel();
        String query = "SELECT " + eye_name + " FROM " + TABLE_LEFT_EYE
                + " WHERE id = " + eye_id;
        String query1 = "SELECT " + eye_name + " FROM " + TABLE_RIGHT_EYE
                + " WHERE id = " + eye_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Cursor cursor1 = db.rawQuery(query1, null);

        Log.e("getCount", "leftcursor --> " + cursor.getCount());
        Log.e("getCount", "rightcursor --> " + cursor1.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                model.setLeft_eye(cursor.getString(0));
            }
        }

        if (cursor1 != null) {
            while (cursor1.moveToNext()) {
                model.setRight_eye(cursor1.getString(0));
            }
        }

        cursor.close();
        cursor1.close();
        close();

        return model;
    }

    /**
     * Builds left eye models from every left row, then rebuilds each one with the right eye of the
     * same row position, as getAllEars does.
     */
    public List<BodyPartModel> getAllEyes(int face_id) {

        List<BodyPartModel> list = new ArrayList<BodyPartModel>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_LEFT_EYE;
        String query1 = "SELECT " + face_name + " FROM " + TABLE_RIGHT_EYE;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Cursor cursor1 = db.rawQuery(query1, null);

        Log.e("getCount", "leftcursor --> " + cursor.getCount());
        Log.e("getCount", "rightcursor --> " + cursor1.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                String barcode = cursor.getString(0);
                BodyPartModel model = new BodyPartModel();
                model.setLeft_eye(barcode);

                list.add(model);
            }
        }
        if (cursor1 != null) {
            int i = 0;
            while (cursor1.moveToNext()) {
                String barcode1 = cursor1.getString(0);

                String barcode = list.get(i).getLeft_eye();
                BodyPartModel model = new BodyPartModel();
                model.setLeft_eye(barcode);
                model.setRight_eye(barcode1);

                list.set(i, model);
                i++;
            }
        }

        cursor.close();
        cursor1.close();
        close();

        return list;
    }

    /**
     * Reads left and right eyebrows at one id from their two tables; each side keeps the last row
     * read, or stays unset when its table has no such id.
     */
    public BodyPartModel getEyebrows(String eyebrow_name, int eyebrow_id) {

        BodyPartModel model = new BodyPartModel();
        String query = "SELECT " + eyebrow_name + " FROM " + TABLE_LEFT_EYEBROW
                + " WHERE id = " + eyebrow_id;
        String query1 = "SELECT " + eyebrow_name + " FROM "
                + TABLE_RIGHT_EYEBROW + " WHERE id = " + eyebrow_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Cursor cursor1 = db.rawQuery(query1, null);

        Log.e("getCount", "leftcursor --> " + cursor.getCount());
        Log.e("getCount", "rightcursor --> " + cursor1.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                model.setLeft_eyebrow(cursor.getString(0));
            }
        }

        if (cursor1 != null) {
            while (cursor1.moveToNext()) {
                model.setRight_eyebrow(cursor1.getString(0));
            }
        }

        cursor.close();
        cursor1.close();
        close();

        return model;
    }

    /**
     * Pairs eyebrows by row position as getAllEars does; the right table must not have more rows
     * than the left.
     */
    public List<BodyPartModel> getAllEyeBrows(int face_id) {

        List<BodyPartModel> list = new ArrayList<BodyPartModel>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_LEFT_EYEBROW;
        String query1 = "SELECT " + face_name + " FROM " + TABLE_RIGHT_EYEBROW;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Cursor cursor1 = db.rawQuery(query1, null);

        Log.e("getCount", "leftcursor --> " + cursor.getCount());
        Log.e("getCount", "rightcursor --> " + cursor1.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                String barcode = cursor.getString(0);
                BodyPartModel model = new BodyPartModel();
                model.setLeft_eyebrow(barcode);

                list.add(model);
            }
        }
        if (cursor1 != null) {
            int i = 0;
            while (cursor1.moveToNext()) {
                String barcode1 = cursor1.getString(0);

                String barcode = list.get(i).getLeft_eyebrow();
                BodyPartModel model = new BodyPartModel();
                model.setLeft_eyebrow(barcode);
                model.setRight_eyebrow(barcode1);

                list.set(i, model);
                i++;
            }
        }

        cursor.close();
        cursor1.close();
        close();

        return list;
    }

    /**
     * Lists the glasses column of one face position across all rows, unfiltered, so empty cells
     * keep their index.
     */
    public List<String> getAllGlasses(int face_id) {

        List<String> list = new ArrayList<String>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_GLASSES;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                list.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Facial hair is split into one table per face, tbl_facial_hair_faceN, with columns jaw1, jaw2
     * and so on; both names are built from the numbers, so face 2 and jaw_number 3 query column
     * jaw3 of tbl_facial_hair_face2. Only valid cells replace the result; is_valid feeds only the
     * log line.
     */
    public String getFacialHair(int face, int jaw_number, int face_id) {

        boolean is_valid = false;
        String query = "SELECT jaw" + jaw_number + " FROM tbl_facial_hair_face"
                + face + " WHERE id = " + face_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getFacialHair getCount", "--> " + cursor.getCount());
        String facial_hair = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String hair = cursor.getString(0);
                if (Share.isValid(hair)) {
                    facial_hair = hair;
                    is_valid = true;
                }
            }
        }

        cursor.close();
        close();

        Log.e("getFacialHair isAvail", "--> " + is_valid);

        return facial_hair;
    }

    /**
     * Same query as getFacialHair but returns the last cell as read, even when it is empty or
     * null.
     */
    public String getJawFacialHair(int face, int jaw_number, int face_id) {

        String query = "SELECT jaw" + jaw_number + " FROM tbl_facial_hair_face"
                + face + " WHERE id = " + face_id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getJawFacialHair", "getCount --> " + cursor.getCount());
        String facial_hair = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                facial_hair = cursor.getString(0);
            }
        }

        cursor.close();
        close();

        return facial_hair;
    }

    /**
     * Lists every valid cell of one jaw column in one face's facial hair table; face 1 and
     * jaw_number 2 read jaw2 of tbl_facial_hair_face1.
     */
    public List<String> getAllFacialHair(int face, int jaw_number) {

        List<String> list = new ArrayList<String>();

        String query = "SELECT jaw" + jaw_number + " FROM tbl_facial_hair_face"
                + face;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String jaw = cursor.getString(0);
                if (Share.isValid(jaw))
                    list.add(jaw);

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Reads the same hair_color column that HAIR_COLOR names, with invalid cells skipped.
     */
    public List<String> getHairColor() {

        List<String> list = new ArrayList<String>();

        String query = "SELECT hair_color FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    list.add(cursor.getString(0));
                }

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Lists the head wear column of one face position for all rows, keeping empty cells so list
     * positions match rows.
     */
    public List<String> getAllHeadwear(int face_id) {

        List<String> list = new ArrayList<String>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM tbl_head_wear";
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                list.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Lists the head line column of one face position across every row, unfiltered.
     */
    public List<String> getAllHeadLines(int face_id) {

        List<String> list = new ArrayList<String>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_HEAD_LINE;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                list.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Lists the cheek line column of one face position across every row, unfiltered.
     */
    public List<String> getAllCheekLines(int face_id) {

        List<String> list = new ArrayList<String>();

        String face_name = "";

        face_name = getSelectedFace(face_id);

        String query = "SELECT " + face_name + " FROM " + TABLE_CHEEK_LINE;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                list.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Valid head wear colours from tbl_color, in row order, with empty cells left out.
     */
    public List<String> getHeadWearColor() {

        List<String> list = new ArrayList<String>();

        String query = "SELECT " + HEAD_WEAR_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    list.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Valid facial hair colours from tbl_color, in row order, with empty cells left out.
     */
    public List<String> getFacialHairColor() {

        List<String> list = new ArrayList<String>();

        String query = "SELECT " + FACIAL_HAIR_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    list.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Valid eyebrow colours from tbl_color, in row order, with empty cells left out.
     */
    public List<String> getEyebrowColor() {

        List<String> list = new ArrayList<String>();

        String query = "SELECT " + EYEBROW_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    list.add(cursor.getString(0));
                }

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Reads the eye_color column of tbl_color, keeping only valid cells.
     */
    public List<String> getPupilColor() {

        List<String> list = new ArrayList<String>();

        String query = "SELECT " + EYE_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    list.add(cursor.getString(0));
                }

            }
        }

        cursor.close();
        close();

        return list;
    }

    /**
     * Boolean.valueOf gives true only for the text true in any letter case, so values such as 1 or
     * yes give false. With several rows for one head wear id the last valid one decides, and no
     * row at all gives false.
     */
    public boolean getHeadWearColorAvailable(int head_wear_id) {

        boolean is_available = false;
        String query = "SELECT " + IS_COLOR + " FROM " + TABLE_HEAD_WEAR_COLOR + " WHERE " + HEAD_WEAR_ID + " = " + head_wear_id;
        db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    is_available = Boolean.valueOf(cursor.getString(0));
                }

            }
        }

        cursor.close();
        close();

        return is_available;
    }

    /**
     * Fills four static colour arrays on BaseFragment from tbl_skin_color, each sized to the row
     * count and indexed by id minus one.
     */
    public void getSkinTone() {

        String query = "SELECT * FROM " + TABLE_SKIN_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        int total_color = cursor.getCount();
        Log.e("getSkinTone", "total_color --> " + total_color);

        // With no rows the arrays are not replaced and keep whatever they held before.
        if (cursor != null && total_color > 0) {
            BaseFragment.ary_face_color = new String[total_color];
            BaseFragment.ary_face_lines_color = new String[total_color];
            BaseFragment.ary_lips_color = new String[total_color];
            BaseFragment.ary_nose_color = new String[total_color];

            if (cursor.moveToFirst()) {
                int id = 0;
                String face_color = "";
                String face_lines_color = "";
                String lips_color = "";
                String nose_color = "";
                do {
                    // An id of 0 keeps the previous row's id, and an invalid colour keeps the
                    // previous row's colour, so values carry forward from row to row. Every id
                    // must lie in 1 to the row count: with 4 rows, id 3 fills index 2 and id 5
                    // would throw ArrayIndexOutOfBoundsException.
                    if (cursor.getInt(cursor.getColumnIndex("id")) != 0) {
                        id = cursor.getInt(cursor.getColumnIndex("id"));
                    }
                    if (Share.isValid(cursor.getString(cursor.getColumnIndex("face_color")))) {
                        face_color = cursor.getString(cursor.getColumnIndex("face_color"));
                    }
                    if (Share.isValid(cursor.getString(cursor.getColumnIndex("face_lines_color")))) {
                        face_lines_color = cursor.getString(cursor.getColumnIndex("face_lines_color"));
                    }
                    if (Share.isValid(cursor.getString(cursor.getColumnIndex("lips_color")))) {
                        lips_color = cursor.getString(cursor.getColumnIndex("lips_color"));
                    }
                    if (Share.isValid(cursor.getString(cursor.getColumnIndex("nose_color")))) {
                        nose_color = cursor.getString(cursor.getColumnIndex("nose_color"));
                    }

                    // ids start at 1
                    BaseFragment.ary_face_color[id - 1] = face_color;
                    BaseFragment.ary_face_lines_color[id - 1] = face_lines_color;
                    BaseFragment.ary_lips_color[id - 1] = lips_color;
                    BaseFragment.ary_nose_color[id - 1] = nose_color;

                } while (cursor.moveToNext());
            }

        }

        cursor.close();
        close();

    }

    /**
     * Counts the tbl_jaw rows with a compiled COUNT(*) statement; only the statement is closed, so
     * the shared handle stays open afterwards, unlike in the other query methods.
     */
    public long GetRowCountofTable() {
        db = this.getReadableDatabase();
        String sql = "SELECT COUNT(*) FROM " + TABLE_JAW;
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    /**
     * Returns the cheek line cell at one id of the given face column; with no such row the result
     * is the empty string.
     */
    private String getCheekline(String face_name, int id) {
        String cheekline = "";
        String query = "SELECT " + face_name + " FROM " + TABLE_CHEEK_LINE + " WHERE id = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                cheekline = cursor.getString(0);

            }
        }

        cursor.close();
        close();

        return cheekline;
    }

    /**
     * Returns the head wear cell at one id of the given face column, keeping the last row read.
     */
    private String getHeadwear(String face_name, int id) {
        String headwear = "";
        String query = "SELECT " + face_name + " FROM " + TABLE_HEAD_WEAR + " WHERE id = " + id;
        db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                headwear = cursor.getString(0);

            }
        }

        cursor.close();
        close();

        return headwear;
    }

    /**
     * Returns the head line cell at one id of the given face column, or an empty string when the
     * id has no row.
     */
    private String getHeadline(String face_name, int id) {
        String headline = "";
        String query = "SELECT " + face_name + " FROM " + TABLE_HEAD_LINE + " WHERE id = " + id;
        db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                headline = cursor.getString(0);

            }
        }

        cursor.close();
        close();

        return headline;
    }

    /**
     * Returns the cloth at row id of one body column of tbl_cloth; getBody passes the same id for
     * every body position.
     */
    private String getCloth(String body_name, int id) {
        String cloth = "";
        String query = "SELECT " + body_name + " FROM " + TABLE_CLOTH + " WHERE id = " + id;
        db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                cloth = cursor.getString(0);

            }
        }

        cursor.close();
        close();

        return cloth;
    }

    /**
     * Returns the glasses cell at one id of the given face column; the loop keeps the last row
     * read.
     */
    private String getGlasses(String face_name, int id) {
        String glasses = "";
        String query = "SELECT " + face_name + " FROM " + TABLE_GLASSES + " WHERE id = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {
            while (cursor.moveToNext()) {
                glasses = cursor.getString(0);

            }
        }

        cursor.close();
        close();

        return glasses;
    }

    /**
     * Maps positions 1 to 6 to the face columns; any other value, including 0 and negatives, falls
     * through the switch to face1.
     */
    @NonNull
    private String getSelectedFace(int face_position) {
        String face_name = FACE1;
        switch (face_position) {
            case 1:
                face_name = FACE1;
                break;
            case 2:
                face_name = FACE2;
                break;
            case 3:
                face_name = FACE3;
                break;
            case 4:
                face_name = FACE4;
                break;
            case 5:
                face_name = FACE5;
                break;
            case 6:
                face_name = FACE6;
                break;
        }
        return face_name;
    }

    /**
     * Maps positions 1 to 6 to the body columns of tbl_cloth; any other value falls through the
     * switch to body1.
     */
    @NonNull
    private String getSelectedBody(int body_position) {
        String body_name = BODY1;
        switch (body_position) {
            case 1:
                body_name = BODY1;
                break;
            case 2:
                body_name = BODY2;
                break;
            case 3:
                body_name = BODY3;
                break;
            case 4:
                body_name = BODY4;
                break;
            case 5:
                body_name = BODY5;
                break;
            case 6:
                body_name = BODY6;
                break;
        }
        return body_name;
    }
}
