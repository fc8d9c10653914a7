/*
 * Base class for the avatar screens that holds their shared state in static fields. One map holds
 * the option index chosen for each category key. Another holds, per category, the comma-separated
 * option numbers that are unlocked. Alongside these sit the asset paths and ImageViews of the
 * avatar layers and the SVG header and footer strings used to wrap drawing markup. Because
 * everything is static, every subclass and every instance reads and writes the same values.
 * setDefaultBodyPart and setUnlockedBodyPartNumber must run before code reads those maps, or their
 * lookups return null. A single shared progress dialog is shown and hidden through the two
 * instance methods.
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

/**
 * Abstract, so it is only used through subclasses such as AvtarImagesActivity, which inherit the
 * static state and the progress dialog helpers.
 */
public abstract class BoyBaseActivity extends AppCompatActivity {



    // asset paths of the selected avatar parts
    public static String body_path,cloth_path,face_path,hair_path,hair_treatment_path,lips_path,nose_path,righteyebrow_path,lefteyebrow_path,lefteye_path,righteye_path,leftear_path,rightear_path,facial_hair_path="",glasses_path="";
    /**
     * In the declaration above, only facial_hair_path and glasses_path start as empty strings and
     * the earlier path fields start as null; every path field on this line starts empty.
     */
    public static String lefteyeline_path="",righteyeline_path="",headline_path="",cheekline_path="";
    public static String headwear_path="";

    /**
     * Static views of the avatar layers; they stay referenced after the activity that set them is
     * gone, until they are reassigned.
     */
    public static ImageView iv_body,iv_lips,iv_righteye,iv_lefteye,iv_nose,iv_righteyebrow,iv_lefteyebrow,iv_leftear,iv_rightear,iv_face,iv_cloth,iv_facial_hair,iv_hair,iv_glasses,iv_hair_treatment,iv_headline,iv_cheekline,iv_lefteyeline,iv_righteyeline,iv_headwear;


    /**
     * Maps a category key such as HAIR to the index of its selected option; filled with defaults
     * by setDefaultBodyPart.
     */
    public static HashMap<String, Integer> map_selected_cat = new HashMap<>();
    public static HashMap<String, HashMap<String, Integer>> map_sub_cat = new HashMap<>();

    /**
     * Maps a category key to a comma-separated list of unlocked option numbers, such as "1,2,3".
     */
    public static HashMap<String, String> map_unlocked_emoji = new HashMap<>();

    /**
     * Key strings shared by both maps; each must match exactly, since the maps are looked up by
     * string.
     */
    public final static String FACE_SHAPE = "face";
    public final static String EYEBROW = "eyebrow";
    public final static String EYEBROW_COLOR = "eyebrow_color";
    public final static String EYES = "eyes";
    public final static String EYE_LINES = "eye_lines";
    public final static String EYE_DISTANCE = "eye_distance";
    public final static String PUPIL_COLOR = "pupil";
    public final static String SELECTED_POS = "selected_pos";
    public final static String CLOTH = "cloth";
    public final static String BODY = "body";
    public final static String HEAD_WEAR = "head_wear";
    public final static String HEAD_WEAR_COLOR = "head_wear_color";
    public final static String FACIAL_HAIR = "facial_hair";
    public final static String FACIAL_HAIR_COLOR = "facial_hair_color";
    public final static String GLASSES = "glasses";
    public final static String HAIR_TREATMENT = "hair_treatment";
    public final static String HEAD_LINES = "headlines";
    public final static String CHEEK_LINES = "cheeklines";
    public final static String HAIR = "hair";
    public final static String HAIR_COLOR = "hair_color";
    public final static String LIPS = "lips";
    public final static String NOSE = "nose";

    public static LinearLayout ll_pager;

    public static FrameLayout fl_body, fl_face;

    public static PercentRelativeLayout rl_bitmoji;


    public final  static String SKIN_TONE = "skin";

    public final static String JAW = "jaw";
    public final static String EARS = "ears";

    public static int    SELECTED_LAST_BODY = 0, SELECTED_LAST_CLOTH = 0;
    public static boolean is_face_change = false;

    /**
     * Starts at 1, the same value setDefaultBodyPart gives FACE_SHAPE.
     */
    public static int SELECTED_LAST_FACE_SHAPE = 1;
    public static int SELECTED_LAST_EYES = 0;
    public static ProgressDialog dialog;

    /**
     * Opening svg tag with an 802 by 908.9 viewBox; drawing markup goes between it and end_svg to
     * form one SVG document.
     */
    public  static String start_svg="<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 802 908.9\" enable-background=\"new 0 0 802 908.9\" xml:space=\"preserve\">";

    /**
     * Closing tag that ends a document opened with either start_svg or start_body_svg.
     */
    public  static String end_svg="\n" +
            "</svg>";

    /**
     * Opening tag for full-body drawings, with a taller 777.1 by 1632.3 viewBox.
     */
    public  static String start_body_svg="<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 777.1 1632.3\" enable-background=\"new 0 0 777.1 1632.3\" xml:space=\"preserve\">";

    /**
     * put overwrites, so each call resets every listed category, for example HAIR to 2 and GLASSES
     * to 0, while keys it does not list keep their values.
     */
    public static void setDefaultBodyPart() {


        map_selected_cat.put(BoyBaseActivity.SKIN_TONE, 2);
        map_selected_cat.put(BoyBaseActivity.FACE_SHAPE, 1);
        map_selected_cat.put(BoyBaseActivity.JAW, 1);
        map_selected_cat.put(BoyBaseActivity.NOSE, 1);
        map_selected_cat.put(BoyBaseActivity.LIPS, 1);
        map_selected_cat.put(BoyBaseActivity.EYES, 1);
        map_selected_cat.put(BoyBaseActivity.EYE_LINES, 0);
        map_selected_cat.put(BoyBaseActivity.PUPIL_COLOR, 1);
        map_selected_cat.put(BoyBaseActivity.EYE_DISTANCE, 2);
        map_selected_cat.put(BoyBaseActivity.EYEBROW, 1);
        map_selected_cat.put(BoyBaseActivity.EYEBROW_COLOR, 1);
        map_selected_cat.put(BoyBaseActivity.EARS, 1);
        map_selected_cat.put(BoyBaseActivity.FACIAL_HAIR, 0);
        map_selected_cat.put(BoyBaseActivity.FACIAL_HAIR_COLOR, 1);
        map_selected_cat.put(BoyBaseActivity.GLASSES, 0);
        map_selected_cat.put(BoyBaseActivity.HAIR, 2);
        map_selected_cat.put(BoyBaseActivity.HAIR_COLOR, 1);
        map_selected_cat.put(BoyBaseActivity.HAIR_TREATMENT, 0);
        map_selected_cat.put(BoyBaseActivity.HEAD_LINES, 0);
        map_selected_cat.put(BoyBaseActivity.CHEEK_LINES, 0);
        map_selected_cat.put(BoyBaseActivity.HEAD_WEAR, 0);
        map_selected_cat.put(BoyBaseActivity.HEAD_WEAR_COLOR, 1);
        map_selected_cat.put(BoyBaseActivity.BODY, 1);
        map_selected_cat.put(BoyBaseActivity.CLOTH, 1);
        map_selected_cat.put(BoyBaseActivity.SELECTED_POS, 0);
    }

    /**
     * BODY unlocks only "1,2" while every other category here unlocks "1,2,3"; calling again
     * overwrites the same keys.
     */
    public static void setUnlockedBodyPartNumber(){

        map_unlocked_emoji.put(BoyBaseActivity.SKIN_TONE, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.FACE_SHAPE, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.JAW, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.NOSE, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.LIPS, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.EYES, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.EYE_LINES, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.PUPIL_COLOR, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.EYE_DISTANCE, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.EYEBROW, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.EYEBROW_COLOR, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.EARS, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.FACIAL_HAIR, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.FACIAL_HAIR_COLOR, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.GLASSES, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.HAIR, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.HAIR_COLOR, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.HAIR_TREATMENT, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.HEAD_LINES, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.CHEEK_LINES, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.HEAD_WEAR, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.HEAD_WEAR_COLOR, "1,2,3");
        map_unlocked_emoji.put(BoyBaseActivity.BODY, "1,2");
        map_unlocked_emoji.put(BoyBaseActivity.CLOTH, "1,2,3");

    }


    /**
     * The dialog is static, so only one exists at a time. While one is held, later calls do
     * nothing and their message is not applied. If the activity is finishing, no dialog is
     * created.
     */
    public void ShowProgressDialog(Activity activity, String message) {
        // If show() throws, the exception is printed, but dialog stays assigned, so later calls
        // still skip creating one.
        try {
            if (dialog == null && !activity.isFinishing()) {
                dialog = new ProgressDialog(activity);
                dialog.setMessage(message);
                dialog.setCancelable(false);
                if (!activity.isFinishing())
                    dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        // The field is cleared only when the dialog is showing; a dialog that exists but is not
        // showing stays held, and ShowProgressDialog then keeps doing nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
