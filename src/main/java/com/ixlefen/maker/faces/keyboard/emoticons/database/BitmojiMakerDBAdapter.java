/*
 * Reads avatar part images and colour lists from an SQLite database whose part tables hold one row
 * per item, with an id column and six face columns (face1 to face6) or six body columns (body1 to
 * body6). Each query method gets a handle into the static db field, runs one or two raw queries,
 * copies the values into strings, lists or BodyPartModel objects, and then closes its cursors and
 * that handle. getFaceShape and getBody build one complete face or body per column by calling the
 * single-row lookups below once per part, so one call opens and closes the database many times.
 * The same static field serves every method and instance, so close() only works after open() or a
 * query method has set it. getSkinTone returns nothing and fills static arrays on BaseFragment
 * instead.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.activity.BaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass used only for reading. onCreate is empty, so the tables and rows must
 * already be in the database file before any query runs, or rawQuery fails on a missing table.
 */
public class BitmojiMakerDBAdapter extends SQLiteOpenHelper {

    /**
     * The file name is taken from Share.isNewUser when the class loads. Every instance opens this
     * same file.
     */
    private static final String DATABASE_NAME = Share.isNewUser;

    /**
     * Version 1. The helper calls onUpgrade only when the stored version is lower than this, and
     * onCreate only for a file with no version yet.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Part tables. Most of them are queried by a faceN column and the id column. tbl_cloth is
     * queried by bodyN columns. The facial hair tables are not listed here, because their names
     * are built at run time as tbl_facial_hair_face plus a face number.
     */
    private static final String TABLE_JAW = "tbl_jaw";
    private static final String TABLE_NOSE = "tbl_nose";
    private static final String TABLE_LIPS = "tbl_lips";
    private static final String TABLE_LEFT_EYE = "tbl_left_eye";
    private static final String TABLE_RIGHT_EYE = "tbl_right_eye";
    private static final String TABLE_LEFT_EYEBROW = "tbl_left_eyebrow";
    private static final String TABLE_RIGHT_EYEBROW = "tbl_right_eyebrow";
    private static final String TABLE_LEFT_EYELINE = "tbl_left_eyeline";
    private static final String TABLE_RIGHT_EYELINE = "tbl_right_eyeline";
    private static final String TABLE_HAIR = "tbl_hair";
    private static final String TABLE_GLASSES = "tbl_glasses";
    private static final String TABLE_HAIR_TREATMENT = "tbl_hair_treatment";
    private static final String TABLE_CHEEK_LINE = "tbl_cheek_line";
    private static final String TABLE_HEAD_LINE = "tbl_head_line";
    private static final String TABLE_HEAD_WEAR = "tbl_head_wear";
    private static final String TABLE_HEAD_WEAR_COLOR = "tbl_head_wear_color";
    private static final String TABLE_LEFT_EAR = "tbl_left_ear";
    private static final String TABLE_RIGHT_EAR = "tbl_right_ear";
    private static final String TABLE_BODY = "tbl_body";
    private static final String TABLE_CLOTH = "tbl_cloth";
    /**
     * Shared colour table. Each palette getter reads one of its columns and drops values that
     * Share.isValid rejects.
     */
    private static final String TABLE_COLOR = "tbl_color";
    private static final String TABLE_SKIN_COLOR = "tbl_skin_color";

    /**
     * Row key for most tables. The id to match is passed in and concatenated into the SQL as an
     * int, so only numbers end up in the WHERE clause.
     */
    private static final String ID = "id";
    /**
     * getSelectedFace maps face numbers 1 to 6 onto these six column names.
     */
    private static final String FACE1 = "face1";
    private static final String FACE2 = "face2";
    private static final String FACE3 = "face3";
    private static final String FACE4 = "face4";
    private static final String FACE5 = "face5";
    private static final String FACE6 = "face6";
    /**
     * getSelectedBody maps body numbers 1 to 6 onto these six column names, which are used for
     * tbl_cloth.
     */
    private static final String BODY1 = "body1";
    private static final String BODY2 = "body2";
    private static final String BODY3 = "body3";
    private static final String BODY4 = "body4";
    private static final String BODY5 = "body5";
    private static final String BODY6 = "body6";
    /**
     * Columns of tbl_skin_color that getSkinTone copies into BaseFragment's arrays.
     */
    private static final String FACE_COLOR = "face_color";
    private static final String FACE_LINES_COLOR = "face_lines_color";
    private static final String LIPS_COLOR = "lips_color";
    private static final String NOSE_COLOR = "nose_color";
    private static final String EYE_COLOR = "eye_color";
    private static final String EYEBROW_COLOR = "eyebrow_color";
    /**
     * Read as text and turned into a boolean by Boolean.valueOf in getHeadWearColorAvailable, so
     * only the text "true" in any letter case gives true.
     */
    private static final String IS_COLOR = "is_color";
    private static final String HEAD_WEAR_COLOR = "head_wear_color";
    /**
     * Hair treatment rows are matched on this column rather than on id. That lets them be looked
     * up with the selected hair's id.
     */
    private static final String HAIR_ID = "hair_id";
    private static final String HAIR_TREATMENT_COLOR = "hair_treatment_color";
    private static final String HAIR_COLOR = "hair_color";
    private static final String FACIAL_HAIR_COLOR = "facial_hair_color";
    /**
     * Key column of tbl_head_wear_color, matched against the head wear id passed to
     * getHeadWearColorAvailable.
     */
    private static final String HEAD_WEAR_ID = "head_wear_id";


    /**
     * Static, so every instance and method shares one handle. Each query reassigns it, and the
     * close() at the end of that query closes it again.
     */
    private static SQLiteDatabase db;

    /**
     * Only stores the name and version. No file is opened until open() or a query method calls
     * getReadableDatabase or getWritableDatabase.
     */
    public BitmojiMakerDBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Intentionally empty. A database with no stored version gets no tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // Delegates to the empty onCreate, so a version change leaves the tables as they are.
        onCreate(sqLiteDatabase);

    }

    /**
     * Opens a writable handle into the shared field. The query methods do not depend on this,
     * because each one fetches its own handle first.
     */
    public void open() {

        db = getWritableDatabase();

    }

    /**
     * Closes only the handle held in the static field, not the helper as a whole. Calling it
     * before anything has set db throws a NullPointerException.
     */
    @Override
    public void close() {
        db.close();
    }

    /**
     * Fills four parallel static arrays on BaseFragment, one slot per row, at index id - 1. A
     * blank cell inherits the value of the previous row. Example: if row 1 has face_color A and
     * row 2 has a blank face_color, both ary_face_color[0] and ary_face_color[1] hold A.
     */
    public void getSkinTone() {

        // Start as empty strings, so a row that comes before any valid value stores "" in its
        // slot.
        String face_color = "", face_lines_color = "", lips_color = "", nose_color = "";

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_SKIN_COLOR, null);

        int total_color = cursor.getCount();
        Log.e("getSkinTone", "total_color --> " + total_color);

        // The arrays are replaced only when the table has rows. With zero rows, BaseFragment keeps
        // whatever arrays it held before.
        if (cursor != null && total_color > 0) {

            BaseFragment.ary_face_color = new String[total_color];
            BaseFragment.ary_face_lines_color = new String[total_color];
            BaseFragment.ary_lips_color = new String[total_color];
            BaseFragment.ary_nose_color = new String[total_color];

            if (cursor.moveToFirst()) {

                // keeps the previous row's id when a row has id 0
                int id = 0;

                // Each column is checked with Share.isValid on its own, so one row can take its
                // face colour from itself and its lips colour from an earlier row.
                do {

                    if (cursor.getInt(cursor.getColumnIndex(ID)) != 0) {
                        id = cursor.getInt(cursor.getColumnIndex(ID));
                    }

                    if (Share.isValid(cursor.getString(cursor.getColumnIndex(FACE_COLOR)))) {
                        face_color = cursor.getString(cursor.getColumnIndex(FACE_COLOR));
                    }

                    if (Share.isValid(cursor.getString(cursor.getColumnIndex(FACE_LINES_COLOR)))) {
                        face_lines_color = cursor.getString(cursor.getColumnIndex(FACE_LINES_COLOR));
                    }

                    if (Share.isValid(cursor.getString(cursor.getColumnIndex(LIPS_COLOR)))) {
                        lips_color = cursor.getString(cursor.getColumnIndex(LIPS_COLOR));
                    }

                    if (Share.isValid(cursor.getString(cursor.getColumnIndex(NOSE_COLOR)))) {
                        nose_color = cursor.getString(cursor.getColumnIndex(NOSE_COLOR));
                    }

                    // The ids must lie between 1 and total_color. An id of 5 in a four-row table
                    // would index past the end of the arrays, which are sized from the row count.
                    BaseFragment.ary_face_color[id - 1] = face_color;
                    BaseFragment.ary_face_lines_color[id - 1] = face_lines_color;
                    BaseFragment.ary_lips_color[id - 1] = lips_color;
                    BaseFragment.ary_nose_color[id - 1] = nose_color;

                } while (cursor.moveToNext());

            }
        }

        // Closes the cursor before the shared handle, because the cursor reads through that
        // handle.
        cursor.close();
        close();

    }

    /**
     * Reads the jaw row whose id is selected_skin_id, and turns each of its valid cells into one
     * face. For the face at list position i, the other parts are looked up in column face(i + 1),
     * using the ids the user chose in BaseActivity.map_selected_cat. Example: if the jaw row has
     * four valid cells, the result holds four BodyPartModel objects, built from columns face1 to
     * face4.
     */
    public List<BodyPartModel> getFaceShape(int selected_skin_id) {

        List<BodyPartModel> lst_face = new ArrayList<>();
        List<String> lst_jaw = new ArrayList<>();

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_JAW + " WHERE " + ID + " = " + selected_skin_id, null);

        // If several rows share the id, the cells of all of them are added in order, so the list
        // can hold more than six jaws.
        if (cursor != null) {

            while (cursor.moveToNext()) {

                // Positions 1 to 6 of SELECT * are read. Position 0 is skipped, so the face
                // columns must follow the first column in the table's column order.
                if (Share.isValid(cursor.getString(1))) {
                    lst_jaw.add(cursor.getString(1));
                }
                if (Share.isValid(cursor.getString(2))) {
                    lst_jaw.add(cursor.getString(2));
                }
                if (Share.isValid(cursor.getString(3))) {
                    lst_jaw.add(cursor.getString(3));
                }
                if (Share.isValid(cursor.getString(4))) {
                    lst_jaw.add(cursor.getString(4));
                }
                if (Share.isValid(cursor.getString(5))) {
                    lst_jaw.add(cursor.getString(5));
                }
                if (Share.isValid(cursor.getString(6))) {
                    lst_jaw.add(cursor.getString(6));
                }

            }
        }

        // The list position, not the source cell, picks the column, through getSelectedFace(i +
        // 1). Positions beyond 6 fall back to face1.
        for (int i = 0; i < lst_jaw.size(); i++) {

            String column = getSelectedFace(i + 1);

            BodyPartModel detail = new BodyPartModel();

            detail.setJaw(lst_jaw.get(i));

            // Each map key read here is unboxed into an int argument, so nose, lips, hair, ears,
            // eyes and eyebrow must be present in the map. A missing key throws a
            // NullPointerException.
            String nose = getNose(column, BaseActivity.map_selected_cat.get("nose"));
            detail.setNose(nose);

            String lips = getLips(column, BaseActivity.map_selected_cat.get("lips"));
            detail.setLips(lips);

            String hair = getHair(column, BaseActivity.map_selected_cat.get("hair"));
            detail.setHair(hair);

            BodyPartModel bodyPartModel;

            // Ears, eyes and eyebrows each come back as a separate model holding a left and a
            // right value, which are copied across to the face being built.
            bodyPartModel = getEars(column, BaseActivity.map_selected_cat.get("ears"));
            detail.setLeft_ear(bodyPartModel.getLeft_ear());
            detail.setRight_ear(bodyPartModel.getRight_ear());

            bodyPartModel = getEyes(column, BaseActivity.map_selected_cat.get("eyes"));
            detail.setLeft_eye(bodyPartModel.getLeft_eye());
            detail.setRight_eye(bodyPartModel.getRight_eye());

            bodyPartModel = getEyebrows(column, BaseActivity.map_selected_cat.get("eyebrow"));
            detail.setLeft_eyebrow(bodyPartModel.getLeft_eyebrow());
            detail.setRight_eyebrow(bodyPartModel.getRight_eyebrow());

            // Optional parts are looked up only when their selection is nonzero. With a selection
            // of 0, the model's field stays at its default.
            if (BaseActivity.map_selected_cat.get("facial_hair") != 0) {
                // The arguments are face number i + 1, jaw number selected_skin_id and row id from
                // the facial hair selection. Example: with i = 0, a skin id of 3 and facial_hair
                // 2, this runs SELECT jaw3 FROM tbl_facial_hair_face1 WHERE id = 2.
                detail.setFacial_hair(getFacialHair(i + 1, selected_skin_id
                        , BaseActivity.map_selected_cat.get("facial_hair")));
            }

            if (BaseActivity.map_selected_cat.get("eye_lines") != 0) {
                bodyPartModel = getEyelines(column, BaseActivity.map_selected_cat.get("eye_lines"));
                detail.setLeft_eyeline(bodyPartModel.getLeft_eyeline());
                detail.setRight_eyeline(bodyPartModel.getRight_eyeline());
            }

            if (BaseActivity.map_selected_cat.get("glasses") != 0) {
                String glasses = getGlasses(column, BaseActivity.map_selected_cat.get("glasses"));
                detail.setGlasses(glasses);
            }

            if (BaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                // The treatment is looked up with the hair selection, because getHairTreatment
                // matches on hair_id. The hair_treatment value only decides whether the lookup
                // runs at all.
                String hair_treatment = getHairTreatment(column, BaseActivity.map_selected_cat.get("hair"));
                detail.setHair_treatment(hair_treatment);
            }

            if (BaseActivity.map_selected_cat.get("cheeklines") != 0) {
                String cheekline = getCheekline(column, BaseActivity.map_selected_cat.get("cheeklines"));
                detail.setCheeklines(cheekline);
            }

            if (BaseActivity.map_selected_cat.get("headlines") != 0) {
                String head_line = getHeadline(column, BaseActivity.map_selected_cat.get("headlines"));
                detail.setHeadline(head_line);
            }

            if (BaseActivity.map_selected_cat.get("head_wear") != 0) {
                String head_wear = getHeadwear(column, BaseActivity.map_selected_cat.get("head_wear"));
                detail.setHead_wear(head_wear);
            }

            lst_face.add(detail);
        }

        // Every helper call above has already closed and reopened the shared handle, so this
        // close() releases the handle that the last helper opened.
        cursor.close();
        close();

        return lst_face;
    }

    /**
     * Single-cell lookup of one face column for one row id. The argument named selected_skin_id is
     * the nose row id taken from the category map. If several rows match, the last one wins; if
     * none match, the result is "".
     */
    private String getNose(String column, int selected_skin_id) {

        String nose = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_NOSE + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        // getCount here runs the query once before the loop starts stepping through rows.
        Log.e("getCount", "--> " + cursor.getCount());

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
     * Same single-cell pattern as getNose, applied to tbl_lips. The id argument is the lips row
     * id.
     */
    public String getLips(String column, int selected_skin_id) {

        String lips = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_LIPS + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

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
     * Runs the left query and the right query on the same handle before reading either one, and
     * fills each side on its own. A side with no matching row keeps the model's default.
     */
    public BodyPartModel getEars(String column, int selected_skin_id) {

        BodyPartModel bodyPartModel = new BodyPartModel();

        String left_ear_query = "SELECT " + column + " FROM " + TABLE_LEFT_EAR + " WHERE " + ID
                + " = " + selected_skin_id;
        String right_ear_query = "SELECT " + column + " FROM " + TABLE_RIGHT_EAR + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor l_cursor = db.rawQuery(left_ear_query, null);
        Cursor r_cursor = db.rawQuery(right_ear_query, null);

        Log.e("getCount", "leftcursor --> " + l_cursor.getCount());
        Log.e("getCount", "rightcursor --> " + r_cursor.getCount());

        if (l_cursor != null) {

            while (l_cursor.moveToNext()) {

                bodyPartModel.setLeft_ear(l_cursor.getString(0));

            }
        }

        if (r_cursor != null) {

            while (r_cursor.moveToNext()) {

                bodyPartModel.setRight_ear(r_cursor.getString(0));

            }
        }

        // Both cursors are closed before the handle they were opened on.
        l_cursor.close();
        r_cursor.close();
        close();

        return bodyPartModel;

    }

    /**
     * Left and right eyes are stored in separate tables and are read with the same column and row
     * id, so one id selects a matching pair.
     */
    public BodyPartModel getEyes(String column, int selected_skin_id) {

        BodyPartModel bodyPartModel = new BodyPartModel();

        String left_eye_query =
                "SELECT " + column + " FROM " + TABLE_LEFT_EYE + " WHERE " + ID + " = " + selected_skin_id;
        String right_eye_query =
                "SELECT " + column + " FROM " + TABLE_RIGHT_EYE + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor l_cursor = db.rawQuery(left_eye_query, null);
        Cursor r_cursor = db.rawQuery(right_eye_query, null);

        Log.e("getCount", "leftcursor --> " + l_cursor.getCount());
        Log.e("getCount", "rightcursor --> " + r_cursor.getCount());

        if (l_cursor != null) {

            while (l_cursor.moveToNext()) {

                bodyPartModel.setLeft_eye(l_cursor.getString(0));

            }
        }

        if (r_cursor != null) {

            while (r_cursor.moveToNext()) {

                bodyPartModel.setRight_eye(r_cursor.getString(0));

            }
        }

        l_cursor.close();
        r_cursor.close();
        close();

        return bodyPartModel;

    }

    /**
     * Works the same way as getEyes, using the two eyebrow tables.
     */
    public BodyPartModel getEyebrows(String column, int selected_skin_id) {

        BodyPartModel bodyPartModel = new BodyPartModel();

        String left_eyebrows_query = "SELECT " + column + " FROM " + TABLE_LEFT_EYEBROW + " WHERE " + ID + " = " + selected_skin_id;
        String right_eyebrows_query = "SELECT " + column + " FROM " + TABLE_RIGHT_EYEBROW + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor l_cursor = db.rawQuery(left_eyebrows_query, null);
        Cursor r_cursor = db.rawQuery(right_eyebrows_query, null);

        Log.e("getCount", "leftcursor --> " + l_cursor.getCount());
        Log.e("getCount", "rightcursor --> " + r_cursor.getCount());

        if (l_cursor != null) {

            while (l_cursor.moveToNext()) {

                bodyPartModel.setLeft_eyebrow(l_cursor.getString(0));

            }
        }

        if (r_cursor != null) {

            while (r_cursor.moveToNext()) {

                bodyPartModel.setRight_eyebrow(r_cursor.getString(0));

            }
        }

        l_cursor.close();
        r_cursor.close();
        close();

        return bodyPartModel;

    }

    /**
     * Works the same way as getEyes, using the two eyeline tables. getFaceShape calls it only when
     * eye_lines is nonzero.
     */
    public BodyPartModel getEyelines(String column, int selected_skin_id) {

        BodyPartModel bodyPartModel = new BodyPartModel();

        String left_eyeline_query = "SELECT " + column + " FROM " + TABLE_LEFT_EYELINE + " WHERE " + ID + " = " + selected_skin_id;
        String right_eyeline_query = "SELECT " + column + " FROM " + TABLE_RIGHT_EYELINE + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor l_cursor = db.rawQuery(left_eyeline_query, null);
        Cursor r_cursor = db.rawQuery(right_eyeline_query, null);

        Log.e("getCount", "leftcursor --> " + l_cursor.getCount());
        Log.e("getCount", "rightcursor --> " + r_cursor.getCount());

        if (l_cursor != null) {

            while (l_cursor.moveToNext()) {

                bodyPartModel.setLeft_eyeline(l_cursor.getString(0));

            }
        }

        if (r_cursor != null) {

            while (r_cursor.moveToNext()) {

                bodyPartModel.setRight_eyeline(r_cursor.getString(0));

            }
        }

        l_cursor.close();
        r_cursor.close();
        close();

        return bodyPartModel;

    }

    /**
     * Single-cell lookup in tbl_hair for one face column. The last matching row wins.
     */
    public String getHair(String column, int selected_skin_id) {

        String hair = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_HAIR + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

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
     * Builds the table name from the face number and the column name from the jaw number. Example:
     * face_no 2 and jaw_no 4 read column jaw4 of tbl_facial_hair_face2. Blank values are skipped,
     * so the last valid value wins and "" means none was found.
     */
    public String getFacialHair(int face_no, int jaw_no, int selected_skin_id) {

        String facial_hair = "";

        String JAWS_COLUMN = "jaw" + jaw_no;
        String TABLE_FACIAL_HAIR = "tbl_facial_hair_face" + face_no;

        String select_query = "SELECT " + JAWS_COLUMN + " FROM " + TABLE_FACIAL_HAIR + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getFacialHair getCount", "--> " + cursor.getCount());

        // Only logged. The caller cannot tell an empty result from a missing row.
        boolean isAvail = false;

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {

                    isAvail = true;
                    facial_hair = cursor.getString(0);
                }
            }
        }

        cursor.close();
        close();

        Log.e("getFacialHair isAvail", "--> " + isAvail);

        return facial_hair;
    }

    /**
     * Single-cell lookup in tbl_glasses. getFaceShape calls it only for a nonzero glasses
     * selection.
     */
    private String getGlasses(String column, int selected_skin_id) {

        String glasses = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_GLASSES + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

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
     * Matches on hair_id, not on id, so the argument must be a hair id. With no treatment row for
     * that hair, the result is "".
     */
    public String getHairTreatment(String column, int selected_skin_id) {

        String hair_treatment = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_HAIR_TREATMENT + " WHERE " + HAIR_ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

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
     * Single-cell lookup in tbl_cheek_line. The last matching row wins.
     */
    private String getCheekline(String column, int selected_skin_id) {

        String cheek_line = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_CHEEK_LINE + " WHERE "
                + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                cheek_line = cursor.getString(0);

            }
        }

        cursor.close();
        close();

        return cheek_line;
    }

    /**
     * Single-cell lookup in tbl_head_line. The last matching row wins.
     */
    private String getHeadline(String column, int selected_skin_id) {

        String head_line = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_HEAD_LINE + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                head_line = cursor.getString(0);

            }
        }

        cursor.close();
        close();

        return head_line;
    }

    /**
     * Single-cell lookup in tbl_head_wear. The last matching row wins.
     */
    private String getHeadwear(String column, int selected_skin_id) {

        String head_wear = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_HEAD_WEAR + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                head_wear = cursor.getString(0);

            }
        }

        cursor.close();
        close();

        return head_wear;
    }

    /**
     * Returns one face column for every jaw row, in cursor order. Blank and null cells are kept,
     * so the list has exactly as many entries as the table has rows.
     */
    public List<String> getAllJaw(int face_no) {

        List<String> lst_jaw = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_JAW;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                lst_jaw.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return lst_jaw;
    }

    /**
     * Same query as getFacialHair, but with no Share.isValid filter, so the last matching row's
     * value is returned even when it is blank or null.
     */
    public String getJawFacialHair(int face_no, int jaw_no, int selected_skin_id) {

        String facial_hair = "";

        String JAWS_COLUMN = "jaw" + jaw_no;
        String TABLE_FACIAL_HAIR = "tbl_facial_hair_face" + face_no;

        String select_query = "SELECT " + JAWS_COLUMN + " FROM " + TABLE_FACIAL_HAIR + " WHERE " + ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getJawFacialHair", "getCount --> " + cursor.getCount());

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
     * All rows of one face column from tbl_nose, blanks included, so each position matches a row
     * of the result.
     */
    public List<String> getAllNose(int face_no) {

        List<String> lst_nose = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_NOSE;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                lst_nose.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return lst_nose;
    }

    /**
     * All rows of one face column from tbl_lips, blanks included.
     */
    public List<String> getAllLips(int face_no) {

        List<String> lst_lips = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_LIPS;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                lst_lips.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return lst_lips;
    }

    /**
     * Builds the eye pairs in two passes. The left rows create one model each, and then the right
     * row at the same position replaces that model with one holding both sides. The right table
     * must not have more rows than the left table, or get(i) goes past the end. Example: 3 left
     * rows and 2 right rows give 3 models, and the third has only a left eye.
     */
    public List<BodyPartModel> getAllEyes(int face_no) {

        int i = 0;

        List<BodyPartModel> lst_eyes = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String left_eye_query = "SELECT " + column + " FROM " + TABLE_LEFT_EYE;
        String right_eye_query = "SELECT " + column + " FROM " + TABLE_RIGHT_EYE;

        db = getReadableDatabase();

        Cursor l_cursor = db.rawQuery(left_eye_query, null);
        Cursor r_cursor = db.rawQuery(right_eye_query, null);

        Log.e("getCount", "leftcursor --> " + l_cursor.getCount());
        Log.e("getCount", "rightcursor --> " + r_cursor.getCount());

        if (l_cursor != null) {

            while (l_cursor.moveToNext()) {

                String left_eye = l_cursor.getString(0);
                BodyPartModel eye = new BodyPartModel();
                eye.setLeft_eye(left_eye);
                lst_eyes.add(eye);

            }
        }

        if (r_cursor != null) {

            while (r_cursor.moveToNext()) {

                String right_eye = r_cursor.getString(0);
                BodyPartModel eye = new BodyPartModel();
                // A new model is built rather than the stored one being changed, so any other
                // reference to the left-only model is not affected.
                eye.setLeft_eye(lst_eyes.get(i).getLeft_eye());
                eye.setRight_eye(right_eye);
                lst_eyes.set(i, eye);
                i++;
            }
        }

        l_cursor.close();
        r_cursor.close();
        close();

        return lst_eyes;
    }

    /**
     * The same two-pass left and right merge as getAllEyes, applied to the eyeline tables.
     */
    public List<BodyPartModel> getAllEyeLines(int face_no) {

        int i = 0;

        List<BodyPartModel> lst_eyeline = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String left_eyeline_query = "SELECT " + column + " FROM " + TABLE_LEFT_EYELINE;
        String right_eyeline_query = "SELECT " + column + " FROM " + TABLE_RIGHT_EYELINE;

        db = getReadableDatabase();

        Cursor l_cursor = db.rawQuery(left_eyeline_query, null);
        Cursor r_cursor = db.rawQuery(right_eyeline_query, null);

        Log.e("getCount", "leftcursor --> " + l_cursor.getCount());
        Log.e("getCount", "rightcursor --> " + r_cursor.getCount());

        if (l_cursor != null) {

            while (l_cursor.moveToNext()) {

                String left_eye = l_cursor.getString(0);
                BodyPartModel eyeline = new BodyPartModel();
                eyeline.setLeft_eyeline(left_eye);
                lst_eyeline.add(eyeline);

            }
        }

        if (r_cursor != null) {

            while (r_cursor.moveToNext()) {

                String right_eye = r_cursor.getString(0);
                BodyPartModel eyeline = new BodyPartModel();
                eyeline.setLeft_eyeline(lst_eyeline.get(i).getLeft_eyeline());
                eyeline.setRight_eyeline(right_eye);
                lst_eyeline.set(i, eyeline);
                i++;
            }
        }

        l_cursor.close();
        r_cursor.close();
        close();

        return lst_eyeline;
    }

    /**
     * The same two-pass left and right merge as getAllEyes, applied to the eyebrow tables.
     */
    public List<BodyPartModel> getAllEyeBrows(int face_no) {

        int i = 0;

        List<BodyPartModel> lst_eyebrow = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String left_eyebrow_query = "SELECT " + column + " FROM " + TABLE_LEFT_EYEBROW;
        String right_eyebrow_query = "SELECT " + column + " FROM " + TABLE_RIGHT_EYEBROW;

        db = getReadableDatabase();

        Cursor l_cursor = db.rawQuery(left_eyebrow_query, null);
        Cursor r_cursor = db.rawQuery(right_eyebrow_query, null);

        Log.e("getCount", "leftcursor --> " + l_cursor.getCount());
        Log.e("getCount", "rightcursor --> " + r_cursor.getCount());

        if (l_cursor != null) {

            while (l_cursor.moveToNext()) {

                String left_eyebrow = l_cursor.getString(0);
                BodyPartModel eye_brow = new BodyPartModel();
                eye_brow.setLeft_eyebrow(left_eyebrow);
                lst_eyebrow.add(eye_brow);

            }
        }

        if (r_cursor != null) {

            while (r_cursor.moveToNext()) {

                String right_eyebrow = r_cursor.getString(0);
                BodyPartModel eye_brow = new BodyPartModel();
                eye_brow.setLeft_eyebrow(lst_eyebrow.get(i).getLeft_eyebrow());
                eye_brow.setRight_eyebrow(right_eyebrow);
                lst_eyebrow.set(i, eye_brow);
                i++;
            }
        }

        l_cursor.close();
        r_cursor.close();
        close();

        return lst_eyebrow;
    }

    /**
     * Reads the eye_color column of tbl_color and keeps only the values that pass Share.isValid.
     * Because skipped rows leave no gaps, list positions do not line up with row numbers.
     */
    public List<String> getPupilColor() {

        List<String> lst_pupil_color = new ArrayList<>();

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + EYE_COLOR + " FROM " + TABLE_COLOR, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    lst_pupil_color.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return lst_pupil_color;
    }

    /**
     * The eyebrow_color column of tbl_color, filtered the same way as the pupil colours.
     */
    public List<String> getEyebrowColor() {

        List<String> lst_eyebrow_color = new ArrayList<>();

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + EYEBROW_COLOR + " FROM " + TABLE_COLOR, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    lst_eyebrow_color.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return lst_eyebrow_color;
    }

    /**
     * The same two-pass left and right merge as getAllEyes, applied to the ear tables. The right
     * table must have no more rows than the left one.
     */
    public List<BodyPartModel> getAllEars(int face_no) {

        int i = 0;

        List<BodyPartModel> lst_ear = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String left_ear_query = "SELECT " + column + " FROM " + TABLE_LEFT_EAR;
        String right_ear_query = "SELECT " + column + " FROM " + TABLE_RIGHT_EAR;

        db = getReadableDatabase();

        Cursor l_cursor = db.rawQuery(left_ear_query, null);
        Cursor r_cursor = db.rawQuery(right_ear_query, null);

        Log.e("getCount", "leftcursor --> " + l_cursor.getCount());
        Log.e("getCount", "rightcursor --> " + r_cursor.getCount());

        if (l_cursor != null) {

            while (l_cursor.moveToNext()) {

                String left_ear = l_cursor.getString(0);
                BodyPartModel ears = new BodyPartModel();
                ears.setLeft_ear(left_ear);
                lst_ear.add(ears);

            }
        }

        if (r_cursor != null) {

            while (r_cursor.moveToNext()) {

                String right_ear = r_cursor.getString(0);
                BodyPartModel ears = new BodyPartModel();
                ears.setLeft_ear(lst_ear.get(i).getLeft_ear());
                ears.setRight_ear(right_ear);
                lst_ear.set(i, ears);
                i++;
            }
        }

        l_cursor.close();
        r_cursor.close();
        close();

        return lst_ear;
    }

    /**
     * Lists the valid cells of column jaw<jaw_no> from tbl_facial_hair_face<face_no>. Blank cells
     * are dropped, unlike in the other getAll lists.
     */
    public List<String> getAllFacialHair(int face_no, int jaw_no) {

        List<String> lst_facial_hair = new ArrayList<>();

        String JAWS_COLUMN = "jaw" + jaw_no;
        String TABLE_FACIAL_HAIR = "tbl_facial_hair_face" + face_no;

        String select_query = "SELECT " + JAWS_COLUMN + " FROM " + TABLE_FACIAL_HAIR;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {


                if (Share.isValid(cursor.getString(0))) {

                    lst_facial_hair.add(cursor.getString(0));
                }

            }
        }

        cursor.close();
        close();

        return lst_facial_hair;
    }

    /**
     * The facial_hair_color column of tbl_color, keeping only values that pass Share.isValid.
     */
    public List<String> getFacialHairColor() {

        List<String> lst_facial_hair_color = new ArrayList<>();

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + FACIAL_HAIR_COLOR + " FROM " + TABLE_COLOR, null);

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {

                    lst_facial_hair_color.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return lst_facial_hair_color;
    }

    /**
     * All rows of one face column from tbl_glasses, blanks included.
     */
    public List<String> getAllGlasses(int face_no) {

        List<String> lst_glasses = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_GLASSES;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                lst_glasses.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return lst_glasses;
    }

    /**
     * All rows of one face column from tbl_hair, blanks included.
     */
    public List<String> getAllHair(int face_no) {

        List<String> lst_hair = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_HAIR;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                lst_hair.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return lst_hair;
    }

    /**
     * The hair_color column of tbl_color, keeping only values that pass Share.isValid.
     */
    public List<String> getHairColor() {

        List<String> lst_hair_color = new ArrayList<>();

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + HAIR_COLOR + " FROM " + TABLE_COLOR, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    lst_hair_color.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return lst_hair_color;
    }

    /**
     * Looks up the treatment for one face column and one hair id. Blank cells are skipped, so the
     * last valid value wins and "" means none was found.
     */
    public String getAllHairTreatment(int face_no, int selected_skin_id) {

        String hair_treatment = "";

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_HAIR_TREATMENT + " WHERE " + HAIR_ID + " = " + selected_skin_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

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
     * The hair_treatment_color column of tbl_color, keeping only values that pass Share.isValid.
     */
    public List<String> getHairTreatmentColor() {

        List<String> lst_hair_treatment_color = new ArrayList<>();

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + HAIR_TREATMENT_COLOR + " FROM " + TABLE_COLOR, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    lst_hair_treatment_color.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return lst_hair_treatment_color;
    }

    /**
     * All rows of one face column from tbl_head_line, blanks included.
     */
    public List<String> getAllHeadLines(int face_no) {

        List<String> lst_head_line = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_HEAD_LINE;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                lst_head_line.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return lst_head_line;
    }

    /**
     * All rows of one face column from tbl_cheek_line, blanks included.
     */
    public List<String> getAllCheekLines(int face_no) {

        List<String> lst_cheek_lines = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_CHEEK_LINE;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                lst_cheek_lines.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return lst_cheek_lines;
    }

    /**
     * All rows of one face column from tbl_head_wear, blanks included.
     */
    public List<String> getAllHeadwear(int face_no) {

        List<String> lst_head_wear = new ArrayList<>();

        String column = getSelectedFace(face_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_HEAD_WEAR;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "--> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                lst_head_wear.add(cursor.getString(0));

            }
        }

        cursor.close();
        close();

        return lst_head_wear;

    }

    /**
     * The result is true only when the last valid is_color value for this head wear id reads
     * "true". No matching row, or only blank cells, gives false.
     */
    public boolean getHeadWearColorAvailable(int head_wear_id) {

        boolean statatus = false;

        String select_query = "SELECT " + IS_COLOR + " FROM " + TABLE_HEAD_WEAR_COLOR + " WHERE " + HEAD_WEAR_ID + " = " + head_wear_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {

                    statatus = Boolean.valueOf(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return statatus;

    }

    /**
     * The head_wear_color column of tbl_color, keeping only values that pass Share.isValid.
     */
    public List<String> getHeadWearColor() {

        List<String> lst_head_wear_color = new ArrayList<>();

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT " + HEAD_WEAR_COLOR + " FROM " + TABLE_COLOR, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    lst_head_wear_color.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return lst_head_wear_color;
    }

    /**
     * Unlike getFaceShape, this takes column 1 of every row in tbl_body, not the cells of one row.
     * The body at list position i gets its cloth from column body(i + 1) of the selected cloth
     * row. Example: with 3 valid body rows and cloth id 2, the bodies pair with columns body1,
     * body2 and body3 of cloth row 2.
     */
    public List<BodyPartModel> getBody(int selected_cloth_id) {

        List<BodyPartModel> lst_body = new ArrayList<>();
        List<String> lst_body_avatar = new ArrayList<>();

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_BODY, null);

        Log.e("lst_body", "cursor --> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(1))) {
                    lst_body_avatar.add(cursor.getString(1));
                }

            }
        }

        for (int i = 0; i < lst_body_avatar.size(); i++) {

            // Positions beyond 6 fall back to body1 through getSelectedBody's default.
            String column = getSelectedBody(i + 1);

            BodyPartModel detail = new BodyPartModel();

            detail.setBody(lst_body_avatar.get(i));

            String cloth = getCloth(column, selected_cloth_id);
            detail.setCloth(cloth);


            lst_body.add(detail);
        }

        cursor.close();
        close();

        return lst_body;
    }

    /**
     * Single-cell lookup in tbl_cloth for one body column and one cloth id. The last matching row
     * wins, and "" means no match.
     */
    private String getCloth(String column, int selected_cloth_id) {

        String cloth = "";
        String select_query = "SELECT " + column + " FROM " + TABLE_CLOTH + " WHERE " + ID + " = " + selected_cloth_id;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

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
     * Lists the valid cells of one body column of tbl_cloth. Blank cells are dropped, so list
     * positions do not line up with cloth row ids.
     */
    public List<String> getAllCloths(int body_no) {

        List<String> lst_cloth = new ArrayList<>();

        String column = getSelectedBody(body_no);

        String select_query = "SELECT " + column + " FROM " + TABLE_CLOTH;

        db = getReadableDatabase();

        Cursor cursor = db.rawQuery(select_query, null);

        Log.e("getCount", "cursor --> " + cursor.getCount());

        if (cursor != null) {

            while (cursor.moveToNext()) {

                if (Share.isValid(cursor.getString(0))) {
                    lst_cloth.add(cursor.getString(0));
                }
            }
        }

        cursor.close();
        close();

        return lst_cloth;
    }

    /**
     * Counts only the rows of tbl_jaw. It uses a compiled statement, because simpleQueryForLong
     * returns the single value of the first row directly.
     */
    public long GetRowCountofTable() {
        db = getReadableDatabase();
        SQLiteStatement statement = db.compileStatement("SELECT COUNT(*) FROM " + TABLE_JAW);
        long count = statement.simpleQueryForLong();
        statement.close();
        close();
        return count;
    }

    /**
     * Maps 1 to 6 onto body1 to body6. Any other number, such as 0 or 7, keeps the initial value
     * body1, so the result is never null.
     */
    @NonNull
    private String getSelectedBody(int body_no) {
        String body = BODY1;

        switch (body_no) {
            case 1:
                body = BODY1;
                break;
            case 2:
                body = BODY2;
                break;
            case 3:
                body = BODY3;
                break;
            case 4:
                body = BODY4;
                break;
            case 5:
                body = BODY5;
                break;
            case 6:
                body = BODY6;
                break;
        }

        return body;
    }

    /**
     * Maps 1 to 6 onto face1 to face6. Any other number falls back to face1, so getFaceShape's
     * positions past 6 reuse the first face column.
     */
    @NonNull
    private String getSelectedFace(int face_no) {
        String column_face = FACE1;

        switch (face_no) {
            case 1:
                column_face = FACE1;
                break;
            case 2:
                column_face = FACE2;
                break;
            case 3:
                column_face = FACE3;
                break;
            case 4:
                column_face = FACE4;
                break;
            case 5:
                column_face = FACE5;
                break;
            case 6:
                column_face = FACE6;
                break;
        }

        return column_face;
    }

}
