/*
 * Reads avatar parts and colors for the girl avatar maker from an existing SQLite database and
 * turns rows into strings or BodyPartModel objects. Part tables keep one column per face shape
 * (face1 to face6) or body shape (body1 to body6). Most methods first map a 1-based shape number
 * to a column name, then select that column for every row or for one row by id. getFaceShape and
 * getBody combine the single-row lookups into one model per shape, using the current picks in
 * GirlBaseActivity.map_selected_cat. Each query method stores its handle in the one static db
 * field and closes it before returning, so overlapping calls share and close the same handle;
 * getSkinTone writes its results into static arrays on GirlBaseFragment.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl.GirlBaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Only reads: no method here inserts or updates rows, and onCreate builds no schema, so every
 * table must already be present in the opened file.
 */
public class GirlBitmojiMakerDBAdapter extends SQLiteOpenHelper {
    /**
     * The file name is taken from Share.isnewuserGirl when the class loads, and the helper and the
     * copy step in the constructor both use it.
     */
    private static final String DATABASE_NAME = Share.isnewuserGirl;
    private static final int DATABASE_VERSION = 1;

    /**
     * tbl_body lists body images in its second column, while tbl_cloth keeps one column per body
     * shape, named BODY1 to BODY6 and chosen through getSelectedBody.
     */
    private static final String TABLE_BODY = "tbl_body";
    private static final String TABLE_CLOTH = "tbl_cloth";
    private static final String BODY1 = "body1";
    private static final String BODY2 = "body2";
    private static final String BODY3 = "body3";
    private static final String BODY4 = "body4";
    private static final String BODY5 = "body5";
    private static final String BODY6 = "body6";

    private static final String TABLE_LIPS = "tbl_lips";

    private static final String TABLE_NOSE = "tbl_nose";

    private static final String TABLE_HAIR = "tbl_hair";

    private static final String TABLE_HAIR_TREATMENT = "tbl_hair_treatment";
    /**
     * Key column of tbl_hair_treatment: treatments are matched by hair id, not by the generic id
     * column the other part tables use.
     */
    private static final String HAIR_ID = "hair_id";

    private static final String TABLE_HEAD_WEAR = "tbl_head_wear";

    private static final String TABLE_HEAD_WEAR_COLOR = "tbl_head_wear_color";
    /**
     * tbl_head_wear_color links a head wear id to an is_color cell that getHeadWearColorAvailable
     * parses as a boolean.
     */
    private static final String HEAD_WEAR_ID = "head_wear_id";
    private static final String IS_COLOR = "is_color";

    private static final String TABLE_LEFT_EAR = "tbl_left_ear";
    private static final String TABLE_RIGHT_EAR = "tbl_right_ear";

    private static final String TABLE_LEFT_EYEBROW = "tbl_left_eyebrow";
    private static final String TABLE_RIGHT_EYEBROW = "tbl_right_eyebrow";

    private static final String TABLE_LEFT_EYELINE = "tbl_left_eyeline";
    private static final String TABLE_RIGHT_EYELINE = "tbl_right_eyeline";

    private static final String TABLE_LEFT_EYE = "tbl_left_eye";
    private static final String TABLE_RIGHT_EYE = "tbl_right_eye";

    private static final String TABLE_GLASSES = "tbl_glasses";

    private static final String TABLE_CHEEK_LINE = "tbl_cheek_line";

    private static final String TABLE_HEAD_LINE = "tbl_head_line";


    /**
     * tbl_color holds several palettes side by side, one per column, so rows can be filled in one
     * column and blank in another.
     */
    private static final String TABLE_COLOR = "tbl_color";
    private static final String HAIR_COLOR = "hair_color";
    private static final String HAIR_TREATMENT_COLOR = "hair_treatment_color";
    private static final String HEAD_WEAR_COLOR = "head_wear_color";
    private static final String EYEBROW_COLOR = "eyebrow_color";
    private static final String FACIAL_HAIR_COLOR = "facial_hair_color";
    private static final String EYE_COLOR = "eye_color";

    /**
     * tbl_skin_color rows hold matched face, face line, lips and nose colors for one tone;
     * getSkinTone looks these columns up by name, not by position.
     */
    private static final String TABLE_SKIN_COLOR = "tbl_skin_color";
    private static final String ID = "id";
    private static final String FACE_COLOR = "face_color";
    private static final String FACE_LINES_COLOR = "face_lines_color";
    private static final String LIPS_COLOR = "lips_color";
    private static final String NOSE_COLOR = "nose_color";

    /**
     * tbl_jaw is read two ways: getFaceShape takes one row across the six face columns, while
     * getAllJaw takes one face column across all rows.
     */
    private static final String TABLE_JAW = "tbl_jaw";
    private static final String FACE1 = "face1";
    private static final String FACE2 = "face2";
    private static final String FACE3 = "face3";
    private static final String FACE4 = "face4";
    private static final String FACE5 = "face5";
    private static final String FACE6 = "face6";

    /**
     * Static, so every instance shares one handle: each query method reassigns it, and close()
     * closes whichever handle was assigned last, even one set by another instance.
     */
    private static SQLiteDatabase db;

    public GirlBitmojiMakerDBAdapter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The database name is passed on before any query can open the file, since the helper's
        // super constructor does not open it.
        BoyBitmojiMakerDBAdapter.copyDataBase(context, DATABASE_NAME);
    }

    /**
     * Creates no tables; every query relies on the tables already existing in the file named
     * DATABASE_NAME.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegating to the empty onCreate leaves the schema as it is on a version change.
        onCreate(db);
    }

    /**
     * Counts rows of tbl_jaw only, whatever the name suggests, and closes the shared database
     * afterwards.
     */
    public long GetRowCountofTable() {
        db = this.getReadableDatabase();
        String query = "SELECT COUNT(*) FROM " + TABLE_JAW;
        // The count is a single value, so a compiled statement read with simpleQueryForLong needs
        // no cursor.
        SQLiteStatement statement = db.compileStatement(query);
        long count = statement.simpleQueryForLong();
        statement.close();
        close();
        return count;
    }

    /**
     * The query methods do not depend on this, since each fetches its own handle; calling it sets
     * db, which close() then uses.
     */
    public void open() {
        db = getWritableDatabase();
    }

    @Override
    public void close() {
        // Needs db to have been set by open() or a query method, and it closes the shared static
        // handle, not one tied to this instance.
        db.close();
    }

    /**
     * Builds one avatar model per face shape: the jaw comes from the tbl_jaw row with this id, and
     * every other part comes from the row picked in GirlBaseActivity.map_selected_cat, read from
     * that face's column.
     */
    public List<BodyPartModel> getFaceShape(int index) {
        List<BodyPartModel> lstEars = new ArrayList<>();
        List<String> lst_Jaw = new ArrayList<>();

        // Selects the whole jaw row with this id; columns 1 to 6 are read as the jaw image for
        // each face shape, and column 0 is not read.
        String selectQuery = "SELECT * FROM " + TABLE_JAW + " WHERE " + ID + " = " + index;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only valid cells are kept, so lst_Jaw can hold fewer than six entries, and each
                // skipped cell moves later entries one place down.
                if (Share.isValid(cursor.getString(1)))
                    lst_Jaw.add(cursor.getString(1));
                if (Share.isValid(cursor.getString(2)))
                    lst_Jaw.add(cursor.getString(2));
                if (Share.isValid(cursor.getString(3)))
                    lst_Jaw.add(cursor.getString(3));
                if (Share.isValid(cursor.getString(4)))
                    lst_Jaw.add(cursor.getString(4));
                if (Share.isValid(cursor.getString(5)))
                    lst_Jaw.add(cursor.getString(5));
                if (Share.isValid(cursor.getString(6)))
                    lst_Jaw.add(cursor.getString(6));
            }
        }
        // The face column comes from list position, not from the source column: entry i reads
        // face(i+1), so the third kept jaw reads face3 from every part table.
        for (int i = 0; i < lst_Jaw.size(); i++) {
            String selectedFace = getSelectedFace(i + 1);

            BodyPartModel bodyPartModel = new BodyPartModel();
            bodyPartModel.setJaw(lst_Jaw.get(i));
            // The picks in map_selected_cat are row ids into each part table, and each lookup
            // opens and closes the shared handle, so one model costs several separate queries.
            bodyPartModel.setNose(getNose(selectedFace, GirlBaseActivity.map_selected_cat.get("nose")));
            bodyPartModel.setLips(getLips(selectedFace, GirlBaseActivity.map_selected_cat.get("lips")));
            bodyPartModel.setHair(getHair(selectedFace, GirlBaseActivity.map_selected_cat.get("hair")));
            // getEars, getEyes and getEyebrows each return a partly filled model; only their left
            // and right fields are copied onto the model being built.
            BodyPartModel OBJ_EARS = getEars(selectedFace, GirlBaseActivity.map_selected_cat.get("ears"));
            bodyPartModel.setLeft_ear(OBJ_EARS.getLeft_ear());
            bodyPartModel.setRight_ear(OBJ_EARS.getRight_ear());
            BodyPartModel OBJ_EYES = getEyes(selectedFace, GirlBaseActivity.map_selected_cat.get("eyes"));
            bodyPartModel.setLeft_eye(OBJ_EYES.getLeft_eye());
            bodyPartModel.setRight_eye(OBJ_EYES.getRight_eye());
            BodyPartModel OBJ_EYEBROW = getEyebrows(selectedFace, GirlBaseActivity.map_selected_cat.get("eyebrow"));
            bodyPartModel.setLeft_eyebrow(OBJ_EYEBROW.getLeft_eyebrow());
            bodyPartModel.setRight_eyebrow(OBJ_EYEBROW.getRight_eyebrow());
            // facial hair is available
            if (GirlBaseActivity.map_selected_cat.get("facial_hair") != 0) {
                // Facial hair tables are split by face, so the face number, the jaw row id and the
                // pick all take part: index 2, i 0 and a pick of 5 read jaw2 from
                // tbl_facial_hair_face1 where id = 5.
                bodyPartModel.setFacial_hair(getFacialHair(i + 1, index, GirlBaseActivity.map_selected_cat.get("facial_hair")));
            }
            // A pick of 0 means none: each optional part here is fetched only for a nonzero pick,
            // and otherwise its fields stay as a new BodyPartModel leaves them.
            if (GirlBaseActivity.map_selected_cat.get("eye_lines") != 0) {
                BodyPartModel OBJ_EYELINE = getEyelines(selectedFace, GirlBaseActivity.map_selected_cat.get("eye_lines"));
                bodyPartModel.setLeft_eyeline(OBJ_EYELINE.getLeft_eyeline());
                bodyPartModel.setRight_eyeline(OBJ_EYELINE.getRight_eyeline());
            }
            if (GirlBaseActivity.map_selected_cat.get("glasses") != 0) {
                bodyPartModel.setGlasses(getGlasses(selectedFace, GirlBaseActivity.map_selected_cat.get("glasses")));
            }
            if (GirlBaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                // The treatment row is found by the hair pick, since tbl_hair_treatment is keyed
                // by hair_id; the hair_treatment pick only decides whether it is fetched.
                bodyPartModel.setHair_treatment(getHairTreatment(selectedFace, GirlBaseActivity.map_selected_cat.get("hair")));
            }
            if (GirlBaseActivity.map_selected_cat.get("cheeklines") != 0) {
                bodyPartModel.setCheeklines(getCheekline(selectedFace, GirlBaseActivity.map_selected_cat.get("cheeklines")));
            }
            if (GirlBaseActivity.map_selected_cat.get("headlines") != 0) {
                bodyPartModel.setHeadline(getHeadline(selectedFace, GirlBaseActivity.map_selected_cat.get("headlines")));
            }
            if (GirlBaseActivity.map_selected_cat.get("head_wear") != 0) {
                bodyPartModel.setHead_wear(getHeadwear(selectedFace, GirlBaseActivity.map_selected_cat.get("head_wear")));
            }
            // One model is added per kept jaw, so the result length equals the number of valid jaw
            // cells, up to six.
            lstEars.add(bodyPartModel);
        }
        cursor.close();
        close();
        return lstEars;
    }

    /**
     * Builds one model per valid tbl_body image, each dressed with the cloth at row id index from
     * its body column; e.g. index 4 gives the first body body1's cloth from row 4 and the second
     * body body2's cloth.
     */
    public List<BodyPartModel> getBody(int index) {
        List<BodyPartModel> lstEars = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_BODY;

        List<String> lst_body = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("lst_body", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only the second column is read and invalid cells are dropped, so list position,
                // not row id, picks the body column for getCloth.
                if (Share.isValid(cursor.getString(1)))
                    lst_body.add(cursor.getString(1));
            }
        }
        for (int i = 0; i < lst_body.size(); i++) {
            // Position i maps to body(i+1); positions past the sixth fall back to body1 through
            // getSelectedBody.
            String selectedBody = getSelectedBody(i + 1);
            BodyPartModel bodyPartModel = new BodyPartModel();
            bodyPartModel.setBody(lst_body.get(i));
            bodyPartModel.setCloth(getCloth(selectedBody, index));
            lstEars.add(bodyPartModel);
        }
        cursor.close();
        close();
        return lstEars;
    }

    /**
     * Maps a 1-based body number to its tbl_cloth column: 1 gives body1, up to 6 giving body6; any
     * other number, such as 0 or 7, falls back to body1, so the result is never null.
     */
    @NonNull
    private String getSelectedBody(int index) {
        String BODY = BODY1;
        switch (index) {
            case 1:
                BODY = BODY1;
                break;
            case 2:
                BODY = BODY2;
                break;
            case 3:
                BODY = BODY3;
                break;
            case 4:
                BODY = BODY4;
                break;
            case 5:
                BODY = BODY5;
                break;
            case 6:
                BODY = BODY6;
                break;
        }
        return BODY;
    }

    /**
     * Returns one entry per tbl_lips row for the chosen face, in the order the query returns them,
     * as no ORDER BY is given; cells are added without a validity check, so list index follows row
     * order.
     */
    public List<String> getAllLips(int face) {
        String column = getSelectedFace(face);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_LIPS;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same shape as getAllLips over tbl_nose: every row's cell for the face column is added
     * without a validity check.
     */
    public List<String> getAllNose(int face) {
        String column = getSelectedFace(face);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_NOSE;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same shape as getAllLips over tbl_hair, one unfiltered entry per row.
     */
    public List<String> getAllHair(int face) {
        String column = getSelectedFace(face);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_HAIR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Returns a single string, not a list: the last valid cell among rows whose hair_id equals id,
     * or an empty string when no row matches or every match is invalid.
     */
    public String getAllHairTreatment(int face, int id) {
        String column = getSelectedFace(face);

        String selectQuery = "SELECT " + column + " FROM " + TABLE_HAIR_TREATMENT + " WHERE " + HAIR_ID + " = " + id;
        String hair = "";
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Invalid cells do not overwrite an earlier valid one, so a later blank row cannot
                // clear the result.
                if (Share.isValid(cursor.getString(0))) {
                    hair = cursor.getString(0);
                }
            }
        }
        cursor.close();
        close();
        return hair;
    }

    /**
     * Same shape as getAllLips over tbl_head_wear, one unfiltered entry per row.
     */
    public List<String> getAllHeadwear(int face) {
        String column = getSelectedFace(face);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_HEAD_WEAR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Boolean.valueOf gives true only for the text true in any letter case, so a stored 1 or yes
     * reads as false; with no valid matching row the result is false, and with several rows the
     * last valid one wins.
     */
    public boolean getHeadWearColorAvailable(int id) {
        String selectQuery = "SELECT " + IS_COLOR + " FROM " + TABLE_HEAD_WEAR_COLOR + " WHERE " + HEAD_WEAR_ID + " = " + id;
        boolean hair = false;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(0))) {
                    hair = Boolean.valueOf(cursor.getString(0));
                }
            }
        }
        cursor.close();
        close();
        return hair;
    }

    /**
     * Pairs left and right ears by row position: the left table builds the list first, then right
     * row i is merged into entry i.
     */
    public List<BodyPartModel> getAllEars(int face) {
        String column = getSelectedFace(face);

        List<BodyPartModel> lstEars = new ArrayList<>();
        String selectQuery_left = "SELECT " + column + " FROM " + TABLE_LEFT_EAR;
        String selectQuery_right = "SELECT " + column + " FROM " + TABLE_RIGHT_EAR;

        db = this.getReadableDatabase();
        Cursor cursor_Left = db.rawQuery(selectQuery_left, null);
        Cursor cursor_Right = db.rawQuery(selectQuery_right, null);

        Log.e("getCount", "leftcursor --> " + cursor_Left.getCount());
        Log.e("getCount", "rightcursor --> " + cursor_Right.getCount());
        if (cursor_Left != null) {
            while (cursor_Left.moveToNext()) {
                String s_Left = cursor_Left.getString(0);
                BodyPartModel bodyPartModel = new BodyPartModel();
                bodyPartModel.setLeft_ear(s_Left);
                lstEars.add(bodyPartModel);
            }
        }

        if (cursor_Right != null) {
            int i = 0;
            while (cursor_Right.moveToNext()) {
                String s_Right = cursor_Right.getString(0);
                BodyPartModel bodyPartModel = new BodyPartModel();
                // Each right row replaces entry i with a new model holding both ears, so the right
                // table must not have more rows than the left; with fewer, the last entries keep
                // only a left ear.
                bodyPartModel.setLeft_ear(lstEars.get(i).getLeft_ear());
                bodyPartModel.setRight_ear(s_Right);
                lstEars.set(i, bodyPartModel);
                i++;
            }
        }
        cursor_Left.close();
        cursor_Right.close();
        close();
        return lstEars;
    }

    /**
     * Reads one face column over all tbl_jaw rows, unfiltered, whereas getFaceShape reads one row
     * over all face columns.
     */
    public List<String> getAllJaw(int face) {
        String column = getSelectedFace(face);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_JAW;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same left and right pairing as getAllEars over the eye tables; the right eye table must not
     * have more rows than the left.
     */
    public List<BodyPartModel> getAllEyes(int face) {
        String column = getSelectedFace(face);

        List<BodyPartModel> lstEars = new ArrayList<>();
        String selectQuery_left = "SELECT " + column + " FROM " + TABLE_LEFT_EYE;
        String selectQuery_right = "SELECT " + column + " FROM " + TABLE_RIGHT_EYE;

        db = this.getReadableDatabase();
        Cursor cursor_Left = db.rawQuery(selectQuery_left, null);
        Cursor cursor_Right = db.rawQuery(selectQuery_right, null);

        Log.e("getCount", "leftcursor --> " + cursor_Left.getCount());
        Log.e("getCount", "rightcursor --> " + cursor_Right.getCount());
        if (cursor_Left != null) {
            while (cursor_Left.moveToNext()) {
                String s_Left = cursor_Left.getString(0);
                BodyPartModel bodyPartModel = new BodyPartModel();
                bodyPartModel.setLeft_eye(s_Left);
                lstEars.add(bodyPartModel);
            }
        }

        if (cursor_Right != null) {
            int i = 0;
            while (cursor_Right.moveToNext()) {
                String s_Right = cursor_Right.getString(0);
                BodyPartModel bodyPartModel = new BodyPartModel();
                bodyPartModel.setLeft_eye(lstEars.get(i).getLeft_eye());
                bodyPartModel.setRight_eye(s_Right);
                lstEars.set(i, bodyPartModel);
                i++;
            }
        }
        cursor_Left.close();
        cursor_Right.close();
        close();
        return lstEars;
    }

    /**
     * Same left and right pairing as getAllEars over the eyebrow tables, with the same row count
     * rule.
     */
    public List<BodyPartModel> getAllEyeBrows(int face) {
        String column = getSelectedFace(face);

        List<BodyPartModel> lstEars = new ArrayList<>();
        String selectQuery_left = "SELECT " + column + " FROM " + TABLE_LEFT_EYEBROW;
        String selectQuery_right = "SELECT " + column + " FROM " + TABLE_RIGHT_EYEBROW;

        db = this.getReadableDatabase();
        Cursor cursor_Left = db.rawQuery(selectQuery_left, null);
        Cursor cursor_Right = db.rawQuery(selectQuery_right, null);

        Log.e("getCount", "leftcursor --> " + cursor_Left.getCount());
        Log.e("getCount", "rightcursor --> " + cursor_Right.getCount());
        if (cursor_Left != null) {
            while (cursor_Left.moveToNext()) {
                String s_Left = cursor_Left.getString(0);
                BodyPartModel bodyPartModel = new BodyPartModel();
                bodyPartModel.setLeft_eyebrow(s_Left);
                lstEars.add(bodyPartModel);
            }
        }

        if (cursor_Right != null) {
            int i = 0;
            while (cursor_Right.moveToNext()) {
                String s_Right = cursor_Right.getString(0);
                BodyPartModel bodyPartModel = new BodyPartModel();
                bodyPartModel.setLeft_eyebrow(lstEars.get(i).getLeft_eyebrow());
                bodyPartModel.setRight_eyebrow(s_Right);
                lstEars.set(i, bodyPartModel);
                i++;
            }
        }

        cursor_Left.close();
        cursor_Right.close();
        close();
        return lstEars;
    }

    /**
     * Same left and right pairing as getAllEars over the eye line tables, with the same row count
     * rule.
     */
    public List<BodyPartModel> getAllEyeLines(int face) {
        String column = getSelectedFace(face);

        List<BodyPartModel> lstEars = new ArrayList<>();
        String selectQuery_left = "SELECT " + column + " FROM " + TABLE_LEFT_EYELINE;
        String selectQuery_right = "SELECT " + column + " FROM " + TABLE_RIGHT_EYELINE;

        db = this.getReadableDatabase();
        Cursor cursor_Left = db.rawQuery(selectQuery_left, null);
        Cursor cursor_Right = db.rawQuery(selectQuery_right, null);

        Log.e("getCount", "leftcursor --> " + cursor_Left.getCount());
        Log.e("getCount", "rightcursor --> " + cursor_Right.getCount());
        if (cursor_Left != null) {
            while (cursor_Left.moveToNext()) {
                String s_Left = cursor_Left.getString(0);
                BodyPartModel bodyPartModel = new BodyPartModel();
                bodyPartModel.setLeft_eyeline(s_Left);
                lstEars.add(bodyPartModel);
            }
        }

        if (cursor_Right != null) {
            int i = 0;
            while (cursor_Right.moveToNext()) {
                String s_Right = cursor_Right.getString(0);
                BodyPartModel bodyPartModel = new BodyPartModel();
                bodyPartModel.setLeft_eyeline(lstEars.get(i).getLeft_eyeline());
                bodyPartModel.setRight_eyeline(s_Right);
                lstEars.set(i, bodyPartModel);
                i++;
            }
        }
        cursor_Left.close();
        cursor_Right.close();
        close();
        return lstEars;
    }

    /**
     * Same shape as getAllLips over tbl_glasses, one unfiltered entry per row.
     */
    public List<String> getAllGlasses(int face) {
        String column = getSelectedFace(face);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_GLASSES;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same shape as getAllLips over tbl_cheek_line, one unfiltered entry per row.
     */
    public List<String> getAllCheekLines(int face) {
        String column = getSelectedFace(face);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_CHEEK_LINE;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same shape as getAllLips over tbl_head_line, one unfiltered entry per row.
     */
    public List<String> getAllHeadLines(int face) {
        String column = getSelectedFace(face);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_HEAD_LINE;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * column must be a face column name such as face2 and is placed into the SQL text as given; if
     * a side has no row with this id it stays unset, and with several rows the last one wins.
     */
    public BodyPartModel getEars(String column, int id) {
        BodyPartModel bodyPartModel = new BodyPartModel();
        String selectQuery_left = "SELECT " + column + " FROM " + TABLE_LEFT_EAR + " WHERE " + ID + " = " + id;
        String selectQuery_right = "SELECT " + column + " FROM " + TABLE_RIGHT_EAR + " WHERE " + ID + " = " + id;

        db = this.getReadableDatabase();
        Cursor cursor_Left = db.rawQuery(selectQuery_left, null);
        Cursor cursor_Right = db.rawQuery(selectQuery_right, null);
        Log.e("getCount", "leftcursor --> " + cursor_Left.getCount());
        Log.e("getCount", "rightcursor --> " + cursor_Right.getCount());
        if (cursor_Left != null) {
            while (cursor_Left.moveToNext()) {
                String s_Left = cursor_Left.getString(0);
                bodyPartModel.setLeft_ear(s_Left);
            }
        }
        if (cursor_Right != null) {
            while (cursor_Right.moveToNext()) {
                String s_Right = cursor_Right.getString(0);
                bodyPartModel.setRight_ear(s_Right);
            }
        }
        cursor_Left.close();
        cursor_Right.close();
        close();
        return bodyPartModel;
    }

    /**
     * Same per-id lookup as getEars over the eye tables, filling only the two eye fields.
     */
    public BodyPartModel getEyes(String column, int id) {
        BodyPartModel bodyPartModel = new BodyPartModel();

        String selectQuery_left = "SELECT " + column + " FROM " + TABLE_LEFT_EYE + " WHERE " + ID + " = " + id;
        String selectQuery_right = "SELECT " + column + " FROM " + TABLE_RIGHT_EYE + " WHERE " + ID + " = " + id;

        db = this.getReadableDatabase();
        Cursor cursor_Left = db.rawQuery(selectQuery_left, null);
        Cursor cursor_Right = db.rawQuery(selectQuery_right, null);
        Log.e("getCount", "leftcursor --> " + cursor_Left.getCount());
        Log.e("getCount", "rightcursor --> " + cursor_Right.getCount());
        if (cursor_Left != null) {
            while (cursor_Left.moveToNext()) {
                String s_Left = cursor_Left.getString(0);
                bodyPartModel.setLeft_eye(s_Left);
            }
        }
        if (cursor_Right != null) {
            while (cursor_Right.moveToNext()) {
                String s_Right = cursor_Right.getString(0);
                bodyPartModel.setRight_eye(s_Right);
            }
        }
        cursor_Left.close();
        cursor_Right.close();
        close();
        return bodyPartModel;
    }

    /**
     * Same per-id lookup as getEars over the eyebrow tables, filling only the two eyebrow fields.
     */
    public BodyPartModel getEyebrows(String column, int id) {
        BodyPartModel bodyPartModel = new BodyPartModel();
        String selectQuery_left = "SELECT " + column + " FROM " + TABLE_LEFT_EYEBROW + " WHERE " + ID + " = " + id;
        String selectQuery_right = "SELECT " + column + " FROM " + TABLE_RIGHT_EYEBROW + " WHERE " + ID + " = " + id;

        db = this.getReadableDatabase();
        Cursor cursor_Left = db.rawQuery(selectQuery_left, null);
        Cursor cursor_Right = db.rawQuery(selectQuery_right, null);
        Log.e("getCount", "leftcursor --> " + cursor_Left.getCount());
        Log.e("getCount", "rightcursor --> " + cursor_Right.getCount());
        if (cursor_Left != null) {
            while (cursor_Left.moveToNext()) {
                String s_Left = cursor_Left.getString(0);
                bodyPartModel.setLeft_eyebrow(s_Left);
            }
        }
        if (cursor_Right != null) {
            while (cursor_Right.moveToNext()) {
                String s_Right = cursor_Right.getString(0);
                bodyPartModel.setRight_eyebrow(s_Right);
            }
        }
        cursor_Left.close();
        cursor_Right.close();
        close();
        return bodyPartModel;
    }

    /**
     * Same per-id lookup as getEars over the eye line tables, filling only the two eye line
     * fields.
     */
    public BodyPartModel getEyelines(String column, int id) {
        BodyPartModel bodyPartModel = new BodyPartModel();
        String selectQuery_left = "SELECT " + column + " FROM " + TABLE_LEFT_EYELINE + " WHERE " + ID + " = " + id;
        String selectQuery_right = "SELECT " + column + " FROM " + TABLE_RIGHT_EYELINE + " WHERE " + ID + " = " + id;

        db = this.getReadableDatabase();
        Cursor cursor_Left = db.rawQuery(selectQuery_left, null);
        Cursor cursor_Right = db.rawQuery(selectQuery_right, null);
        Log.e("getCount", "leftcursor --> " + cursor_Left.getCount());
        Log.e("getCount", "rightcursor --> " + cursor_Right.getCount());
        if (cursor_Left != null) {
            while (cursor_Left.moveToNext()) {
                String s_Left = cursor_Left.getString(0);
                bodyPartModel.setLeft_eyeline(s_Left);
            }
        }
        if (cursor_Right != null) {
            while (cursor_Right.moveToNext()) {
                String s_Right = cursor_Right.getString(0);
                bodyPartModel.setRight_eyeline(s_Right);
            }
        }
        cursor_Left.close();
        cursor_Right.close();
        close();
        return bodyPartModel;
    }

    /**
     * Returns the cell from the last row with this id, or an empty string when no row matches; no
     * validity check is applied.
     */
    private String getNose(String column, int id) {
        String nose = "";
        String selectQuery = "SELECT " + column + " FROM " + TABLE_NOSE + " WHERE " + ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Same single-cell lookup as getNose over tbl_lips.
     */
    public String getLips(String column, int id) {
        String lip = "";

        String selectQuery = "SELECT " + column + " FROM " + TABLE_LIPS + " WHERE " + ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                lip = cursor.getString(0);
            }
        }
        cursor.close();
        close();
        return lip;
    }

    /**
     * Facial hair uses one table per face and one column per jaw, e.g. face 3 and jaw 2 read jaw2
     * from tbl_facial_hair_face3; invalid cells are dropped, so list positions do not track row
     * ids.
     */
    public List<String> getAllFacialHair(int face, int jaw_no) {
        String jaw = "jaw" + jaw_no;
        List<String> lst_ = new ArrayList<>();
        String table = "tbl_facial_hair_face" + face;
        String selectQuery = "SELECT " + jaw + " FROM " + table;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                if (Share.isValid(s))
                    lst_.add(s);
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Takes the last matching row's cell as it is, without the validity check that getFacialHair
     * applies, so a blank cell comes back blank.
     */
    public String getJawFacialHair(int face, int columnId, int rowId) {
        String jaw = "jaw" + columnId;
        String table = "tbl_facial_hair_face" + face;
        String selectQuery = "SELECT " + jaw + " FROM " + table + " WHERE " + ID + " = " + rowId;
        String temp = "";
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getJawFacialHair", "getCount --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                temp = cursor.getString(0);
            }
        }
        cursor.close();
        close();
        return temp;
    }

    /**
     * Keeps only a valid cell, so an invalid or missing value gives an empty string; isAvail only
     * feeds the log line below.
     */
    public String getFacialHair(int face, int columnId, int rowId) {

        String jaw = "jaw" + columnId;
        String table = "tbl_facial_hair_face" + face;
        String selectQuery = "SELECT " + jaw + " FROM " + table + " WHERE " + ID + " = " + rowId;
        String temp = "";
        boolean isAvail = false;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getFacialHair getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(0);
                if (Share.isValid(s)) {
                    temp = s;
                    isAvail = true;
                }
            }
        }
        cursor.close();
        close();
        Log.e("getFacialHair isAvail", "--> " + isAvail);
        return temp;
    }

    /**
     * id here is a body number mapped through getSelectedBody, not a row id; invalid cells are
     * dropped, so positions do not track row ids.
     */
    public List<String> getAllCloths(int id) {
        String column = getSelectedBody(id);

        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + column + " FROM " + TABLE_CLOTH;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(0)))
                    lst_.add(cursor.getString(0));
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Here id is a row id and column is already a body column name, as getBody passes them; the
     * last matching row wins, and no match gives an empty string.
     */
    private String getCloth(String column, int id) {
        String cloth = "";
        String selectQuery = "SELECT " + column + " FROM " + TABLE_CLOTH + " WHERE " + ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Same single-cell lookup as getNose over tbl_glasses.
     */
    private String getGlasses(String column, int id) {
        String glasses = "";
        String selectQuery = "SELECT " + column + " FROM " + TABLE_GLASSES + " WHERE " + ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Same single-cell lookup as getNose over tbl_hair, keyed by the id column.
     */
    public String getHair(String column, int id) {
        String hair = "";
        String selectQuery = "SELECT " + column + " FROM " + TABLE_HAIR + " WHERE " + ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Same single-cell lookup as getNose over tbl_cheek_line.
     */
    private String getCheekline(String column, int id) {
        String cheek = "";
        String selectQuery = "SELECT " + column + " FROM " + TABLE_CHEEK_LINE + " WHERE " + ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                cheek = cursor.getString(0);
            }
        }
        cursor.close();
        close();
        return cheek;
    }

    /**
     * Matches on hair_id, not id, so id here is a hair row id; unlike getAllHairTreatment, the
     * last matching cell is returned without a validity check.
     */
    public String getHairTreatment(String column, int id) {
        String hair = "";
        String selectQuery = "SELECT " + column + " FROM " + TABLE_HAIR_TREATMENT + " WHERE " + HAIR_ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Same single-cell lookup as getNose over tbl_head_line.
     */
    private String getHeadline(String column, int id) {
        String headline = "";
        String selectQuery = "SELECT " + column + " FROM " + TABLE_HEAD_LINE + " WHERE " + ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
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
     * Same single-cell lookup as getNose over tbl_head_wear.
     */
    private String getHeadwear(String column, int id) {
        String wear = "";
        String selectQuery = "SELECT " + column + " FROM " + TABLE_HEAD_WEAR + " WHERE " + ID + " = " + id;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "--> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                wear = cursor.getString(0);
            }
        }
        cursor.close();
        close();
        return wear;
    }

    /**
     * Returns the valid eyebrow colors in query order; a column with no valid cell gives an empty
     * list.
     */
    public List<String> getEyebrowColor() {
        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + EYEBROW_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(0)))
                    lst_.add(cursor.getString(0));
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same filtered read as getEyebrowColor, over the head wear color column.
     */
    public List<String> getHeadWearColor() {
        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + HEAD_WEAR_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(0)))
                    lst_.add(cursor.getString(0));
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same filtered read as getEyebrowColor, over the hair treatment color column.
     */
    public List<String> getHairTreatmentColor() {
        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + HAIR_TREATMENT_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(0)))
                    lst_.add(cursor.getString(0));
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same filtered read as getEyebrowColor, over the hair color column.
     */
    public List<String> getHairColor() {
        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + HAIR_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(0)))
                    lst_.add(cursor.getString(0));
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same filtered read as getEyebrowColor, over the facial hair color column, but without the
     * count log.
     */
    public List<String> getFacialHairColor() {
        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + FACIAL_HAIR_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(0)))
                    lst_.add(cursor.getString(0));
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Same filtered read as getEyebrowColor, over the eye_color column.
     */
    public List<String> getPupilColor() {
        List<String> lst_ = new ArrayList<>();
        String selectQuery = "SELECT " + EYE_COLOR + " FROM " + TABLE_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("getCount", "cursor --> " + cursor.getCount());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (Share.isValid(cursor.getString(0)))
                    lst_.add(cursor.getString(0));
            }
        }
        cursor.close();
        close();
        return lst_;
    }

    /**
     * Returns nothing: results go into four static arrays on GirlBaseFragment, one slot per tone,
     * each sized to the row count.
     */
    public void getSkinTone() {
        String selectQuery = "SELECT * FROM " + TABLE_SKIN_COLOR;
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int total_color = cursor.getCount();
        Log.e("getSkinTone", "total_color --> " + total_color);
        if (cursor != null) {
            // With no rows the arrays are not reassigned, so whatever they held before stays in
            // place.
            if (total_color > 0) {
                GirlBaseFragment.ary_face_color = new String[total_color];
                GirlBaseFragment.ary_face_lines_color = new String[total_color];
                GirlBaseFragment.ary_lips_color = new String[total_color];
                GirlBaseFragment.ary_nose_color = new String[total_color];
                if (cursor.moveToFirst()) {
                    // These holders are declared outside the loop, so an invalid cell repeats the
                    // previous row's value; e.g. a blank lips_color in row 2 copies row 1's lips
                    // color into slot 1.
                    String face_color = "";
                    String face_lines_color = "";
                    String lips_color = "";
                    String nose_color = "";
                    int row_id = 0;
                    do {
                        // An id of 0 keeps the previous row_id, so that row overwrites the
                        // previous slot; if the first row's id is 0, row_id stays 0 and the index
                        // below becomes -1.
                        if (cursor.getInt(cursor.getColumnIndex(ID)) != 0) {
                            row_id = cursor.getInt(cursor.getColumnIndex(ID));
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
                        // Slots are indexed by id minus one, so ids must run from 1 to the row
                        // count: ids 1, 2 and 3 fill slots 0, 1 and 2, and an id above the count
                        // falls past the array end.
                        GirlBaseFragment.ary_face_color[row_id - 1] = face_color;
                        GirlBaseFragment.ary_face_lines_color[row_id - 1] = face_lines_color;
                        GirlBaseFragment.ary_lips_color[row_id - 1] = lips_color;
                        GirlBaseFragment.ary_nose_color[row_id - 1] = nose_color;
                    } while (cursor.moveToNext());
                }
            }
        }
        cursor.close();
        close();
    }

    /**
     * Maps a 1-based face number to its column name; e.g. 3 gives face3, and any number outside 1
     * to 6, such as 0 or 7, falls back to face1, so the result is never null.
     */
    @NonNull
    private String getSelectedFace(int index) {
        String FACE = FACE1;

        switch (index) {
            case 1:
                FACE = FACE1;
                break;
            case 2:
                FACE = FACE2;
                break;
            case 3:
                FACE = FACE3;
                break;
            case 4:
                FACE = FACE4;
                break;
            case 5:
                FACE = FACE5;
                break;
            case 6:
                FACE = FACE6;
                break;
        }
        return FACE;
    }
}
