/*
 * Renders a grid of avatar preview tiles for one editing category and handles picking and
 * unlocking its items. A loadEmoji or loadEmojiTone task walks the item indexes, builds each
 * needed part's SVG and parses it with Sharp; each picture callback files the drawable under its
 * index in bodyPartsMap, and a callback for the last index builds the CategoriesAdapter over that
 * map. Part paths and selected indexes live in static fields of BoyBaseActivity, and colour tables
 * in statics here, so all instances share them. In tone mode, setListener recolours filled
 * elements by id as they draw. Taps on unlocked tiles write choices back to those statics and
 * start reloadSvg.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BoyBitmojiMakerDBAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartsModel;
import com.ixlefen.maker.faces.keyboard.emoticons.util.NetworkManager;
import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.Sharp;
import com.pixplicity.sharp.SharpDrawable;
import com.pixplicity.sharp.SharpPicture;
import com.thekhaeng.recyclerviewmargin.LayoutMarginDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.body_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.cheekline_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.cloth_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.face_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.facial_hair_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.glasses_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.hair_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.hair_treatment_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.headline_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.headwear_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.leftear_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.lefteye_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.lefteyebrow_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.lefteyeline_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.lips_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.map_selected_cat;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.map_sub_cat;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.map_unlocked_emoji;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.nose_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.rightear_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.righteye_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.righteyebrow_path;
import static com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity.righteyeline_path;

public class BaseFragment extends Fragment {
    /**
     * Static item tables shared by every instance of this class; nothing here adds to them, it
     * only reads them by grid position. BodyPartModel lists carry a full set of part paths per
     * tile, used when one choice changes several layers at once, while String lists hold either a
     * single SVG fragment or a colour string per tile.
     */
    public static List<BodyPartModel> lst_Face_Shape = new ArrayList<>();
    public static List<BodyPartModel> lst_Jaw = new ArrayList<>();
    public static List<String> lst_Nose = new ArrayList<>();
    public static List<String> lst_Lips = new ArrayList<>();
    public static List<BodyPartModel> lst_Eyes = new ArrayList<>();
    /**
     * Colour strings for pupils. setPupilColor passes an entry to Color.parseColor, so each entry
     * must be a colour format Android accepts or rendering throws IllegalArgumentException. The
     * stored pupil selection is 1-based, so setListener reads the entry at that selection minus
     * one.
     */
    public static List<String> lst_pupil_color = new ArrayList<>();
    public static List<BodyPartModel> lst_Eye_Distance = new ArrayList<>();

    public static List<BodyPartModel> lst_EyeBrows = new ArrayList<>();
    /**
     * Eyebrow colours, read by setEyebrowColor at the stored eyebrow_color selection minus one, or
     * at the rendered position while eyebrow_color is the page category.
     */
    public static List<String> lst_EyeBrow_color = new ArrayList<>();

    public static List<BodyPartModel> lst_Ears = new ArrayList<>();

    public static List<String> lst_Facial_Hair = new ArrayList<>();
    /**
     * Facial hair colours, indexed like the other colour lists: the stored facial_hair_color
     * selection minus one, or the rendered position on that page.
     */
    public static List<String> lst_Facial_hair_color = new ArrayList<>();
    public static List<String> lst_Glasses = new ArrayList<>();
    public static List<BodyPartModel> lst_Hair = new ArrayList<>();
    public static List<String> lst_hair_color = new ArrayList<>();
    /**
     * Hair treatment colours are indexed by the stored hair_treatment value directly, without
     * subtracting one, because onItemClick stores that category's position 0-based.
     */
    public static List<String> lst_hair_treatment_color = new ArrayList<>();

    public static List<BodyPartModel> lst_eye_lines = new ArrayList<>();
    public static List<String> lst_head_lines = new ArrayList<>();
    public static List<String> lst_cheek_lines = new ArrayList<>();
    public static List<String> lst_headwear = new ArrayList<>();
    /**
     * Headwear colours, read at the stored head_wear_color selection minus one, or at the rendered
     * position when head_wear_color is the page category.
     */
    public static List<String> lst_headwear_color = new ArrayList<>();

    public static List<BodyPartModel> lst_Body = new ArrayList<>();
    public static List<String> lst_Cloths = new ArrayList<>();

    // skin tone colour tables, indexed by tone position
    public static String[] ary_face_color;
    /**
     * Skin tone tables share one index: setSkinToneColor reads face, line, lips and nose colours
     * at the same tone position, so these tables must be at least as long as ary_face_color. That
     * length also sets how many tiles loadEmojiTone renders and which index counts as last in
     * setSharpPicture.
     */
    public static String[] ary_face_lines_color;
    public static String[] ary_lips_color;
    public static String[] ary_nose_color;
    public static String[] ary_pupil_color;

    /**
     * Most recently parsed Sharp for each layer. Each set* method overwrites its field, so after a
     * render pass these hold only the last index's SVGs; the per-index results live in
     * bodyPartsMap as drawables.
     */
    public static Sharp faceSvg, noseSvg, lipsSvg, facialHairSvg, rightEyeSvg, leftEyeSvg, rightEyeLineSvg, leftEyeLineSvg, leftEarSvg, rightEarSvg, rightEyebrowSvg, leftEyebrowSvg, glassesSvg, hairSvg, hairTreatmentSvg, headLinesSvg, cheekLinesSvg, headWearSvg, clothSvg, bodySvg;

    /**
     * Scratch strings reused by loadFaceSvg and loadBodySvg for every parse. svgFull keeps the
     * last document built, and loadFaceSvg parses it again when given a null fragment.
     */
    String svgWithSpacing = "", svgFull = "";
    // face svg header -----------------------------------------------
    protected String faceSvgHeader = "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 802 908.9\" enable-background=\"new 0 0 802 908.9\" xml:space=\"preserve\">";
    // body svg header -----------------------------------------------
    protected String bodySvgHeader = "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 777.1 1632.3\" enable-background=\"new 0 0 777.1 1632.3\" xml:space=\"preserve\">";
    // eye spacing transforms -----------------------------------------------
    public static String left_eye_spacing1 = "transform=\"translate(10 0)\"",
            right_eye_spacing1 = "transform=\"translate(-10 0)\"";
    /**
     * SVG transform attributes that translate by the given x offset in user units and 0 on y; each
     * numbered pair holds a left and a right value.
     */
    public static String left_eye_spacing2 = "transform=\"translate(0 0)\"",
            right_eye_spacing2 = "transform=\"translate(-3 0)\"";
    public static String left_eye_spacing3 = "transform=\"translate(-5 0)\"",
            right_eye_spacing3 = "transform=\"translate(5 0)\"";

    // footer -----------------------------------------------
    protected String svgFooter = "\n" +
            "</svg>";
    /**
     * Weak handle to the inflated root view. onCreateView reads it so that, on the save category,
     * the view can be detached from its old parent before being returned again.
     */
    private WeakReference<View> mRootView = null;
    /**
     * Standard ProgressDialog used by showProgressDialog and hideProgressDialog; kept apart from
     * progressDialog, the custom dialog built by Share.showProgress.
     */
    public static ProgressDialog dialog;
    /**
     * Root view of the page. onCreate may pre-fill it with BitmojiBoyMakerActivity.SELECTED_VIEW,
     * and a non-null value makes onCreateView skip inflation and all the view lookups that follow
     * it.
     */
    protected View fragmentView;

    /**
     * Item lists of the most recently constructed loadEmoji task; they are the same list objects
     * passed to its constructor. setSharpPicture uses their sizes to spot the last index, and
     * onItemClick reads bodyPartItems by tapped position.
     */
    List<String> stringItems;
    List<BodyPartModel> bodyPartItems;
    /**
     * Static, so the adapter built by the latest setAdapter call on any instance replaces the
     * previous one.
     */
    public static CategoriesAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * When true, setListener recolours filled SVG elements while they draw. loadEmoji's first
     * constructor forces it on; the other constructors and loadEmojiTone take it from the caller.
     */
    protected boolean toneMode = false;
    /**
     * Grid position mapped to the rendered layers of that tile. CategoriesAdapter receives this
     * map object itself, and fillHashMap replaces entries in it as pictures arrive.
     */
    protected HashMap<Integer, BodyPartsModel> bodyPartsMap = new HashMap<>();
    /**
     * Category key for this page: it picks the branch in setListener and is the key into
     * map_unlocked_emoji and map_sub_cat. releaseResources resets it to an empty string.
     */
    protected String selectedCat = "";
    protected boolean loading;
    /**
     * Custom progress dialog, created once by showCustomPDialog and reused until releaseResources
     * drops it.
     */
    public static Dialog progressDialog = null;
    protected Activity activity;
    /**
     * Copied from the activity's static field when this fragment object is created; a later change
     * to that static is not seen here.
     */
    protected BoyBitmojiMakerDBAdapter dbAdapter = BitmojiBoyMakerActivity.bitmojiDbAdapter;

    protected LinearLayout itemLayout;
    /**
     * Static, so the title bar of the most recently inflated page is the one held;
     * releaseResources clears it only when it belongs to this instance's view.
     */
    public static LinearLayout ll_cat_title;
    protected TextView catTitleView;
    protected NestedScrollView emojiScrollView;
    protected RecyclerView itemRecycler;
    protected LinearLayout noEmojiLayout;
    protected TextView noEmojiText;
    /**
     * Merges one rendered layer into the tile at position. With no entry yet, a new model holding
     * only this layer is stored; otherwise the existing model's non-null layers are copied into a
     * new one, this layer is set on top, and the new model replaces the old one in the map.
     * Example: tile 2 holding face and nose, called with iv_lips, ends up with face, nose and
     * lips. An unknown part name stores the model without the new layer.
     */
    private void fillHashMap(Drawable path, String which_part, int position) {
        Log.e("fillHashMap", "hashMap_emoji size --> " + bodyPartsMap.size());

        if (!bodyPartsMap.containsKey(position)) {
            // create new
            BodyPartsModel bodyPartsModel = new BodyPartsModel();
            Log.e("fillHashMap", "partsize --> " + which_part);
            switch (which_part) {
                case "iv_leftear":
                    bodyPartsModel.setLeft_ear(path);
                    break;
                case "iv_righteye":
                    bodyPartsModel.setRight_eye(path);
                    break;
                case "iv_lefteye":
                    bodyPartsModel.setLeft_eye(path);
                    break;
                case "iv_rightear":
                    bodyPartsModel.setRight_ear(path);
                    break;
                case "iv_face":
                    bodyPartsModel.setFace(path);
                    break;
                case "iv_hair":
                    bodyPartsModel.setHair(path);
                    break;
                case "iv_facial_hair":
                    bodyPartsModel.setFacial_hair(path);
                    break;
                case "iv_glasses":
                    bodyPartsModel.setGlasses(path);
                    break;
                case "iv_hair_treatment":
                    bodyPartsModel.setHair_treatment(path);
                    break;
                case "iv_nose":
                    bodyPartsModel.setNose(path);
                    break;
                case "iv_lips":
                    bodyPartsModel.setLips(path);
                    break;
                case "iv_righteyeline":
                    bodyPartsModel.setRight_eyeline(path);
                    break;
                case "iv_lefteyeline":
                    bodyPartsModel.setLeft_eyeline(path);
                    break;
                case "iv_righteyebrow":
                    bodyPartsModel.setRight_eyebrow(path);
                    break;
                case "iv_lefteyebrow":
                    bodyPartsModel.setLeft_eyebrow(path);
                    break;
                case "iv_cloth":
                    bodyPartsModel.setCloth(path);
                    break;
                case "iv_body":
                    bodyPartsModel.setBody(path);
                    break;
                case "iv_cheekline":
                    bodyPartsModel.setCheeklines(path);
                    break;
                case "iv_headline":
                    bodyPartsModel.setHeadline(path);
                    break;
                case "iv_headwear":
                    bodyPartsModel.setHead_wear(path);
                    break;
            }
            bodyPartsMap.put(position, bodyPartsModel);
        } else {

            // The stored model is not mutated; its layers are copied one by one so the replacement
            // holds every layer rendered so far for this tile.
            BodyPartsModel bodyPartsModel = new BodyPartsModel();

            if (bodyPartsMap.get(position).getLeft_ear() != null) {
                bodyPartsModel.setLeft_ear(bodyPartsMap.get(position).getLeft_ear());
            }
            if (bodyPartsMap.get(position).getRight_ear() != null) {
                bodyPartsModel.setRight_ear(bodyPartsMap.get(position).getRight_ear());
            }
            if (bodyPartsMap.get(position).getFace() != null) {
                bodyPartsModel.setFace(bodyPartsMap.get(position).getFace());
            }
            if (bodyPartsMap.get(position).getGlasses() != null) {
                bodyPartsModel.setGlasses(bodyPartsMap.get(position).getGlasses());
            }
            if (bodyPartsMap.get(position).getHair() != null) {
                bodyPartsModel.setHair(bodyPartsMap.get(position).getHair());
            }
            if (bodyPartsMap.get(position).getHair_treatment() != null) {
                bodyPartsModel.setHair_treatment(bodyPartsMap.get(position).getHair_treatment());
            }

            if (bodyPartsMap.get(position).getFacial_hair() != null) {
                bodyPartsModel.setFacial_hair(bodyPartsMap.get(position).getFacial_hair());
            }
            if (bodyPartsMap.get(position).getHead_wear() != null) {
                bodyPartsModel.setHead_wear(bodyPartsMap.get(position).getHead_wear());
            }
            if (bodyPartsMap.get(position).getNose() != null) {
                bodyPartsModel.setNose(bodyPartsMap.get(position).getNose());
            }
            if (bodyPartsMap.get(position).getLips() != null) {
                bodyPartsModel.setLips(bodyPartsMap.get(position).getLips());
            }
            if (bodyPartsMap.get(position).getLeft_eye() != null) {
                bodyPartsModel.setLeft_eye(bodyPartsMap.get(position).getLeft_eye());
            }
            if (bodyPartsMap.get(position).getRight_eye() != null) {
                bodyPartsModel.setRight_eye(bodyPartsMap.get(position).getRight_eye());
            }
            if (bodyPartsMap.get(position).getLeft_eyeline() != null) {
                bodyPartsModel.setLeft_eyeline(bodyPartsMap.get(position).getLeft_eyeline());
            }
            if (bodyPartsMap.get(position).getRight_eyeline() != null) {
                bodyPartsModel.setRight_eyeline(bodyPartsMap.get(position).getRight_eyeline());
            }

            if (bodyPartsMap.get(position).getLeft_eyebrow() != null) {
                bodyPartsModel.setLeft_eyebrow(bodyPartsMap.get(position).getLeft_eyebrow());
            }
            if (bodyPartsMap.get(position).getRight_eyebrow() != null) {
                bodyPartsModel.setRight_eyebrow(bodyPartsMap.get(position).getRight_eyebrow());
            }
            if (bodyPartsMap.get(position).getHeadline() != null) {
                bodyPartsModel.setHeadline(bodyPartsMap.get(position).getHeadline());
            }

            if (bodyPartsMap.get(position).getCheeklines() != null) {
                bodyPartsModel.setCheeklines(bodyPartsMap.get(position).getCheeklines());
            }
            if (bodyPartsMap.get(position).getBody() != null) {
                bodyPartsModel.setBody(bodyPartsMap.get(position).getBody());
            }
            if (bodyPartsMap.get(position).getCloth() != null) {
                bodyPartsModel.setCloth(bodyPartsMap.get(position).getCloth());
            }

            // Set after the copy so the incoming drawable overwrites any earlier one for the same
            // layer, as happens when a tile is rendered again.
            switch (which_part) {
                case "iv_leftear":
                    bodyPartsModel.setLeft_ear(path);
                    break;
                case "iv_righteye":
                    bodyPartsModel.setRight_eye(path);
                    break;
                case "iv_lefteye":
                    bodyPartsModel.setLeft_eye(path);
                    break;
                case "iv_rightear":
                    bodyPartsModel.setRight_ear(path);
                    break;
                case "iv_face":
                    bodyPartsModel.setFace(path);
                    break;
                case "iv_hair":
                    bodyPartsModel.setHair(path);
                    break;
                case "iv_facial_hair":
                    bodyPartsModel.setFacial_hair(path);
                    break;
                case "iv_glasses":
                    bodyPartsModel.setGlasses(path);
                    break;
                case "iv_hair_treatment":
                    bodyPartsModel.setHair_treatment(path);
                    break;
                case "iv_nose":
                    bodyPartsModel.setNose(path);
                    break;
                case "iv_lips":
                    bodyPartsModel.setLips(path);
                    break;
                case "iv_righteyeline":
                    bodyPartsModel.setRight_eyeline(path);
                    break;
                case "iv_lefteyeline":
                    bodyPartsModel.setLeft_eyeline(path);
                    break;
                case "iv_righteyebrow":
                    bodyPartsModel.setRight_eyebrow(path);
                    break;
                case "iv_lefteyebrow":
                    bodyPartsModel.setLeft_eyebrow(path);
                    break;
                case "iv_cloth":
                    bodyPartsModel.setCloth(path);
                    break;
                case "iv_body":
                    bodyPartsModel.setBody(path);
                    break;
                case "iv_cheekline":
                    bodyPartsModel.setCheeklines(path);
                    break;
                case "iv_headline":
                    bodyPartsModel.setHeadline(path);
                    break;
                case "iv_headwear":
                    bodyPartsModel.setHead_wear(path);
                    break;
            }
            bodyPartsMap.put(position, bodyPartsModel);
        }
    }

    /**
     * Posts the dialog work to the UI thread of the static activity, so it can be called from a
     * background task; when that activity is null nothing happens.
     */
    public static void showProgress() {
        Log.e("tovi onresume: ", "showProgress");
        if (BitmojiBoyMakerActivity.activity != null) {
            BitmojiBoyMakerActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCustomPDialog();
                }
            });
        }
    }

    /**
     * Creates the dialog lazily on the first call and reuses it afterwards; show is skipped while
     * it is already showing, so repeated calls do not stack dialogs. It touches windows, so it
     * must run on the UI thread.
     */
    public static void showCustomPDialog() {

        if (progressDialog == null) {
            progressDialog = Share.showProgress(BitmojiBoyMakerActivity.activity, "");
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // Hide progress bar
    public static void hideProgress() {
        hideCustomPDialog();
    }

    /**
     * Dismisses without dropping the instance, so the next showCustomPDialog reuses it.
     */
    public static void hideCustomPDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Any previous dialog is dismissed before a new one replaces it, so only one stays up. The new
     * dialog cannot be cancelled by the user; an exception while building or showing it is printed
     * and the method returns normally.
     */
    public static void showProgressDialog(Activity activity, String msg) {

        if (dialog != null) {
            dialog.dismiss();
        }

        try {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void hideProgresswidHandler() {
        Log.e("TAG", "hideProgresswidHandler: ");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 350);
    }

    /**
     * Renders one tile per skin tone. Each index of ary_face_color goes through setOtherBodyParts
     * with that index as the grid position; with tone mode on and the page category skin,
     * setListener paints the skin at that same index, so tile i previews tone i. A null
     * ary_face_color renders nothing.
     */
    protected class loadEmojiTone extends AsyncTask<Void, Void, Void> {
        String category = "";

        /**
         * Runs on the creating thread and writes the outer toneMode directly, so it affects every
         * later render on this page.
         */
        public loadEmojiTone(boolean tone_mode, String selected_cat) {

            Log.e("BaseFragment", "--> loadEmojiTone()");
            toneMode = tone_mode;
            category = selected_cat;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Body Parts
            if (ary_face_color != null) {
                for (int i = 0; i < ary_face_color.length; i++) {
                    setOtherBodyParts(category, i);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only clears the loading flag; the adapter is built in setSharpPicture's callback,
            // not here.
            loading = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Renders one tile per item of a category. The constructor picks the list: bodyItems for
     * categories whose tiles change several layers, a String list for single-layer or colour
     * categories, plus a treatment fragment for the hair colour and treatment pages. onPreExecute
     * sets itemCount from the list matching the category, and doInBackground draws the varied
     * layers for every index and the unchanged layers for index 0.
     */
    protected class loadEmoji extends AsyncTask<Void, Void, Void> {
        String category = "";
        int itemCount = 0;
        /**
         * Only the third constructor sets this; with the others it stays an empty string.
         */
        String treatmentPath = "";

        /**
         * Writes the outer bodyPartItems and forces tone mode on, so setListener applies the
         * stored colours to these multi-layer tiles.
         */
        public loadEmoji(List<BodyPartModel> bodyItems, String selected_cat) {
            bodyPartItems = bodyItems;
            toneMode = true;
            category = selected_cat;
        }


        public loadEmoji(List<String> items, boolean tone_mode, String selected_cat) {
            stringItems = items;
            toneMode = tone_mode;
            category = selected_cat;
        }

        public loadEmoji(String HairTreatmentPath, List<String> items, boolean tone_mode, String selected_cat) {
            treatmentPath = HairTreatmentPath;
            stringItems = items;
            toneMode = tone_mode;
            category = selected_cat;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Body Parts
            for (int i = 0; i < itemCount; i++) {
                Log.e("TAG", "doInBackground: " + category);
                switch (category) {
                    // Jaw tiles vary the face shape and redraw facial hair from the same item when
                    // one is selected. Each map_selected_cat key read in these tests must exist,
                    // since the Integer is unboxed for the != 0 comparison.
                    case "iv_jaw":
                        setFace(bodyPartItems.get(i)
                                .getJaw(), i);
                        if (map_selected_cat.get("facial_hair") != 0) {
                            setFacialHair(bodyPartItems.get(i)
                                    .getFacial_hair(), i);
                        }
                        break;

                    // A face tile takes every core part from its item. Optional parts (facial
                    // hair, glasses, treatment, eye lines, cheek and head lines, headwear) come
                    // from the item only when the stored value for that layer is not 0.
                    case "iv_face":
                        setFace(bodyPartItems.get(i)
                                .getJaw(), i);
                        setNose(bodyPartItems.get(i)
                                .getNose(), i);
                        setLips(bodyPartItems.get(i)
                                .getLips(), i);
                        setHair(bodyPartItems.get(i)
                                .getHair(), i);
                        setLeftEar(bodyPartItems.get(i)
                                .getLeft_ear(), i);
                        setRightEar(bodyPartItems.get(i)
                                .getRight_ear(), i);
                        setLeftEye(bodyPartItems.get(i)
                                .getLeft_eye(), i);
                        setRightEye(bodyPartItems.get(i)
                                .getRight_eye(), i);
                        setLeftEyeBrow(bodyPartItems.get(i)
                                .getLeft_eyebrow(), i);
                        setRightEyeBrow(bodyPartItems.get(i)
                                .getRight_eyebrow(), i);

                        if (map_selected_cat.get("facial_hair") != 0) {
                            setFacialHair(bodyPartItems.get(i)
                                    .getFacial_hair(), i);
                        }
                        if (map_selected_cat.get("glasses") != 0) {
                            setGlasses(bodyPartItems.get(i)
                                    .getGlasses(), i);
                        }

                        if (map_selected_cat.get("hair_treatment") != 0) {
                            Log.e("doInBackground: ", "i --> " + i + " FACE treatment --> " + bodyPartItems.get(i)
                                    .getHair_treatment());

                            setHairTreatment(bodyPartItems.get(i)
                                    .getHair_treatment(), i);

                        }

                        if (map_selected_cat.get("eye_lines") != 0) {
                            setLeftEyeLine(bodyPartItems.get(i)
                                    .getLeft_eyeline(), i);
                            setRightEyeLine(bodyPartItems.get(i)
                                    .getRight_eyeline(), i);
                        }

                        if (map_selected_cat.get("cheeklines") != 0) {
                            setCheekline(bodyPartItems.get(i)
                                    .getCheeklines(), i);
                        }

                        if (map_selected_cat.get("headlines") != 0) {
                            setHeadline(bodyPartItems.get(i)
                                    .getHeadline(), i);
                        }

                        if (map_selected_cat.get("head_wear") != 0) {
                            setHeadwear(bodyPartItems.get(i)
                                    .getHead_wear(), i);
                        }
                        break;


                    // Eye distance tiles move eyes, brows and, when selected, eye lines together,
                    // so all of them come from the item.
                    case "eye_distance":
                        setLeftEye(bodyPartItems.get(i)
                                .getLeft_eye(), i);
                        setRightEye(bodyPartItems.get(i)
                                .getRight_eye(), i);
                        setLeftEyeBrow(bodyPartItems.get(i)
                                .getLeft_eyebrow(), i);
                        setRightEyeBrow(bodyPartItems.get(i)
                                .getRight_eyebrow(), i);

                        if (map_selected_cat.get("eye_lines") != 0) {
                            setLeftEyeLine(bodyPartItems.get(i)
                                    .getLeft_eyeline(), i);
                            setRightEyeLine(bodyPartItems.get(i)
                                    .getRight_eyeline(), i);
                        }
                        break;
                    case "eyebrow":
                        setLeftEyeBrow(bodyPartItems.get(i)
                                .getLeft_eyebrow(), i);
                        setRightEyeBrow(bodyPartItems.get(i)
                                .getRight_eyebrow(), i);
                        break;
                    case "eyeline":
                        setLeftEyeLine(bodyPartItems.get(i)
                                .getLeft_eyeline(), i);
                        setRightEyeLine(bodyPartItems.get(i)
                                .getRight_eyeline(), i);
                        break;
                    case "ears":
                        setLeftEar(bodyPartItems.get(i)
                                .getLeft_ear(), i);
                        setRightEar(bodyPartItems.get(i)
                                .getRight_ear(), i);
                        break;
                    case "iv_hair":
                        setHair(bodyPartItems.get(i)
                                .getHair(), i);

                        if (map_selected_cat.get("hair_treatment") != 0) {
                            Log.e("newest: ", "pos --> " + i + " treatment --> " + bodyPartItems.get(i)
                                    .getHair_treatment());
                            setHairTreatment(bodyPartItems.get(i)
                                    .getHair_treatment(), i);
                        }
                        break;

                    case "iv_body":
                        setBody(bodyPartItems.get(i)
                                .getBody(), i);
                        setCloth(bodyPartItems.get(i)
                                .getCloth(), i);
                        break;

                    // Tile 0 gets no treatment layer; every other tile draws the same
                    // treatmentPath and also writes it to the shared hair_treatment_path. The
                    // tiles differ only in colour: with tone mode on and the page category
                    // hair_treatment, setListener paints treatment elements with colour index i.
                    case "iv_hair_treatment":
                        if (i != 0) {
                            hair_treatment_path = treatmentPath;
                            setHairTreatment(hair_treatment_path, i);
                        }
                        break;

                    case "iv_nose":
                        setNose(stringItems.get(i), i);
                        break;
                    case "iv_lips":
                        setLips(stringItems.get(i), i);
                        break;
                    // Colour pages redraw the currently selected layers at every index; tiles
                    // differ only through setListener, which uses i as the colour index for the
                    // page's own category.
                    case "pupil":
                        setLeftEye(lefteye_path, i);
                        setRightEye(righteye_path, i);

                        break;
                    case "eyebrow_color":
                        setLeftEyeBrow(lefteyebrow_path, i);
                        setRightEyeBrow(righteyebrow_path, i);
                        break;
                    case "iv_eye":
                        setLeftEye(bodyPartItems.get(i)
                                .getLeft_eye(), i);
                        setRightEye(bodyPartItems.get(i)
                                .getRight_eye(), i);
                        break;

                    case "iv_headline":
                        setHeadline(stringItems.get(i), i);
                        break;

                    case "iv_cheekline":
                        setCheekline(stringItems.get(i), i);
                        break;
                    case "iv_headwear":
                        setHeadwear(stringItems.get(i), i);
                        break;
                    // Skipped unless a headwear is selected and its path passes Share.isValid, so
                    // with no headwear the tiles get no headwear layer.
                    case "head_wear_color":
                        if (hasSelection(map_selected_cat.get("head_wear"), headwear_path)) {
                            setHeadwear(headwear_path, i);
                        }
                        break;

                    case "facial_hair_color":
                        Log.e("Quen", "FACIAL_HAIR_COLOR: ");
                        if (hasSelection(map_selected_cat.get("facial_hair"), facial_hair_path)) {
                            Log.e("Quen", "doInBackground: ");
                            setFacialHair(facial_hair_path, i);
                        }
                        break;
                    case "iv_facial_hair":
                        setFacialHair(stringItems.get(i), i);
                        break;
                    case "iv_glasses":
                        setGlasses(stringItems.get(i), i);
                        break;

                    // Redraws the current hair at every index and draws the treatment layer from
                    // treatmentPath, which also replaces the shared hair_treatment_path.
                    case "hair_color":
                        setHair(hair_path, i);
                        if (treatmentPath != null) {
                            hair_treatment_path = treatmentPath;
                            setHairTreatment(treatmentPath, i);
                        }
                        break;
                    case "iv_cloth":
                        setCloth(stringItems.get(i), i);
                        break;

                }


                // Only tile 0 gets the layers this category does not vary; later tiles hold just
                // the layers drawn in the switch above.
                if (i == 0) {
                    setOtherBodyParts(category, i);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.e("BaseFragment", "onPostExecute hashMap_emoji size --> " + bodyPartsMap.size());
            loading = false;

        }

        /**
         * Runs on the UI thread before doInBackground. The listed categories use BodyPartModel
         * tiles and count bodyPartItems; every other category counts stringItems, including colour
         * pages, where that list's size sets the number of colour tiles.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("BaseFragment", "--> onPreExecute selected_cat --> " + category);
            if (category.equals("iv_face") || category.equals("iv_jaw") || category.equals("iv_eye") || category.equals("eye_distance") || category.equals("eyeline") || category.equals("eyebrow") || category.equals("ears") || category.equals("iv_hair") || category.equals("iv_body")) {
                if (bodyPartItems != null) {
                    itemCount = bodyPartItems.size();
                }
            } else {
                if (stringItems != null) {
                    itemCount = stringItems.size();
                }
            }
        }
    }

    protected void onLoadingChanged(boolean isloading) {

    }

    /**
     * Builds a new CategoriesAdapter over bodyPartsMap and attaches it to itemRecycler, so it must
     * run on the UI thread. The click listener applies the tapped item when it is unlocked and
     * otherwise starts the unlock flow.
     */
    private void setAdapter() {
        Log.e("lorin: ", "setAdapter");
        mAdapter = new CategoriesAdapter(getContext(), selectedCat, bodyPartsMap, new CategoriesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Clears the selection marker on each tile position counted in bodyPartsMap before
                // marking the tapped one; on body and cloth pages each holder is measured again
                // with the tapped position.
                if (ifUnlocked(position)) {
                    // set all selected item to no selected
                    for (int i = 0; i < bodyPartsMap.size(); i++) {

                        RecyclerView.ViewHolder myViewHolder = itemRecycler.findViewHolderForAdapterPosition(i);
                        View ll_selected = myViewHolder.itemView.findViewById(R.id.ll_selected);
                        ll_selected.setVisibility(View.GONE);
                        if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth")) {
                            mAdapter.measureBody((CategoriesAdapter.MyViewHolder) myViewHolder, position);
                        }
                    }

                    // Set selected item
                    setSelectedItem(position);

                    Log.e("onItemClick", "iv_emoji pos --> " + position);
                    Log.e("onItemClick", "SELECTED_CAT" + "pos --> " + Share.SELECTED_CAT);
                    try {
                        // Writes the choice into the shared paths and records it in
                        // map_selected_cat. Most categories store position + 1, and setListener
                        // subtracts one when reading a colour back. The optional layers (eye
                        // lines, hair treatment, facial hair, glasses, head lines, cheek lines,
                        // headwear) store position as is, so tapping tile 0 stores 0 and
                        // setOtherBodyParts then leaves that layer out, while tapping the third
                        // glasses tile stores 2 and glasses are drawn. Exceptions, such as an
                        // index past a list's end, are printed and ignored.
                        switch (Share.SELECTED_CAT) {
                            case "skin_tone":
                                BoyBaseActivity.map_selected_cat.put("skin", position + 1);
                                break;
                            // A face choice replaces every core part path from the chosen bundle;
                            // optional paths are replaced only while that layer is selected, so an
                            // unselected layer stays off.
                            case "iv_face":
                                face_path = lst_Face_Shape.get(position).getJaw();
                                nose_path = lst_Face_Shape.get(position).getNose();
                                lips_path = lst_Face_Shape.get(position).getLips();
                                hair_path = lst_Face_Shape.get(position).getHair();
                                leftear_path = lst_Face_Shape.get(position).getLeft_ear();
                                rightear_path = lst_Face_Shape.get(position).getRight_ear();
                                lefteye_path = lst_Face_Shape.get(position).getLeft_eye();
                                righteye_path = lst_Face_Shape.get(position).getRight_eye();
                                lefteyebrow_path = lst_Face_Shape.get(position).getLeft_eyebrow();
                                righteyebrow_path = lst_Face_Shape.get(position).getRight_eyebrow();

                                if (map_selected_cat.get("facial_hair") != 0) {
                                    facial_hair_path = lst_Face_Shape.get(position).getFacial_hair();
                                }
                                if (map_selected_cat.get("glasses") != 0) {
                                    glasses_path = lst_Face_Shape.get(position).getGlasses();
                                }
                                if (map_selected_cat.get("hair_treatment") != 0) {
                                    hair_treatment_path = lst_Face_Shape.get(position).getHair_treatment();
                                }
                                if (map_selected_cat.get("eye_lines") != 0) {
                                    lefteyeline_path = lst_Face_Shape.get(position).getLeft_eyeline();
                                    righteyeline_path = lst_Face_Shape.get(position).getRight_eyeline();
                                }
                                if (map_selected_cat.get("cheeklines") != 0) {
                                    cheekline_path = lst_Face_Shape.get(position).getCheeklines();
                                }
                                if (map_selected_cat.get("headlines") != 0) {
                                    headline_path = lst_Face_Shape.get(position).getHeadline();
                                }
                                if (map_selected_cat.get("head_wear") != 0) {
                                    headwear_path = lst_Face_Shape.get(position).getHead_wear();
                                }
                                map_selected_cat.put("face", position + 1);

                                break;

                            case "iv_jaw":
                                // An empty jaw list leaves the paths and the stored jaw index
                                // unchanged.
                                if (lst_Jaw.size() > 0) {
                                    face_path = lst_Jaw.get(position)
                                            .getJaw();

                                    if (map_selected_cat.get("facial_hair") != 0) {
                                        facial_hair_path = lst_Jaw.get(position)
                                                .getFacial_hair();
                                    }
                                    map_selected_cat.put("jaw", position + 1);
                                }

                                break;
                            case "iv_nose":
                                nose_path = lst_Nose.get(position);
                                map_selected_cat.put("nose", position + 1);

                                break;
                            case "iv_lips":

                                lips_path = lst_Lips.get(position);
                                map_selected_cat.put("lips", position + 1);
                                break;
                            case "pupil":
                                map_selected_cat.put("pupil", position + 1);
                                break;
                            case "eyebrow_color":

                                map_selected_cat.put("eyebrow_color", position + 1);
                                break;
                            // Eye choices read bodyPartItems, the list of the last loadEmoji task,
                            // rather than a static table, so the tapped position must index that
                            // list.
                            case "iv_eye":

                                lefteye_path = bodyPartItems.get(position)
                                        .getLeft_eye();
                                righteye_path = bodyPartItems.get(position)
                                        .getRight_eye();
                                Log.e("onItemClick: ", "lefteye_path--> " + lefteye_path);

                                map_selected_cat.put("eyes", position + 1);
                                break;
                            case "eye_distance":
                                lefteye_path = bodyPartItems.get(position)
                                        .getLeft_eye();
                                righteye_path = bodyPartItems.get(position)
                                        .getRight_eye();
                                lefteyebrow_path = bodyPartItems.get(position)
                                        .getLeft_eyebrow();
                                righteyebrow_path = bodyPartItems.get(position)
                                        .getRight_eyebrow();

                                if (map_selected_cat.get("eye_lines") != 0) {
                                    lefteyeline_path = bodyPartItems.get(position)
                                            .getLeft_eyeline();
                                    righteyeline_path = bodyPartItems.get(position)
                                            .getRight_eyeline();
                                }

                                map_selected_cat.put("eye_distance", position + 1);
                                break;
                            case "eyebrow":
                                lefteyebrow_path = bodyPartItems.get(position)
                                        .getLeft_eyebrow();
                                righteyebrow_path = bodyPartItems.get(position)
                                        .getRight_eyebrow();
                                map_selected_cat.put("eyebrow", position + 1);
                                break;
                            case "eyeline":
                                lefteyeline_path = bodyPartItems.get(position)
                                        .getLeft_eyeline();
                                righteyeline_path = bodyPartItems.get(position)
                                        .getRight_eyeline();

                                map_selected_cat.put("eye_lines", position);
                                break;
                            case "ears":
                                leftear_path = bodyPartItems.get(position)
                                        .getLeft_ear();
                                rightear_path = bodyPartItems.get(position)
                                        .getRight_ear();
                                map_selected_cat.put("ears", position + 1);
                                break;
                            case "iv_hair":

                                hair_path = lst_Hair.get(position)
                                        .getHair();
                                if (map_selected_cat.get("hair_treatment") != 0) {
                                    hair_treatment_path = lst_Hair.get(position)
                                            .getHair_treatment();
                                }
                                map_selected_cat.put("hair", position + 1);
                                break;
                            case "iv_hair_treatment":
                                map_selected_cat.put("hair_treatment", position);
                                break;

                            case "hair_color":
                                map_selected_cat.put("hair_color", position + 1);
                                break;
                            case "iv_facial_hair":

                                facial_hair_path = lst_Facial_Hair.get(position);
                                map_selected_cat.put("facial_hair", position);
                                break;
                            case "facial_hair_color":
                                map_selected_cat.put("facial_hair_color", position + 1);
                                break;
                            case "iv_glasses":
                                glasses_path = lst_Glasses.get(position);
                                map_selected_cat.put("glasses", position);
                                break;
                            case "iv_headline":
                                headline_path = lst_head_lines.get(position);
                                map_selected_cat.put("headlines", position);
                                break;
                            case "iv_cheekline":

                                cheekline_path = lst_cheek_lines.get(position);
                                map_selected_cat.put("cheeklines", position);
                                break;
                            case "iv_headwear":

                                Log.e("onItemClick: ", "headwear path --> " + lst_headwear.get(position));
                                headwear_path = lst_headwear.get(position);
                                map_selected_cat.put("head_wear", position);
                                break;
                            case "head_wear_color":
                                map_selected_cat.put("head_wear_color", position + 1);
                                break;
                            case "iv_cloth":
                                cloth_path = lst_Cloths.get(position);
                                map_selected_cat.put("cloth", position + 1);
                                break;
                            case "iv_body":
                                body_path = lst_Body.get(position)
                                        .getBody();

                                cloth_path = lst_Body.get(position)
                                        .getCloth();
                                map_selected_cat.put("body", position + 1);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Started after every unlocked tap, including when the switch above threw.
                    new BitmojiBoyMakerActivity.reloadSvg().execute();
                } else {

                    // Locked tile: enough stored coins unlock it at once, otherwise the purchase
                    // dialog offers a video or a purchase.
                    int coin = SharedPrefs.getInt(getContext(), "collected_coin");

                    if (coin >= Share.coinNeedToPurchase) {
                        setItemUnlock(position);
                    } else {
                        new PurchaseDialog(activity, position).show();
                    }
                }
            }

        });
        itemRecycler.setAdapter(mAdapter);
    }

    /**
     * The unlocked store for a category is a comma-separated string of 1-based positions, so tile
     * position p is looked up as p + 1. Example: "1,3,5" with position 2 finds "3" and returns
     * true. A category with no entry, or a value with no comma, returns false for every position.
     */
    private boolean ifUnlocked(int position) {
        if (map_unlocked_emoji.containsKey(selectedCat)) {
            String unlocked_pos = map_unlocked_emoji.get(selectedCat);
            Log.e("loadUnLockedItems: ", "position --> " + position);
            Log.e("loadUnLockedItems: ", "unlocked_pos --> " + unlocked_pos);
            if (unlocked_pos.contains(",")) {

                String[] spl = unlocked_pos.split(",");
                if (spl != null && spl.length > 0) {

                    if (Arrays.asList(spl)
                            .contains(String.valueOf(position + 1))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlock dialog for a locked tile. Before starting a rewarded video or a purchase, it records
     * the tile position and the page category in Share.unlock_position and
     * Share.unlockItemFromCat.
     */
    public class PurchaseDialog extends Dialog {

        TextView collectDescText, coinText, watchVideoText, okText;
        Context context;

        int position;

        public PurchaseDialog(@NonNull Context context, int position) {
            super(context);
            this.context = context;
            this.position = position;
        }

        /**
         * Window setup: no title, transparent background, full width, centred with a 0.5 dim
         * behind and the DialogAnimation style.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCancelable(false);
            setCanceledOnTouchOutside(true);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.dialog_purchase);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams wlmp = getWindow().getAttributes();
            wlmp.dimAmount = 0.5f;
            wlmp.gravity = Gravity.CENTER;
            wlmp.windowAnimations = R.style.DialogAnimation;
            getWindow().setAttributes(wlmp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            collectDescText = findViewById(R.id.tv_collect_coin_desc);
            coinText = findViewById(R.id.tv_coin_video);
            watchVideoText = findViewById(R.id.tv_watch_video);

            okText = findViewById(R.id.tv_ok);

            // Labels switch between a video offer and a coin purchase offer depending on
            // Share.isNeedToAdShow; the same check picks the action in the click handler below.
            if (Share.isNeedToAdShow(context)) {
                collectDescText.setText(getString(R.string.dlg_watch_video));
                coinText.setText("10");
                watchVideoText.setText(getString(R.string.watch_video));
            } else {
                collectDescText.setText(getString(R.string.buy_coin));
                coinText.setText("100");
                watchVideoText.setText(getString(R.string.purchase));
            }

            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // Dismisses first, then needs a network connection; without one only an alert appears.
            watchVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (NetworkManager.hasInternetConnected(activity)) {

                        if (Share.isNeedToAdShow(context)) {
                            Log.e("onClick: ", "BitmojiBoyEditorActivity.mAd.isLoaded()--> " + BitmojiBoyMakerActivity.Companion.getRewardedAd());
                            // With no rewarded ad available, an alert says so and loadsuccess is
                            // set.
                            if (BitmojiBoyMakerActivity.Companion.getRewardedAd() == null) {
                                Share.showAlert(activity, "", getString(R.string.no_video_avail));
                                BitmojiBoyMakerActivity.loadsuccess = true;
                                if (BitmojiBoyMakerActivity.Companion.getRewardedAd() != null) {

                                    BitmojiBoyMakerActivity.Companion.reward();

                                    Share.unlock_position = position;
                                    Share.unlockItemFromCat = selectedCat;
                                }
                            } else {
                                // Position and category are stored before reward() is called, so
                                // they are already set when the reward flow starts.
                                Share.unlock_position = position;
                                Share.unlockItemFromCat = selectedCat;
                                BitmojiBoyMakerActivity.Companion.reward();
                            }
                        } else {

                            // Without ads the item is bought through purchaseItem, with the same
                            // position and category recorded first.
                            Share.unlock_position = position;
                            Share.unlockItemFromCat = selectedCat;

                            BitmojiBoyMakerActivity.purchaseItem(context);
                        }
                    } else {
                        Share.showAlert(activity, getString(R.string.app_name), getString(R.string.no_internet_connection));
                    }
                }
            });
        }
    }

    /**
     * Shows the selection marker on the tapped tile; a view holder must be bound at pos.
     */
    private void setSelectedItem(int pos) {
        RecyclerView.ViewHolder myViewHolder = itemRecycler.findViewHolderForAdapterPosition(pos);

        View ll_selected = myViewHolder.itemView.findViewById(R.id.ll_selected);
        ll_selected.setVisibility(View.VISIBLE);
    }

    /**
     * Spends coins on a tile: hides its lock, subtracts Share.coinNeedToPurchase from the stored
     * coin count (read with a default of 100), saves and shows the result, and records the tile as
     * unlocked. Example: 150 stored coins and a cost of 50 leave 100. The tile is not selected by
     * this call.
     */
    private void setItemUnlock(int pos) {
        RecyclerView.ViewHolder myViewHolder = itemRecycler.findViewHolderForAdapterPosition(pos);
        View ll_coin_lock = myViewHolder.itemView.findViewById(R.id.ll_coin_lock);
        ll_coin_lock.setVisibility(View.GONE);

        int new_coin = SharedPrefs.getInt(getContext(), "collected_coin", 100);

        new_coin = new_coin - Share.coinNeedToPurchase;
        SharedPrefs.save(getContext(), "collected_coin", new_coin);
        BitmojiBoyMakerActivity.tv_total_coin.setText("" + new_coin);

        if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth")) {
            mAdapter.measureBody((CategoriesAdapter.MyViewHolder) myViewHolder, pos);
        }

        // Stored 1-based to match the position + 1 lookup in ifUnlocked.
        storeUnlockItemInMap(pos + 1);

        Toast.makeText(getContext(), getString(R.string.unlocked_success_msg), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Snapshots map_selected_cat into a new map under this page's category, so later edits to the
     * live map do not change the snapshot that isSelectionMatch and isFaceChanged compare against.
     */
    private void storeInMap() {
        HashMap<String, Integer> map = new HashMap<>();
        for (Map.Entry<String, Integer> entry : map_selected_cat.entrySet()) {
            Log.e("onPostExecute: ", "map_selected_cat --> " + entry.getKey());
            map.put(entry.getKey(), map_selected_cat.get(entry.getKey()));
        }
        map_sub_cat.put(selectedCat, map);
    }

    /**
     * Appends a comma and pos to the category's unlocked string and persists the whole map with
     * Share.saveUnlockedMap. Example: "2" becomes "2,7" after unlocking tile position 6. A
     * category with no entry yet gets nothing stored.
     */
    private void storeUnlockItemInMap(int pos) {
        if (BoyBaseActivity.map_unlocked_emoji.containsKey(selectedCat)) {
            String unlocked_pos = BoyBaseActivity.map_unlocked_emoji.get(selectedCat);
            Log.e("loadUnLockedItems: ", "unlocked_pos --> " + unlocked_pos);

            unlocked_pos += "," + pos;
            Log.e("loadUnLockedItems: ", "new unlocked_pos --> " + unlocked_pos);
            BoyBaseActivity.map_unlocked_emoji.put(selectedCat, unlocked_pos);

            Share.saveUnlockedMap(getContext(), BoyBaseActivity.map_unlocked_emoji);
        }

        Log.e("onCreate: ", "BoyBaseActivity.map_unlocked_emoji--> " + BoyBaseActivity.map_unlocked_emoji);
    }


    /**
     * Attaches a callback that runs for each SVG element as Sharp draws it. It acts only in tone
     * mode on filled paints with an id, and changes only the paint colour. Skin comes from the
     * stored selection unless the page is skin; then the page's own colour category uses position
     * and every other colour uses its stored selection. Example: on the hair_color page at
     * position 3, ids starting with hair get lst_hair_color.get(3) while pupils get
     * lst_pupil_color at the stored pupil minus one.
     */
    private void setListener(Sharp sharp, final int position) {
        sharp.setOnElementListener(new OnSvgElementListener() {
            @Override
            public <T> T onSvgElement(@Nullable String id, @NonNull T element, @Nullable RectF boundingBox, @NonNull Canvas canvas, @Nullable RectF elementBounds, @Nullable Paint paint) {
                if (toneMode) {
                    if (paint != null && paint.getStyle() == Paint.Style.FILL) {
                        if (id != null) {
                            if (!selectedCat.equals("skin")) {
                                // Applied first so later setters win: ids starting with face_hair
                                // also start with face and get the skin colour here before
                                // setFacialHairColor repaints them.
                                setSkinToneColor(id, paint, BoyBaseActivity.map_selected_cat.get("skin") - 1);
                            }
                            switch (selectedCat) {
                                case "skin":
                                    Log.e("skin", "skincolor id --> " + id);
                                    Log.e("skin color", "skincolor pos --> " + position + " face --> " + ary_face_color[position]);
                                    setSkinToneColor(id, paint, position);
                                    setPupilColor(id, paint, BoyBaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BoyBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    // setHairColor matches every id starting with hair, including
                                    // hair_treatment ids, so setHairTreatmentColor runs after it
                                    // in each branch to give treatments their own colour.
                                    setHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_color") - 1);
                                    // Hair treatment uses its stored value directly, as that
                                    // category is stored 0-based.
                                    setHairTreatmentColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BoyBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "pupil":
                                    setPupilColor(id, paint, position);
                                    setEyebrowColor(id, paint, BoyBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BoyBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "eyebrow_color":
                                    setPupilColor(id, paint, BoyBaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, position);
                                    setFacialHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BoyBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "facial_hair_color":
                                    setPupilColor(id, paint, BoyBaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BoyBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, position);
                                    setHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BoyBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "hair_color":
                                    setPupilColor(id, paint, BoyBaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BoyBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, position);
                                    setHairTreatmentColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BoyBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "hair_treatment":
                                    setPupilColor(id, paint, BoyBaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BoyBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, position);
                                    setHeadwearColor(id, paint, BoyBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "head_wear_color":
                                    setPupilColor(id, paint, BoyBaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BoyBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, position);
                                default:
                                    break;
                            }
                            // Pages that vary a shape rather than a colour paint every colour
                            // layer from the stored selections.
                            if (!selectedCat.equals("skin") && !selectedCat.equals("pupil") && !selectedCat.equals("eyebrow_color") && !selectedCat.equals("facial_hair_color") && !selectedCat.equals("hair_color") && !selectedCat.equals("hair_treatment") && !selectedCat.equals("head_wear_color")) {
                                setPupilColor(id, paint, BoyBaseActivity.map_selected_cat.get("pupil") - 1);
                                setEyebrowColor(id, paint, BoyBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                setFacialHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                setHairColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_color") - 1);
                                setHairTreatmentColor(id, paint, BoyBaseActivity.map_selected_cat.get("hair_treatment"));
                                setHeadwearColor(id, paint, BoyBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                            }
                        }
                    }
                }
                // The element is returned unchanged; only the paint passed in is recoloured.
                return element;
            }

            @Override
            public <T> void onSvgElementDrawn(@Nullable String id, @NonNull T element, @NonNull Canvas canvas, @Nullable Paint paint) {
            }

            @Override
            public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }

            @Override
            public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }
        });
    }

    /**
     * Draws at position every layer the category does not vary, from the shared current paths.
     * Optional layers are drawn only while their stored value is not 0. The face page draws
     * nothing here because its tiles already carry every layer. Example: on iv_nose, the tile gets
     * face, lips, eyes, brows, ears, hair and the selected optional layers, but not the nose.
     */
    private void setOtherBodyParts(String selected_cat, int position) {
        Log.e("setOtherBodyParts: ", "selected_cat --> " + selected_cat);
        // the face category already draws every part itself
        if (!selected_cat.equals("iv_face")) {
            if (!selected_cat.equals("iv_jaw")) {
                setFace(face_path, position);
            }
            if (!selected_cat.equals("iv_nose")) {
                setNose(nose_path, position);
            }
            if (!selected_cat.equals("iv_lips")) {
                setLips(lips_path, position);
            }
            if (!selected_cat.equals("iv_eye") && !selected_cat.equals("pupil") && !selected_cat.equals("eye_distance")) {
                setLeftEye(lefteye_path, position);
                setRightEye(righteye_path, position);
            }
            if (!selected_cat.equals("eyebrow") && !selected_cat.equals("eyebrow_color") && !selected_cat.equals("eye_distance")) {
                setLeftEyeBrow(lefteyebrow_path, position);
                setRightEyeBrow(righteyebrow_path, position);
            }
            if (!selected_cat.equals("ears")) {
                setLeftEar(leftear_path, position);
                setRightEar(rightear_path, position);
            }
            // Jaw tiles draw facial hair themselves, so it is left out here along with the facial
            // hair pages.
            if (!selected_cat.equals("iv_facial_hair") && !selected_cat.equals("facial_hair_color") && !selected_cat.equals("iv_jaw")
                    && map_selected_cat.get("facial_hair") != 0) {
                setFacialHair(facial_hair_path, position);
            }
            if (!selected_cat.equals("iv_glasses") && map_selected_cat.get("glasses") != 0) {
                setGlasses(glasses_path, position);
            }
            if (!selected_cat.equals("iv_hair") && !selected_cat.equals("hair_color")) {
                setHair(hair_path, position);
            }
            // Hair pages draw the treatment themselves, so it is skipped there as well as on the
            // treatment page.
            if (!selected_cat.equals("iv_hair") && !selected_cat.equals("hair_color") && !selected_cat.equals("iv_hair_treatment")
                    && map_selected_cat.get("hair_treatment") != 0) {
                setHairTreatment(hair_treatment_path, position);
            }
            if (!selected_cat.equals("eyeline") && !selected_cat.equals("eye_distance")
                    && map_selected_cat.get("eye_lines") != 0) {
                setLeftEyeLine(lefteyeline_path, position);
                setRightEyeLine(righteyeline_path, position);
            }
            if (!selected_cat.equals("iv_headline") && map_selected_cat.get("headlines") != 0) {
                setHeadline(headline_path, position);
            }
            if (!selected_cat.equals("iv_cheekline") && map_selected_cat.get("cheeklines") != 0) {
                setCheekline(cheekline_path, position);
            }
            if (!selected_cat.equals("iv_headwear") && !selected_cat.equals("head_wear_color")
                    && map_selected_cat.get("head_wear") != 0) {
                setHeadwear(headwear_path, position);
            }
            // The body layer is added only on the cloth page; no branch here adds cloth.
            if (selected_cat.equals("iv_cloth")) {
                setBody(body_path, position);
            }
        }
    }

    /**
     * Maps element ids to the skin tables at one tone index: ids starting with body or face, and
     * the exact id ear, get the face colour; lips gets the lips colour; nose and ear_line ids get
     * the nose colour; eye line, forehead line and cheek line ids get the line colour. position
     * must lie within the tables, so a stored skin selection minus one must not fall below 0.
     */
    private void setSkinToneColor(@Nullable String id, @Nullable Paint paint, int position) {
        if (id.startsWith("body") || id.startsWith("face") || id.equals("ear")) {
            paint.setColor(Color.parseColor(ary_face_color[position]));
        }
        if (id.equals("lips")) {
            paint.setColor(Color.parseColor(ary_lips_color[position]));
        }
        if (id.startsWith("nose") || id.startsWith("ear_line")) {
            paint.setColor(Color.parseColor(ary_nose_color[position]));
        }
        if (id.startsWith("left_eye_line") || id.startsWith("right_eye_line") || id.startsWith("forehead_lines") || id.startsWith("cheek_lines")) {
            paint.setColor(Color.parseColor(ary_face_lines_color[position]));
        }
    }

    /**
     * Each colour setter below recolours only ids with its prefix or suffix and parses the list
     * entry at position, which must exist.
     */
    private void setPupilColor(@NonNull String id, @NonNull Paint paint, int position) {
        if (id.startsWith("pupil")) {
            paint.setColor(Color.parseColor(lst_pupil_color.get(position)));
        }
    }

    private void setEyebrowColor(@NonNull String id, @NonNull Paint paint, int position) {
        // Matches by suffix, so any id ending in _eyebrow is coloured.
        if (id.endsWith("_eyebrow")) {
            paint.setColor(Color.parseColor(lst_EyeBrow_color.get(position)));
        }
    }

    private void setFacialHairColor(@NonNull String id, @NonNull Paint paint, int position) {
        if (id.startsWith("face_hair")) {
            paint.setColor(Color.parseColor(lst_Facial_hair_color.get(position)));
        }
    }

    private void setHairColor(@NonNull String id, @NonNull Paint paint, int position) {
        // This prefix also matches hair_treatment ids.
        if (id.startsWith("hair")) {
            paint.setColor(Color.parseColor(lst_hair_color.get(position)));
        }
    }

    private void setHairTreatmentColor(@NonNull String id, @NonNull Paint paint, int position) {
        if (id.startsWith("hair_treatment")) {
            paint.setColor(Color.parseColor(lst_hair_treatment_color.get(position)));
        }
    }

    private void setHeadwearColor(@NonNull String id, @NonNull Paint paint, int position) {
        if (id.startsWith("head_wear")) {
            paint.setColor(Color.parseColor(lst_headwear_color.get(position)));
        }
    }


    /**
     * Each layer setter parses its fragment, attaches the colour listener for index and requests a
     * picture; the drawable reaches bodyPartsMap later through setSharpPicture's callback.
     * Face-sized layers use loadFaceSvg, body and cloth use loadBodySvg.
     */
    private void setFace(String path, int index) {
        faceSvg = loadFaceSvg(path);
        setListener(faceSvg, index);
        setSharpPicture(faceSvg, "iv_face", index);
    }

    private void setNose(String path, int index) {
        noseSvg = loadFaceSvg(path);
        setListener(noseSvg, index);
        setSharpPicture(noseSvg, "iv_nose", index);
    }

    private void setLips(String path, int index) {
        lipsSvg = loadFaceSvg(path);
        setListener(lipsSvg, index);
        setSharpPicture(lipsSvg, "iv_lips", index);
    }

    private void setFacialHair(String path, int index) {
        Log.e("TAG", "setFacialHair: ");
        // Optional layers check Share.isValid and are skipped entirely when the path fails it;
        // core layers have no such check and parse whatever loadFaceSvg builds.
        if (Share.isValid(path)) {
            Log.e("TAG", "setFacialHair: IF  ");
            facialHairSvg = loadFaceSvg(path);
            setListener(facialHairSvg, index);
            setSharpPicture(facialHairSvg, "iv_facial_hair", index);
        }
    }


    private void setGlasses(String path, int index) {
        if (Share.isValid(path)) {
            glassesSvg = loadFaceSvg(path);
            setListener(glassesSvg, index);
            setSharpPicture(glassesSvg, "iv_glasses", index);
        }
    }

    private void setRightEye(String path, int index) {
        rightEyeSvg = loadFaceSvg(path);
        setListener(rightEyeSvg, index);
        setSharpPicture(rightEyeSvg, "iv_righteye", index);
    }

    private void setLeftEye(String path, int index) {
        leftEyeSvg = loadFaceSvg(path);
        setListener(leftEyeSvg, index);
        setSharpPicture(leftEyeSvg, "iv_lefteye", index);
    }

    private void setHair(String path, int index) {
        hairSvg = loadFaceSvg(path);
        setListener(hairSvg, index);
        setSharpPicture(hairSvg, "iv_hair", index);
    }

    private void setHairTreatment(String path, int index) {
        hairTreatmentSvg = loadFaceSvg(path);
        setListener(hairTreatmentSvg, index);
        setSharpPicture(hairTreatmentSvg, "iv_hair_treatment", index);
    }

    private void setHeadline(String path, int index) {
        if (Share.isValid(path)) {
            headLinesSvg = loadFaceSvg(path);
            setListener(headLinesSvg, index);
            setSharpPicture(headLinesSvg, "iv_headline", index);
        }
    }

    private void setCheekline(String path, int index) {
        if (Share.isValid(path)) {
            cheekLinesSvg = loadFaceSvg(path);
            setListener(cheekLinesSvg, index);
            setSharpPicture(cheekLinesSvg, "iv_cheekline", index);
        }
    }

    private void setHeadwear(String path, int index) {
        if (Share.isValid(path)) {
            headWearSvg = loadFaceSvg(path);
            setListener(headWearSvg, index);
            setSharpPicture(headWearSvg, "iv_headwear", index);
        }
    }

    private void setCloth(String path, int index) {
        if (Share.isValid(path)) {
            // Cloth and body use the body header, so their fragments are laid out in the taller
            // body viewBox.
            clothSvg = loadBodySvg(path);
            setListener(clothSvg, index);
            setSharpPicture(clothSvg, "iv_cloth", index);
        }
    }

    private void setBody(String path, int index) {
        if (Share.isValid(path)) {
            bodySvg = loadBodySvg(path);
            setListener(bodySvg, index);
            setSharpPicture(bodySvg, "iv_body", index);
        }
    }


    private void setRightEyeLine(String path, int index) {
        if (Share.isValid(path)) {
            rightEyeLineSvg = loadFaceSvg(path);
            setListener(rightEyeLineSvg, index);
            setSharpPicture(rightEyeLineSvg, "iv_righteyeline", index);
        }
    }

    private void setLeftEyeLine(String path, int index) {
        if (Share.isValid(path)) {
            leftEyeLineSvg = loadFaceSvg(path);
            setListener(leftEyeLineSvg, index);
            setSharpPicture(leftEyeLineSvg, "iv_lefteyeline", index);
        }
    }

    private void setLeftEyeBrow(String path, int index) {
        leftEyebrowSvg = loadFaceSvg(path);
        setListener(leftEyebrowSvg, index);
        setSharpPicture(leftEyebrowSvg, "iv_lefteyebrow", index);
    }

    private void setRightEyeBrow(String path, int index) {
        rightEyebrowSvg = loadFaceSvg(path);
        setListener(rightEyebrowSvg, index);
        setSharpPicture(rightEyebrowSvg, "iv_righteyebrow", index);
    }

    private void setLeftEar(String path, int index) {
        leftEarSvg = loadFaceSvg(path);
        setListener(leftEarSvg, index);
        setSharpPicture(leftEarSvg, "iv_leftear", index);
    }

    private void setRightEar(String path, int index) {
        rightEarSvg = loadFaceSvg(path);
        setListener(rightEarSvg, index);
        setSharpPicture(rightEarSvg, "iv_rightear", index);
    }

    // Finds the ImageView whose id name matches the body part
    private ImageView selectedImageView(String iv_body_part) {
        // Resolves the view id whose resource name equals the part key, so iv_nose finds
        // R.id.iv_nose in fragmentView. getIdentifier returns 0 for an unknown name, and the
        // method then returns null; getActivity must not be null when this runs.
        int res_id = getResources().getIdentifier(iv_body_part, "id", getActivity().getPackageName());

        if (res_id != 0 && fragmentView != null) {
            ImageView imageView = fragmentView.findViewById(res_id);
            if (imageView != null) {
                return (imageView);
            }
        }

        return (null);
    }


    /**
     * Requests the rendered picture of one layer and files its drawable under position. A callback
     * for the last index builds the adapter: on skin_tone the last index is ary_face_color.length
     * - 1, otherwise the last index of whichever item list is set. Every layer drawn at that index
     * triggers it, so the adapter is rebuilt once per such layer. Example: with 9 items, each
     * callback at position 8 calls setAdapter.
     */
    private void setSharpPicture(final Sharp sharp, final String iv_body_part, final int position) {

        sharp.getSharpPicture(new Sharp.PictureCallback() {
            @Override
            public void onPictureReady(SharpPicture picture) {

                Log.e("setSharpPicture", "iv_body_part --> " + iv_body_part);
                // The drawable is created against the matching ImageView, or null when the page
                // has none.
                SharpDrawable drawable = picture.getDrawable(selectedImageView(iv_body_part));
                fillHashMap(drawable, iv_body_part, position);

                if (Share.SELECTED_CAT.equals("skin_tone")) {
                    if (position == ary_face_color.length - 1) {
                        setAdapter();
                        hideProgresswidHandler();
                    }
                } else { // other categories use the bodyPartItems or stringItems list.
                    if (bodyPartItems != null && position == (bodyPartItems.size() - 1)) {
                        setAdapter();
                        hideProgresswidHandler();
                    }

                    if (stringItems != null && position == (stringItems.size() - 1)) {
                        setAdapter();
                        hideProgresswidHandler();
                    }
                }
            }
        });

    }

    /**
     * Swaps the item list for the empty-state layout and shows message.
     */
    protected void showNoEmoji(String message) {
        emojiScrollView.setVisibility(View.GONE);
        noEmojiLayout.setVisibility(View.VISIBLE);
        noEmojiText.setText(message);
    }

    protected void showEmojiList() {
        emojiScrollView.setVisibility(View.VISIBLE);
        noEmojiLayout.setVisibility(View.GONE);
    }

    /**
     * Wraps a fragment between faceSvgHeader and svgFooter and parses the result. A null fragment
     * keeps the previously built svgFull, so the last document is parsed again.
     */
    protected Sharp loadFaceSvg(String svgString) {
        if (svgString != null) {
            svgWithSpacing = faceSvgHeader.concat(svgString);
            svgFull = svgWithSpacing.concat(svgFooter);
        }
        return Sharp.loadString(svgFull);
    }

    /**
     * setCloth and setBody call this only after Share.isValid accepts the path, since
     * String.concat throws NullPointerException on null.
     */
    protected Sharp loadBodySvg(String svgString) {

        svgWithSpacing = bodySvgHeader.concat(svgString);
        svgFull = svgWithSpacing.concat(svgFooter);

        return Sharp.loadString(svgFull);
    }

    /**
     * Return true if every current selection equals the one last applied for the given category.
     *
     * @param current_selected_cat value of selected category
     * @return true | false
     */
    protected boolean isSelectionMatch(String current_selected_cat) {
        // True only when a snapshot exists for the category, it has the same number of keys as the
        // live map, and no key's value fails the != check against it.
        Map<String, Integer> last_applied_map = map_sub_cat.get(current_selected_cat);

        if (last_applied_map == null) {
            return false;
        }
        if (map_selected_cat.size() != last_applied_map.size()) {
            return false;
        }
        for (String key : map_selected_cat.keySet()) {
            if (map_selected_cat.get(key) != last_applied_map.get(key)) {
                Log.e("Marel ", "isAllValueMatch: change part --> " + key + " old value --> " + last_applied_map.get(key) + " new value --> " + map_selected_cat.get(key));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the face selection differs from the one last applied for the category.
     */
    protected boolean isFaceChanged(String cur_selected_cat) {
        // No snapshot for the category, or a null one, counts as changed; otherwise the live face
        // value is compared with the snapshot's face value.
        if (map_sub_cat.containsKey(cur_selected_cat)) {
            Map<String, Integer> last_apply_map = map_sub_cat.get(cur_selected_cat);
            if (last_apply_map == null) {
                return true;
            }
            Integer last_select_item = last_apply_map.get("face");
            Integer current_select_item = map_selected_cat.get("face");
            return current_select_item != last_select_item;
        }

        return true;
    }

    /**
     * Helper method for check if optional item is selected and its svg path is usable
     *
     * @param itemCode  selected item index of the optional category
     * @param cloth_str svg path of the selected item
     * @return true if selection is available
     */
    protected boolean hasSelection(int itemCode, String cloth_str) {
        // Optional categories store 0 for their first tile, so 0 here means nothing to draw.
        return itemCode != 0 && Share.isValid(cloth_str);
    }

    /**
     * Helper method for check specific sub category changed or not
     *
     * @param cur_cat pass current category name
     * @return true if user changed items.
     */
    protected boolean isSubCatChanged(String cur_cat) {
        // A category with no snapshot yet counts as changed.
        if (map_sub_cat.containsKey(cur_cat)) {

            return !isSelectionMatch(cur_cat);
        }

        return true;
    }

    /**
     * Cancels with interruption allowed; an already cancelled task is left alone.
     */
    protected void cancelTask(AsyncTask asyncTask) {
        if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }
    }

    protected void resumeTask(AsyncTask asyncTask) {
        Log.e("tovi onresume: ", "performResume");
        if (asyncTask != null && asyncTask.isCancelled()) {
            Log.e("tovi onresume: ", "task isCancelled");
            asyncTask.cancel(false);
        }
    }

    /**
     * Releases references when the page detaches. Many of these fields are static and shared with
     * other pages, so clearing them here also clears them for every instance.
     */
    protected void releaseResources() {
        // when current fragment detached from activity release all resources.
        progressDialog = null;
        clothSvg = null;
        bodySvg = null;
        headWearSvg = null;
        cheekLinesSvg = null;
        headLinesSvg = null;
        hairTreatmentSvg = null;
        hairSvg = null;
        glassesSvg = null;
        rightEyebrowSvg = null;
        leftEyebrowSvg = null;
        rightEarSvg = null;
        leftEarSvg = null;
        rightEyeLineSvg = null;
        leftEyeLineSvg = null;
        rightEyeSvg = null;
        leftEyeSvg = null;
        facialHairSvg = null;
        lipsSvg = null;
        noseSvg = null;
        faceSvg = null;

        toneMode = false;
        selectedCat = "";
        svgWithSpacing = "";
        svgFull = "";
        dbAdapter = null;

        mAdapter = null;
        mRootView = null;
        emojiScrollView = null;
        // ll_cat_title is static; it is cleared only when it is this page's own title view, so
        // another page's title survives.
        if (fragmentView != null && ll_cat_title == fragmentView.findViewById(R.id.ll_cat_title)) {
            ll_cat_title = null;
        }

        // These hold the very list passed to a loadEmoji constructor, so clear() empties that list
        // for every holder of it.
        if (stringItems != null && stringItems.size() > 0) {
            stringItems.clear();
            stringItems = null;
        }
        if (bodyPartItems != null && bodyPartItems.size() > 0) {
            bodyPartItems.clear();
            bodyPartItems = null;
        }
        if (bodyPartsMap != null && bodyPartsMap.size() > 0) {
            bodyPartsMap.clear();
            // A new empty map takes its place, so render callbacks still pending find a map.
            bodyPartsMap = new HashMap<>();
        }

        if (itemRecycler != null) {
            itemRecycler.removeAllViews();
        }

        // Both calls are only requests; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime()
                .gc();
    }

    /**
     * When Share.RestartApp passes, the page the user is shown reuses the view cached in
     * BitmojiBoyMakerActivity.SELECTED_VIEW, and onCreateView then skips inflation. A neighbour
     * page built with it keeps its own view, since a view can have only one parent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate", "BaseFragment");


        // Captured here for PurchaseDialog and the unlock flow, which use activity rather than
        // getActivity().
        activity = getActivity();
        if (Share.RestartApp(activity) && getUserVisibleHint()) {
            fragmentView = BitmojiBoyMakerActivity.SELECTED_VIEW;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the page view only when Share.RestartApp returns true; otherwise fragmentView is
        // returned as it is, possibly null. A cached fragmentView is reused without inflation or
        // lookups.
        View mView = null;
        Log.e("onCreateView", "BaseFragment Share.SELECTED_CAT --> " + Share.SELECTED_CAT);
        activity = getActivity();
        if (Share.RestartApp(activity)) {
            if (inflater != null) {
                mInflater = inflater;
            } else {
                mInflater = LayoutInflater.from(getActivity());
            }


            if (mRootView != null) {
                mView = mRootView.get();
            }

            // On the save category the cached root is removed from its current parent, since a
            // view can have only one parent.
            if (Share.SELECTED_CAT == "save" && mView != null) {
                ViewParent parent = mView.getParent();
                if (parent != null) {
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(mView);
                    }
                }
            }

            Log.e("onCreateView", "BaseFragment view --> " + fragmentView);

            if (fragmentView == null) {
                fragmentView = mInflater.inflate(R.layout.fragment_item, null, false);
                mRootView = new WeakReference<>(fragmentView);

                itemLayout = fragmentView.findViewById(R.id.ll_itemView);
                ll_cat_title = fragmentView.findViewById(R.id.ll_cat_title);
                catTitleView = fragmentView.findViewById(R.id.tv_cat_title);
                emojiScrollView = fragmentView.findViewById(R.id.nsv_emoji);
                itemRecycler = fragmentView.findViewById(R.id.rv_items);

                noEmojiLayout = fragmentView.findViewById(R.id.ll_no_emoji);
                noEmojiText = fragmentView.findViewById(R.id.tv_no_emoji);

                // Sizes the title bar to the theme's action bar height, resolved into the
                // activity's shared TypedValue.
                if (getActivity().getTheme()
                        .resolveAttribute(android.R.attr.actionBarSize, BitmojiBoyMakerActivity.tv, true)) {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(BitmojiBoyMakerActivity.tv.data, getResources().getDisplayMetrics());
                    catTitleView.getLayoutParams().height = actionBarHeight;
                }


                // Three-column grid; the margin decoration is given the same span count. Nested
                // scrolling is off so the outer NestedScrollView does the scrolling.
                itemRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                itemRecycler.addItemDecoration(new LayoutMarginDecoration(3, 9));
                itemRecycler.setNestedScrollingEnabled(false);
                Log.e("onCreateView", "BaseFragment view after --> " + catTitleView);

                // Cached so a page created after a restart can adopt this view in onCreate.
                BitmojiBoyMakerActivity.SELECTED_VIEW = fragmentView;
            }

        }
        return fragmentView;
    }

    @Override
    public void onDetach() {
        Log.e("onDetach: ", "BaseFragment");
        // Clears shared and per-page references before the framework detaches the fragment.
        releaseResources();
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("BaseFragment: ", "onResume" + " SELECTED_CAT --> " + Share.SELECTED_CAT);

    }


}
