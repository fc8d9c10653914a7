/*
 * Base activity whose state is all static, so every subclass and instance shares one set of part
 * ImageViews, SVG part strings, layout containers, a progress dialog and selection maps.
 * map_selected_cat holds the chosen option number for each category key, and map_unlocked_emoji
 * holds a comma-separated list of option numbers for each key. setDefaultBodyPart and
 * setUnlockedBodyPartNumber fill these maps from the key constants. ShowProgressDialog and
 * hideProgressDialog share the single static dialog, so at most one is kept at a time.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;

import java.util.HashMap;

public class GirlBaseActivity extends AppCompatActivity
{

    /**
     * One ImageView per avatar part, shared through statics so any activity can change the
     * displayed part.
     */
    public static ImageView iv_face, iv_body, iv_leftear, iv_rightear, iv_headwear, iv_lefteyebrow, iv_righteyebrow,
            iv_lips, iv_glasses, iv_cloth,
            iv_hair, iv_hair_treatment,
            iv_righteye, iv_lefteye, iv_cheekline, iv_headline, iv_facial_hair, iv_nose, iv_lefteyeline, iv_righteyeline;
    public static FrameLayout fl_face, fl_body;
    public static LinearLayout ll_pager;
    /**
     * Headwear, glasses, eye lines, head lines, cheek lines and facial hair paths start as empty
     * strings; the other part paths start as null.
     */
    public static String leftear_path, rightear_path, headwear_path = "", lefteyebrow_path, righteyebrow_path,
            cloth_path, hair_treatment_path, hair_path,
            righteye_path, lefteye_path,
            glasses_path = "",
            lefteyeline_path = "", righteyeline_path = "", headline_path = "", cheekline_path = "", facial_hair_path = "";

    public static String lips_path, nose_path, face_path, body_path;

    /**
     * Opening SVG tag with a 0 0 802 908.9 viewBox; with end_svg it closes the document around
     * part markup.
     */
    public static String start_svg = "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 802 908.9\" enable-background=\"new 0 0 802 908.9\" xml:space=\"preserve\">";
    public static String end_svg = "\n" +
            "</svg>";

    /**
     * Same opening tag but with the taller 0 0 777.1 1632.3 viewBox.
     */
    public static String start_body_svg = "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 777.1 1632.3\" enable-background=\"new 0 0 777.1 1632.3\" xml:space=\"preserve\">";

    /**
     * The one dialog used by both progress methods; null means none is kept.
     */
    public static ProgressDialog dialog;
    public static int SELECTED_LAST_BODY = 0, SELECTED_LAST_CLOTH = 0;
    public static boolean is_face_change = false;

    /**
     * The face shape starts at 1, matching the FACE_SHAPE default that setDefaultBodyPart puts in
     * the map.
     */
    public static int SELECTED_LAST_FACE_SHAPE = 1, SELECTED_LAST_EYES = 0;
    /**
     * Category key to the selected option number; setDefaultBodyPart fills it.
     */
    public static HashMap<String, Integer> map_selected_cat = new HashMap<>();
    public static HashMap<String, HashMap<String, Integer>> map_sub_cat = new HashMap<>();
    /**
     * Category key to a comma-separated list of option numbers; setUnlockedBodyPartNumber fills
     * it.
     */
    public static HashMap<String, String> map_unlocked_emoji = new HashMap<>();

    public static final String SKIN_TONE = "skin";
    public static final String FACE_SHAPE = "face";
    public static final String JAW = "jaw";
    public static final String NOSE = "nose";
    public static final String LIPS = "lips";
    public static final String EYES = "eyes";
    public static final String EYE_LINES = "eye_lines";
    public static final String PUPIL_COLOR = "pupil";
    public static final String EYE_DISTANCE = "eye_distance";
    public static final String EYEBROW = "eyebrow";
    public static final String EYEBROW_COLOR = "eyebrow_color";
    public static final String EARS = "ears";
    public static final String FACIAL_HAIR = "facial_hair";
    public static final String FACIAL_HAIR_COLOR = "facial_hair_color";
    public static final String GLASSES = "glasses";
    public static final String HAIR = "hair";
    public static final String HAIR_COLOR = "hair_color";
    public static final String HAIR_TREATMENT = "hair_treatment";
    public static final String HEAD_LINES = "headlines";
    public static final String CHEEK_LINES = "cheeklines";
    public static final String HEAD_WEAR = "head_wear";
    public static final String HEAD_WEAR_COLOR = "head_wear_color";
    public static final String BODY = "body";
    public static final String CLOTH = "cloth";

    public static final String SELECTED_POS = "selected_pos";

    public static PercentRelativeLayout rl_bitmoji;


    /**
     * Builds and stores a dialog only when none is stored, so a second call while one exists
     * changes nothing, not even the message. If the activity is finishing, the dialog is still
     * stored but not shown until hideProgressDialog clears it. Any exception is printed and
     * ignored.
     */
    public void ShowProgressDialog(Activity activity, String msg) {
        try {
            if (dialog == null) {
                dialog = new ProgressDialog(activity);
                dialog.setMessage(msg);
                dialog.setCancelable(false);

                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing the field lets the next ShowProgressDialog build a new dialog.
     */
    public void hideProgressDialog() {
        // The field is cleared on every call, whether or not the stored dialog was showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * put replaces existing entries, so calling this resets every category to its default. Eye
     * lines, facial hair, glasses, hair treatment, head lines, cheek lines, head wear and
     * SELECTED_POS start at 0; skin tone, eye distance and hair at 2; the rest at 1.
     */
    public static void setDefaultBodyPart()
    {
        map_selected_cat.put(SKIN_TONE, 2);
        map_selected_cat.put(FACE_SHAPE, 1);
        map_selected_cat.put(JAW, 1);
        map_selected_cat.put(NOSE, 1);
        map_selected_cat.put(LIPS, 1);
        map_selected_cat.put(EYES, 1);
        map_selected_cat.put(EYE_LINES, 0);
        map_selected_cat.put(PUPIL_COLOR, 1);
        map_selected_cat.put(EYE_DISTANCE, 2);
        map_selected_cat.put(EYEBROW, 1);
        map_selected_cat.put(EYEBROW_COLOR, 1);
        map_selected_cat.put(EARS, 1);
        map_selected_cat.put(FACIAL_HAIR, 0);
        map_selected_cat.put(FACIAL_HAIR_COLOR, 1);
        map_selected_cat.put(GLASSES, 0);
        map_selected_cat.put(HAIR, 2);
        map_selected_cat.put(HAIR_COLOR, 1);
        map_selected_cat.put(HAIR_TREATMENT, 0);
        map_selected_cat.put(HEAD_LINES, 0);
        map_selected_cat.put(CHEEK_LINES, 0);
        map_selected_cat.put(HEAD_WEAR, 0);
        map_selected_cat.put(HEAD_WEAR_COLOR, 1);
        map_selected_cat.put(BODY, 1);
        map_selected_cat.put(CLOTH, 1);
        map_selected_cat.put(SELECTED_POS, 0);
    }

    /**
     * Every category gets "1,2,3" except BODY, which gets "1,2"; put replaces earlier values.
     */
    public static void setUnlockedBodyPartNumber()
    {
        map_unlocked_emoji.put(SKIN_TONE, "1,2,3");
        map_unlocked_emoji.put(FACE_SHAPE, "1,2,3");
        map_unlocked_emoji.put(JAW, "1,2,3");
        map_unlocked_emoji.put(NOSE, "1,2,3");
        map_unlocked_emoji.put(LIPS, "1,2,3");
        map_unlocked_emoji.put(EYES, "1,2,3");
        map_unlocked_emoji.put(EYE_LINES, "1,2,3");
        map_unlocked_emoji.put(PUPIL_COLOR, "1,2,3");
        map_unlocked_emoji.put(EYE_DISTANCE, "1,2,3");
        map_unlocked_emoji.put(EYEBROW, "1,2,3");
        map_unlocked_emoji.put(EYEBROW_COLOR, "1,2,3");
        map_unlocked_emoji.put(EARS, "1,2,3");
        map_unlocked_emoji.put(FACIAL_HAIR, "1,2,3");
        map_unlocked_emoji.put(FACIAL_HAIR_COLOR, "1,2,3");
        map_unlocked_emoji.put(GLASSES, "1,2,3");
        map_unlocked_emoji.put(HAIR, "1,2,3");
        map_unlocked_emoji.put(HAIR_COLOR, "1,2,3");
        map_unlocked_emoji.put(HAIR_TREATMENT, "1,2,3");
        map_unlocked_emoji.put(HEAD_LINES, "1,2,3");
        map_unlocked_emoji.put(CHEEK_LINES, "1,2,3");
        map_unlocked_emoji.put(HEAD_WEAR, "1,2,3");
        map_unlocked_emoji.put(HEAD_WEAR_COLOR, "1,2,3");
        map_unlocked_emoji.put(BODY, "1,2");
        map_unlocked_emoji.put(CLOTH, "1,2,3");

    }


}
