/*
 * Builds the option grid for one category of a girl avatar maker and applies the user's choice.
 * For each grid position, loadEmoji or loadEmojiTone parses SVG path fragments with Sharp and
 * recolors them in setListener from the palette selections in GirlBaseActivity.map_selected_cat.
 * setSharpPicture stores each part's drawable in bodyPartsMap, and once the last position's
 * picture arrives it builds GirlCategoriesAdapter over that map. Clicking an unlocked cell writes
 * part paths and indices into GirlBaseActivity statics and reruns
 * BitmojiGirlMakerActivity.reloadSvg; a locked cell is paid for with coins or offered through
 * PurchaseDialog. Much state is static and shared between instances, and releaseResources clears
 * it on detach.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.annotation.SuppressLint;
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
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlCategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.database.GirlBitmojiMakerDBAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The protected members (the loader tasks, the change checks and the empty-state toggles) are what
 * an extending class works with; nothing in this class starts a load by itself.
 */
public class GirlBaseFragment extends Fragment {

    /**
     * Host activity, captured in onCreate and again in onCreateView; PurchaseDialog uses it for
     * the network check and the offline alert.
     */
    protected Activity activity;

    /**
     * Root view returned from onCreateView, either inflated there or taken over from
     * BitmojiGirlMakerActivity.SELECTED_VIEW in onCreate; selectedImageView looks up part views
     * inside it.
     */
    protected View fragmentView;

    /**
     * Weak handle on the root, read by onCreateView to detach a reused view from its old parent
     * before it is returned again.
     */
    private WeakReference<View> mRootView = null;

    private LayoutInflater mInflater;

    /**
     * isLoading is cleared by both loader tasks when they finish. colorEnabled gates all palette
     * recoloring in setListener and is set by every loader constructor.
     */
    protected boolean isLoading, colorEnabled = false;

    /**
     * Maps a grid position to the drawables drawn for that cell, one slot per part. The same map
     * object is handed to GirlCategoriesAdapter, so entries added after setAdapter are visible to
     * the adapter too.
     */
    protected HashMap<Integer, BodyPartsModel> bodyPartsMap = new HashMap<>();

    /**
     * Category key of this fragment, used by the unlock map, the snapshot map and the palette
     * switch in setListener. It is separate from Share.SELECTED_CAT, which the click handler and
     * setSharpPicture read.
     */
    protected String selectedCat = "";
    /**
     * Scratch strings overwritten by every loadPartSvg and loadBodySvg call; loadPartSvg falls
     * back to the last svgString when it is given null.
     */
    String svgPart = "", svgString = "";

    /**
     * Read from the activity static once, when the fragment object is constructed;
     * releaseResources sets this field to null.
     */
    protected GirlBitmojiMakerDBAdapter dbAdapter = BitmojiGirlMakerActivity.bitmojiDbAdapter;

    protected LinearLayout itemLayout;
    protected NestedScrollView emojiScrollView;
    protected RecyclerView itemsRecyclerView;
    protected LinearLayout noEmojiLayout;
    protected TextView catTitleText, noEmojiText;

    /**
     * Opening and closing tags wrapped around each stored path fragment to make a complete SVG
     * document. Head parts use faceSvgHeader; body and cloth use bodySvgHeader, which declares a
     * different viewBox, so each fragment is laid out on the canvas its coordinates belong to.
     */
    protected String faceSvgHeader = "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 802 908.9\" enable-background=\"new 0 0 802 908.9\" xml:space=\"preserve\">",
            bodySvgHeader = "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
                    "\t viewBox=\"0 0 777.1 1632.3\" enable-background=\"new 0 0 777.1 1632.3\" xml:space=\"preserve\">",
            svgFooter = "\n" +
                    "</svg>";

    /**
     * Plain ProgressDialog handled by showProgressDialog and hideProgressDialog; it is independent
     * of the custom progressDialog further down.
     */
    public static ProgressDialog dialog;
    /**
     * Latest parsed SVG for each part. Every set* helper overwrites its field, so after a load
     * these hold only the pictures of the last cell drawn; releaseResources nulls all of them.
     */
    public static Sharp faceSvg, lipsSvg, noseSvg, rightEyeSvg, leftEyeSvg, rightEyebrowSvg, leftEyebrowSvg, rightEyeLineSvg, leftEyeLineSvg, rightEarSvg, leftEarSvg,
            facialHairSvg, glassesSvg, hairSvg, headLinesSvg, cheekLinesSvg, headWearSvg, bodySvg, clothSvg, hairTreatmentSvg;

    /**
     * Option list given to the string-based loadEmoji constructors; the field holds the caller's
     * list object itself, not a copy.
     */
    List<String> stringList;
    /**
     * Option list given to the BodyPartModel loadEmoji constructor; the click handler also reads
     * it for the eye, eye distance, eyebrow, ears and eyeline categories.
     */
    List<BodyPartModel> bodyPartList;

    /**
     * Last adapter built by setAdapter; the click handler and setItemUnlock call measureBody on it
     * for body and cloth cells.
     */
    public static GirlCategoriesAdapter mAdapter;

    /**
     * Color strings for Color.parseColor, indexed by a saved selection from map_selected_cat minus
     * one, or by the grid position while that palette is browsed. loadEmojiTone uses the length of
     * ary_face_color as its cell count.
     */
    public static String[] ary_face_color, ary_face_lines_color, ary_pupil_color, ary_lips_color, ary_nose_color;

    /**
     * Option lists shared by all instances. The click handler reads the chosen entry by grid
     * position, so each list must be in the same order as the data the grid was drawn from.
     */
    public static List<BodyPartModel> lst_Face_Shape = new ArrayList<>();

    public static List<BodyPartModel> lst_Jaw = new ArrayList<>();
    public static List<String> lst_Nose = new ArrayList<>();
    public static List<String> lst_Lips = new ArrayList<>();
    public static List<BodyPartModel> lst_Eyes = new ArrayList<>();
    public static List<String> lst_pupil_color = new ArrayList<>();
    public static List<BodyPartModel> lst_Eye_Distance = new ArrayList<>();
    public static List<BodyPartModel> lst_EyeBrows = new ArrayList<>();
    public static List<String> lst_EyeBrow_color = new ArrayList<>();
    public static List<BodyPartModel> lst_Ears = new ArrayList<>();
    public static List<String> lst_Facial_Hair = new ArrayList<>();
    public static List<String> lst_Facial_hair_color = new ArrayList<>();
    public static List<String> lst_Glasses = new ArrayList<>();
    public static List<BodyPartModel> lst_Hair = new ArrayList<>();
    public static List<String> lst_hair_color = new ArrayList<>();


    public static List<String> lst_hair_treatment_color = new ArrayList<>();

    public static List<BodyPartModel> lst_eye_lines = new ArrayList<>();
    public static List<String> lst_head_lines = new ArrayList<>();
    public static List<String> lst_cheek_lines = new ArrayList<>();
    public static List<String> lst_headwear = new ArrayList<>();
    public static List<String> lst_headwear_color = new ArrayList<>();
    public static List<BodyPartModel> lst_Body = new ArrayList<>();
    public static List<String> lst_Cloths = new ArrayList<>();

    /**
     * SVG transform attributes that move an element horizontally; each numbered pair holds one
     * value for the left eye and one for the right.
     */
    public static String left_eye_spacing1 = "transform=\"translate(10 0)\"", right_eye_spacing1 = "transform=\"translate(-10 0)\"",
            left_eye_spacing2 = "transform=\"translate(0 0)\"", right_eye_spacing2 = "transform=\"translate(-3 0)\"",
            left_eye_spacing3 = "transform=\"translate(-5 0)\"", right_eye_spacing3 = "transform=\"translate(5 0)\"";

    /**
     * Title bar of whichever fragment last inflated its layout; releaseResources clears it only
     * when it still belongs to that fragment's own view.
     */
    public static LinearLayout ll_cat_title;
    /**
     * Custom progress dialog created lazily through Share.showProgress for
     * BitmojiGirlMakerActivity.activity and reused until releaseResources drops the reference.
     */
    public static Dialog progressDialog = null;

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public static void hideCustomPDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void hideProgress() {
        hideCustomPDialog();
    }

    /**
     * The dialog reference is kept after dismissal, so a later showProgressDialog dismisses it
     * again before creating a new one.
     */
    public static void hideProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    private void hideProgresswidHandler() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 350);
    }

    /**
     * Reports whether the cell at a zero-based grid position has been unlocked in this fragment's
     * category. Unlocks are kept per category as a comma-separated string of one-based positions,
     * so with "1,3,5" the positions 0, 2 and 4 count as unlocked. A category with no entry returns
     * false.
     */
    private boolean ifUnlocked(int position) {
        if (GirlBaseActivity.map_unlocked_emoji.containsKey(selectedCat)) {
            String unlocked_pos = GirlBaseActivity.map_unlocked_emoji.get(selectedCat);
            Log.e("loadUnLockedItems: ", "position --> " + position);
            Log.e("loadUnLockedItems: ", "unlocked_pos --> " + unlocked_pos);
            if (unlocked_pos.contains(",")) {
                String pos[] = unlocked_pos.split(",");
                if (pos != null && pos.length > 0) {
                    // The comparison is done on strings after adding one, which matches the
                    // one-based values that storeUnlockItemInMap appends.
                    if (Arrays.asList(pos).contains(String.valueOf(position + 1)))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns a part key such as "iv_face" into a resource id by name and finds that view in this
     * fragment's root. It returns null when the name has no id or the view is not in the layout;
     * setSharpPicture passes the result straight to getDrawable.
     */
    private ImageView selectedImageView(String id) {

        int resId = this.getResources().getIdentifier(id, "id", getActivity().getPackageName());
        if (resId != 0) {
            if (fragmentView != null) {
                ImageView imageView = fragmentView.findViewById(resId);
                if (imageView != null)
                    return imageView;
            }
        }
        return null;
    }

    /**
     * Merges one part drawable into the cell at position. Each part arrives through its own Sharp
     * callback, so a cell fills up one part at a time: after "iv_face" and then "iv_nose" for
     * position 2, that entry holds both. A key that matches no case still stores an entry, just
     * with no new part set.
     */
    private void fillHashMap(Drawable img, String iv, int position) {

        Log.e("fillHashMap", "hashMap_emoji size --> " + bodyPartsMap.size());
        // First part for this cell: the switch fills one slot of an empty model.
        if (!bodyPartsMap.containsKey(position)) {
            BodyPartsModel part = new BodyPartsModel();

            switch (iv) {
                case "iv_leftear":
                    part.setLeft_ear(img);
                    break;
                case "iv_rightear":
                    part.setRight_ear(img);
                    break;
                case "iv_face":
                    part.setFace(img);
                    break;
                case "iv_glasses":
                    part.setGlasses(img);
                    break;
                case "iv_hair":
                    part.setHair(img);
                    break;
                case "iv_hair_treatment":
                    part.setHair_treatment(img);
                    break;
                case "iv_facial_hair":
                    part.setFacial_hair(img);
                    break;
                case "iv_headwear":
                    part.setHead_wear(img);
                    break;
                case "iv_nose":
                    part.setNose(img);
                    break;
                case "iv_lips":
                    part.setLips(img);
                    break;
                case "iv_lefteye":
                    part.setLeft_eye(img);
                    break;
                case "iv_righteye":
                    part.setRight_eye(img);
                    break;
                case "iv_lefteyeline":
                    part.setLeft_eyeline(img);
                    break;
                case "iv_righteyeline":
                    part.setRight_eyeline(img);
                    break;
                case "iv_lefteyebrow":
                    part.setLeft_eyebrow(img);
                    break;
                case "iv_righteyebrow":
                    part.setRight_eyebrow(img);
                    break;
                case "iv_headline":
                    part.setHeadline(img);
                    break;
                case "iv_cheekline":
                    part.setCheeklines(img);
                    break;
                case "iv_body":
                    part.setBody(img);
                    break;
                case "iv_cloth":
                    part.setCloth(img);
                    break;
            }
            bodyPartsMap.put(position, part);
        } else {
            // Later part: every slot already filled is copied into a fresh model before the new
            // one is set, so earlier parts survive and a repeated key replaces only its own slot.
            BodyPartsModel part = new BodyPartsModel();

            if (bodyPartsMap.get(position).getLeft_ear() != null)
                part.setLeft_ear(bodyPartsMap.get(position).getLeft_ear());
            if (bodyPartsMap.get(position).getRight_ear() != null)
                part.setRight_ear(bodyPartsMap.get(position).getRight_ear());
            if (bodyPartsMap.get(position).getFace() != null)
                part.setFace(bodyPartsMap.get(position).getFace());
            if (bodyPartsMap.get(position).getGlasses() != null)
                part.setGlasses(bodyPartsMap.get(position).getGlasses());
            if (bodyPartsMap.get(position).getHair() != null)
                part.setHair(bodyPartsMap.get(position).getHair());
            if (bodyPartsMap.get(position).getHair_treatment() != null)
                part.setHair_treatment(bodyPartsMap.get(position).getHair_treatment());
            if (bodyPartsMap.get(position).getFacial_hair() != null)
                part.setFacial_hair(bodyPartsMap.get(position).getFacial_hair());
            if (bodyPartsMap.get(position).getHead_wear() != null)
                part.setHead_wear(bodyPartsMap.get(position).getHead_wear());
            if (bodyPartsMap.get(position).getNose() != null)
                part.setNose(bodyPartsMap.get(position).getNose());
            if (bodyPartsMap.get(position).getLips() != null)
                part.setLips(bodyPartsMap.get(position).getLips());
            if (bodyPartsMap.get(position).getLeft_eye() != null)
                part.setLeft_eye(bodyPartsMap.get(position).getLeft_eye());
            if (bodyPartsMap.get(position).getRight_eye() != null)
                part.setRight_eye(bodyPartsMap.get(position).getRight_eye());
            if (bodyPartsMap.get(position).getLeft_eyeline() != null)
                part.setLeft_eyeline(bodyPartsMap.get(position).getLeft_eyeline());
            if (bodyPartsMap.get(position).getRight_eyeline() != null)
                part.setRight_eyeline(bodyPartsMap.get(position).getRight_eyeline());
            if (bodyPartsMap.get(position).getLeft_eyebrow() != null)
                part.setLeft_eyebrow(bodyPartsMap.get(position).getLeft_eyebrow());
            if (bodyPartsMap.get(position).getRight_eyebrow() != null)
                part.setRight_eyebrow(bodyPartsMap.get(position).getRight_eyebrow());
            if (bodyPartsMap.get(position).getHeadline() != null)
                part.setHeadline(bodyPartsMap.get(position).getHeadline());
            if (bodyPartsMap.get(position).getCheeklines() != null)
                part.setCheeklines(bodyPartsMap.get(position).getCheeklines());
            if (bodyPartsMap.get(position).getBody() != null)
                part.setBody(bodyPartsMap.get(position).getBody());
            if (bodyPartsMap.get(position).getCloth() != null)
                part.setCloth(bodyPartsMap.get(position).getCloth());

            // Same key-to-setter mapping as the first branch; a second drawable for the same key
            // overwrites the earlier one.
            switch (iv) {
                case "iv_leftear":
                    part.setLeft_ear(img);
                    break;
                case "iv_rightear":
                    part.setRight_ear(img);
                    break;
                case "iv_face":
                    part.setFace(img);
                    break;
                case "iv_glasses":
                    part.setGlasses(img);
                    break;
                case "iv_hair":
                    part.setHair(img);
                    break;
                case "iv_hair_treatment":
                    part.setHair_treatment(img);
                    break;
                case "iv_facial_hair":
                    part.setFacial_hair(img);
                    break;
                case "iv_headwear":
                    part.setHead_wear(img);
                    break;
                case "iv_nose":
                    part.setNose(img);
                    break;
                case "iv_lips":
                    part.setLips(img);
                    break;
                case "iv_lefteye":
                    part.setLeft_eye(img);
                    break;
                case "iv_righteye":
                    part.setRight_eye(img);
                    break;
                case "iv_lefteyeline":
                    part.setLeft_eyeline(img);
                    break;
                case "iv_righteyeline":
                    part.setRight_eyeline(img);
                    break;
                case "iv_lefteyebrow":
                    part.setLeft_eyebrow(img);
                    break;
                case "iv_righteyebrow":
                    part.setRight_eyebrow(img);
                    break;
                case "iv_headline":
                    part.setHeadline(img);
                    break;
                case "iv_cheekline":
                    part.setCheeklines(img);
                    break;
                case "iv_body":
                    part.setBody(img);
                    break;
                case "iv_cloth":
                    part.setCloth(img);
                    break;
            }
            bodyPartsMap.put(position, part);
        }
    }

    /**
     * Builds a new adapter over the shared bodyPartsMap and attaches it to the grid.
     * setSharpPicture calls this for each part that arrives for the last position, so the grid can
     * be rebuilt several times during one load.
     */
    private void setAdapter() {
        Log.e("setAdapter: ", "setAdapter");
        mAdapter = new GirlCategoriesAdapter(getContext(), selectedCat, bodyPartsMap, new GirlCategoriesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Locked cells go to the coin or purchase path in the else branch; unlocked cells
                // are applied to the avatar.
                if (ifUnlocked(position)) {
                    // Hides the selection marker on cells 0 to bodyPartsMap.size() - 1 before the
                    // clicked cell is marked; body and cloth cells are also measured again with
                    // the clicked position.
                    for (int i = 0; i < bodyPartsMap.size(); i++) {
                        RecyclerView.ViewHolder myViewHolder = itemsRecyclerView.findViewHolderForAdapterPosition(i);
                        myViewHolder.itemView.findViewById(R.id.ll_selected).setVisibility(View.GONE);
                        if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth")) {
                            mAdapter.measureBody((GirlCategoriesAdapter.MyViewHolder) myViewHolder, position);
                        }
                    }
                    setSelectedItem(position);

                    Log.e("onItemClick", "iv_emoji pos --> " + position);

                    try {
                        // Writes the chosen paths into GirlBaseActivity and records the choice in
                        // map_selected_cat. Most categories record position + 1, so the first cell
                        // is 1. Facial hair, glasses, hair treatment, eye lines, headlines,
                        // cheeklines and headwear record the raw position, so the first cell
                        // records 0, which every != 0 check in this class reads as that part being
                        // off.
                        switch (Share.SELECTED_CAT) {
                            case "skin_tone":
                                GirlBaseActivity.map_selected_cat.put("skin", position + 1);
                                break;
                            case "iv_face":
                                // A face shape carries a complete set of head parts, so every
                                // required part path is replaced from it.
                                GirlBaseActivity.face_path = lst_Face_Shape.get(position).getJaw();
                                GirlBaseActivity.nose_path = lst_Face_Shape.get(position).getNose();
                                GirlBaseActivity.lips_path = lst_Face_Shape.get(position).getLips();
                                GirlBaseActivity.hair_path = lst_Face_Shape.get(position).getHair();
                                GirlBaseActivity.leftear_path = lst_Face_Shape.get(position).getLeft_ear();
                                GirlBaseActivity.rightear_path = lst_Face_Shape.get(position).getRight_ear();
                                GirlBaseActivity.lefteye_path = lst_Face_Shape.get(position).getLeft_eye();
                                GirlBaseActivity.righteye_path = lst_Face_Shape.get(position).getRight_eye();
                                GirlBaseActivity.lefteyebrow_path = lst_Face_Shape.get(position).getLeft_eyebrow();
                                GirlBaseActivity.righteyebrow_path = lst_Face_Shape.get(position).getRight_eyebrow();

                                // Optional parts are replaced only while switched on, so a face
                                // change keeps an off part off. The unboxing needs each of these
                                // keys present in map_selected_cat; a missing one raises a
                                // NullPointerException that the catch below takes.
                                if (GirlBaseActivity.map_selected_cat.get("facial_hair") != 0)
                                    GirlBaseActivity.facial_hair_path = lst_Face_Shape.get(position).getFacial_hair();
                                if (GirlBaseActivity.map_selected_cat.get("glasses") != 0)
                                    GirlBaseActivity.glasses_path = lst_Face_Shape.get(position).getGlasses();

                                if (GirlBaseActivity.map_selected_cat.get("hair_treatment") != 0)
                                    GirlBaseActivity.hair_treatment_path = lst_Face_Shape.get(position).getHair_treatment();
                                if (GirlBaseActivity.map_selected_cat.get("eye_lines") != 0) {
                                    GirlBaseActivity.lefteyeline_path = lst_Face_Shape.get(position).getLeft_eyeline();
                                    GirlBaseActivity.righteyeline_path = lst_Face_Shape.get(position).getRight_eyeline();
                                }
                                if (GirlBaseActivity.map_selected_cat.get("cheeklines") != 0)
                                    GirlBaseActivity.cheekline_path = lst_Face_Shape.get(position).getCheeklines();
                                if (GirlBaseActivity.map_selected_cat.get("headlines") != 0)
                                    GirlBaseActivity.headline_path = lst_Face_Shape.get(position).getHeadline();
                                if (GirlBaseActivity.map_selected_cat.get("head_wear") != 0)
                                    GirlBaseActivity.headwear_path = lst_Face_Shape.get(position).getHead_wear();
                                // Recorded after the paths, so the face index changes only when
                                // every lookup above succeeded.
                                GirlBaseActivity.map_selected_cat.put("face", position + 1);
                                break;
                            case "iv_jaw":
                                // An empty jaw list leaves both the path and the selection
                                // untouched.
                                if (lst_Jaw.size() > 0) {
                                    GirlBaseActivity.face_path = lst_Jaw.get(position).getJaw();
                                    if (GirlBaseActivity.map_selected_cat.get("facial_hair") != 0)
                                        GirlBaseActivity.facial_hair_path = lst_Jaw.get(position).getFacial_hair();
                                    GirlBaseActivity.map_selected_cat.put("jaw", position + 1);
                                }

                                break;
                            case "iv_nose":
                                GirlBaseActivity.nose_path = lst_Nose.get(position);
                                GirlBaseActivity.map_selected_cat.put("nose", position + 1);
                                break;
                            case "iv_lips":
                                GirlBaseActivity.lips_path = lst_Lips.get(position);
                                GirlBaseActivity.map_selected_cat.put("lips", position + 1);
                                break;
                            case "iv_eye":
                                // The eye, eye distance, eyebrow, ears and eyeline categories read
                                // bodyPartList, the list this fragment last loaded, rather than a
                                // static lst_* list.
                                GirlBaseActivity.lefteye_path = bodyPartList.get(position).getLeft_eye();
                                GirlBaseActivity.righteye_path = bodyPartList.get(position).getRight_eye();
                                Log.e("onItemClick: ", "lefteye_path--> " + GirlBaseActivity.lefteye_path);
                                GirlBaseActivity.map_selected_cat.put("eyes", position + 1);
                                break;
                            case "pupil":
                                GirlBaseActivity.map_selected_cat.put("pupil", position + 1);
                                break;
                            case "eye_distance":
                                GirlBaseActivity.lefteye_path = bodyPartList.get(position).getLeft_eye();
                                GirlBaseActivity.righteye_path = bodyPartList.get(position).getRight_eye();
                                GirlBaseActivity.lefteyebrow_path = bodyPartList.get(position).getLeft_eyebrow();
                                GirlBaseActivity.righteyebrow_path = bodyPartList.get(position).getRight_eyebrow();
                                if (GirlBaseActivity.map_selected_cat.get("eye_lines") != 0) {
                                    GirlBaseActivity.lefteyeline_path = bodyPartList.get(position).getLeft_eyeline();
                                    GirlBaseActivity.righteyeline_path = bodyPartList.get(position).getRight_eyeline();
                                }
                                GirlBaseActivity.map_selected_cat.put("eye_distance", position + 1);
                                break;
                            case "eyebrow":
                                GirlBaseActivity.lefteyebrow_path = bodyPartList.get(position).getLeft_eyebrow();
                                GirlBaseActivity.righteyebrow_path = bodyPartList.get(position).getRight_eyebrow();
                                GirlBaseActivity.map_selected_cat.put("eyebrow", position + 1);
                                break;
                            case "eyebrow_color":
                                GirlBaseActivity.map_selected_cat.put("eyebrow_color", position + 1);
                                break;
                            case "ears":
                                GirlBaseActivity.leftear_path = bodyPartList.get(position).getLeft_ear();
                                GirlBaseActivity.rightear_path = bodyPartList.get(position).getRight_ear();
                                GirlBaseActivity.map_selected_cat.put("ears", position + 1);
                                break;
                            case "iv_facial_hair":
                                GirlBaseActivity.facial_hair_path = lst_Facial_Hair.get(position);
                                // Raw position: the first cell stands for no facial hair.
                                GirlBaseActivity.map_selected_cat.put("facial_hair", position);
                                break;
                            case "facial_hair_color":
                                GirlBaseActivity.map_selected_cat.put("facial_hair_color", position + 1);
                                break;
                            case "iv_glasses":
                                GirlBaseActivity.glasses_path = lst_Glasses.get(position);
                                GirlBaseActivity.map_selected_cat.put("glasses", position);
                                break;
                            case "iv_hair":
                                GirlBaseActivity.hair_path = lst_Hair.get(position).getHair();
                                if (GirlBaseActivity.map_selected_cat.get("hair_treatment") != 0)
                                    GirlBaseActivity.hair_treatment_path = lst_Hair.get(position).getHair_treatment();
                                GirlBaseActivity.map_selected_cat.put("hair", position + 1);
                                break;
                            case "hair_color":
                                GirlBaseActivity.map_selected_cat.put("hair_color", position + 1);
                                break;
                            case "iv_hair_treatment":
                                // Only the index is stored here; the treatment path itself was
                                // written to GirlBaseActivity by loadEmoji while the grid was
                                // drawn.
                                GirlBaseActivity.map_selected_cat.put("hair_treatment", position);
                                break;
                            case "eyeline":
                                GirlBaseActivity.lefteyeline_path = bodyPartList.get(position).getLeft_eyeline();
                                GirlBaseActivity.righteyeline_path = bodyPartList.get(position).getRight_eyeline();
                                GirlBaseActivity.map_selected_cat.put("eye_lines", position);
                                break;
                            case "iv_headline":
                                GirlBaseActivity.headline_path = lst_head_lines.get(position);
                                GirlBaseActivity.map_selected_cat.put("headlines", position);
                                break;
                            case "iv_cheekline":
                                GirlBaseActivity.cheekline_path = lst_cheek_lines.get(position);
                                GirlBaseActivity.map_selected_cat.put("cheeklines", position);
                                break;
                            case "iv_headwear":
                                Log.e("onItemClick: ", "headwear path --> " + lst_headwear.get(position));
                                GirlBaseActivity.headwear_path = lst_headwear.get(position);
                                GirlBaseActivity.map_selected_cat.put("head_wear", position);
                                break;
                            case "head_wear_color":
                                GirlBaseActivity.map_selected_cat.put("head_wear_color", position + 1);
                                break;
                            case "iv_body":
                                // A body option carries its own clothing, so choosing a body
                                // changes both paths together.
                                GirlBaseActivity.body_path = lst_Body.get(position).getBody();
                                GirlBaseActivity.cloth_path = lst_Body.get(position).getCloth();
                                GirlBaseActivity.map_selected_cat.put("body", position + 1);
                                break;
                            case "iv_cloth":
                                GirlBaseActivity.cloth_path = lst_Cloths.get(position);
                                GirlBaseActivity.map_selected_cat.put("cloth", position + 1);
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Rebuilds the main avatar from the GirlBaseActivity paths just updated.
                    new BitmojiGirlMakerActivity.reloadSvg().execute();
                } else {
                    // Compares the stored coin balance with the item price: enough coins unlock
                    // the cell at once, otherwise the purchase dialog offers a video or a purchase
                    // for this position.
                    if (SharedPrefs.getInt(getContext(), "collected_coin") >= Share.coinNeedToPurchase) {
                        setItemUnlock(position);
                    } else {
                        new PurchaseDialog(activity, position).show();
                    }
                }
            }
        });

        itemsRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Spends coins on a locked cell without selecting it. With a balance of 100 and a price of 30,
     * 70 is saved and shown; a balance that was never stored is read as 100. The unlock is
     * recorded as position + 1, the form ifUnlocked expects.
     */
    private void setItemUnlock(int position) {
        // Needs the clicked cell to be laid out, since findViewHolderForAdapterPosition returns
        // null for a position with no view holder.
        RecyclerView.ViewHolder myViewHolder = itemsRecyclerView.findViewHolderForAdapterPosition(position);
        myViewHolder.itemView.findViewById(R.id.ll_coin_lock).setVisibility(View.GONE);

        int remainingCoin = SharedPrefs.getInt(getContext(), "collected_coin", 100) - Share.coinNeedToPurchase;
        SharedPrefs.save(getContext(), "collected_coin", remainingCoin);
        BitmojiGirlMakerActivity.tv_total_coin.setText("" + remainingCoin);

        if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth")) {
            mAdapter.measureBody((GirlCategoriesAdapter.MyViewHolder) myViewHolder, position);
        }
        storeUnlockItemInMap(position + 1);
        Toast.makeText(getContext(), getString(R.string.unlocked_success_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks Sharp for the rendered picture and, in the callback, turns it into a drawable stored
     * for this cell. The grid is built when a callback for the final position arrives: the last
     * skin tone when Share.SELECTED_CAT is "skin_tone", otherwise the last index of bodyPartList
     * or stringList. With five nose options, the nose drawn for position 4 triggers setAdapter.
     */
    private void setSharpPicture(Sharp svg, final String iv_body_part, final int position) {
        svg.getSharpPicture(new Sharp.PictureCallback() {
            @Override
            public void onPictureReady(SharpPicture picture) {
                Log.e("setSharpPicture", "iv_body_part --> " + iv_body_part);
                SharpDrawable img = picture.getDrawable(selectedImageView(iv_body_part));
                fillHashMap(img, iv_body_part, position);
                if (Share.SELECTED_CAT.equals("skin_tone")) {
                    if (position == ary_face_color.length - 1) {
                        setAdapter();
                        hideProgresswidHandler();
                    }
                } else {
                    // Both list checks run, and each list keeps whatever was last assigned to it,
                    // so either one whose last index equals this position triggers a build.
                    if (bodyPartList != null && position == bodyPartList.size() - 1) {
                        setAdapter();
                        hideProgresswidHandler();
                    }

                    if (stringList != null && position == stringList.size() - 1) {
                        setAdapter();
                        hideProgresswidHandler();
                    }
                }
            }
        });
    }

    /**
     * Posts to the maker activity's UI thread, so it can be called from a worker thread; nothing
     * happens while that activity reference is null.
     */
    public static void showProgress() {
        Log.e("robin onresume: ", "showProgress");
        if (BitmojiGirlMakerActivity.activity != null)
            BitmojiGirlMakerActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCustomPDialog();

                }
            });
    }

    /**
     * Must run on the UI thread; showProgress wraps it for other threads. The dialog is created
     * once and kept, so repeated calls only show it again.
     */
    public static void showCustomPDialog() {
        if (progressDialog == null)
            progressDialog = Share.showProgress(BitmojiGirlMakerActivity.activity, "");
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Replaces any earlier ProgressDialog with a new non-cancelable one showing message. A failure
     * while showing, such as from a finishing activity, is printed and leaves dialog pointing at
     * the new object.
     */
    public static void showProgressDialog(Activity activity,
                                          String message) {

        if (dialog != null) {
            dialog.dismiss();
        }

        try {
            dialog = new ProgressDialog(activity);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the skin palette at pos to one SVG element according to its id. Ids starting with
     * "body" or "face", or exactly "ear", take the face color; exactly "lips" takes the lips
     * color; "nose…" and "ear_line…" take the nose color; eye, forehead and cheek lines take the
     * line color. setListener calls the hair and facial hair setters after this one, so an id such
     * as "face_hair_1" first gets the skin color and then its facial hair color.
     */
    private void setSkinToneColor(@Nullable String id, @Nullable Paint paint, int pos) {

        if (id.startsWith("body") || id.startsWith("face") || id.equals("ear"))
            paint.setColor(Color.parseColor(ary_face_color[pos]));

        if (id.equals("lips"))
            paint.setColor(Color.parseColor(ary_lips_color[pos]));

        if (id.startsWith("nose") || id.startsWith("ear_line"))
            paint.setColor(Color.parseColor(ary_nose_color[pos]));

        if (id.startsWith("left_eye_line") || id.startsWith("right_eye_line")
                || id.startsWith("forehead_lines") || id.startsWith("cheek_lines"))
            paint.setColor(Color.parseColor(ary_face_lines_color[pos]));
    }

    /**
     * Colors only ids starting with "pupil", from lst_pupil_color at pos.
     */
    private void setPupilColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.startsWith("pupil"))
            paint.setColor(Color.parseColor(lst_pupil_color.get(pos)));
    }

    /**
     * Matches ids ending in "_eyebrow", for example "left_eyebrow".
     */
    private void setEyebrowColor(@NonNull String id, @NonNull Paint paint, int pos) {

        if (id.endsWith("_eyebrow")) {
            paint.setColor(Color.parseColor(lst_EyeBrow_color.get(pos)));
        }

    }

    private void setFacialHairColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.startsWith("face_hair")) {
            paint.setColor(Color.parseColor(lst_Facial_hair_color.get(pos)));
        }

    }

    /**
     * Also matches ids starting with "hair_treatment"; in every branch of setListener,
     * setHairTreatmentColor runs after this one and overwrites those.
     */
    private void setHairColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.startsWith("hair")) {
            paint.setColor(Color.parseColor(lst_hair_color.get(pos)));
        }
    }

    /**
     * Every call in setListener passes the hair_treatment value without subtracting one, matching
     * the raw index that map_selected_cat keeps for that key.
     */
    private void setHairTreatmentColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.startsWith("hair_treatment")) {
            paint.setColor(Color.parseColor(lst_hair_treatment_color.get(pos)));
        }
    }

    private void setHeadwearColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.startsWith("head_wear")) {
            paint.setColor(Color.parseColor(lst_headwear_color.get(pos)));
        }
    }

    /**
     * Snapshots every current selection into map_sub_cat under this fragment's category;
     * isAllValueMatch later compares against that snapshot to tell whether anything changed since.
     */
    private void storeInMap() {
        HashMap<String, Integer> map = new HashMap<>();
        Iterator canSeq = GirlBaseActivity.map_selected_cat.entrySet().iterator();
        while (canSeq.hasNext()) {
            Map.Entry pair = (Map.Entry) canSeq.next();
            Log.e("onPostExecute: ", "map_selected_cat --> " + pair.getKey().toString());
            map.put(pair.getKey().toString(), GirlBaseActivity.map_selected_cat.get(pair.getKey()));
        }
        GirlBaseActivity.map_sub_cat.put(selectedCat, map);
    }

    /**
     * Appends a one-based position to the category's unlock string and saves the whole map: "1,3"
     * becomes "1,3,6" for grid position 5. A category with no entry yet gets nothing stored.
     */
    private void storeUnlockItemInMap(int position) {
        if (GirlBaseActivity.map_unlocked_emoji.containsKey(selectedCat)) {
            String unlocked_pos = GirlBaseActivity.map_unlocked_emoji.get(selectedCat);
            Log.e("loadUnLockedItems: ", "unlocked_pos --> " + unlocked_pos);
            unlocked_pos = unlocked_pos + "," + position;
            Log.e("loadUnLockedItems: ", "new unlocked_pos --> " + unlocked_pos);
            GirlBaseActivity.map_unlocked_emoji.put(selectedCat, unlocked_pos);

            Share.saveGirlUnlockedMap(getContext(), GirlBaseActivity.map_unlocked_emoji);
        }

        Log.e("onCreate: ", "GirlBaseActivity.map_unlocked_emoji--> " + GirlBaseActivity.map_unlocked_emoji);
    }

    /**
     * Needs the cell to be laid out, for the same reason as in setItemUnlock.
     */
    private void setSelectedItem(int pos) {
        RecyclerView.ViewHolder myViewHolder = itemsRecyclerView.findViewHolderForAdapterPosition(pos);
        myViewHolder.itemView.findViewById(R.id.ll_selected).setVisibility(View.VISIBLE);
    }

    /**
     * Each set* helper parses one part, attaches the color listener bound to this grid position
     * and hands it to setSharpPicture, which stores the drawable under the given key. The helpers
     * for optional parts skip paths that Share.isValid rejects; this one and the other required
     * parts do not check.
     */
    private void setFace(String path, final int pos) {
        faceSvg = loadPartSvg(path);
        setListener(faceSvg, pos);
        setSharpPicture(faceSvg, "iv_face", pos);
    }

    private void setNose(String path, final int pos) {
        noseSvg = loadPartSvg(path);
        setListener(noseSvg, pos);
        setSharpPicture(noseSvg, "iv_nose", pos);
    }

    private void setLips(String path, final int pos) {
        lipsSvg = loadPartSvg(path);
        setListener(lipsSvg, pos);
        setSharpPicture(lipsSvg, "iv_lips", pos);
    }

    private void setRightEye(String path, final int pos) {
        rightEyeSvg = loadPartSvg(path);
        setListener(rightEyeSvg, pos);
        setSharpPicture(rightEyeSvg, "iv_righteye", pos);
    }

    private void setLeftEye(String path, final int pos) {
        leftEyeSvg = loadPartSvg(path);
        setListener(leftEyeSvg, pos);
        setSharpPicture(leftEyeSvg, "iv_lefteye", pos);
    }

    /**
     * An invalid path leaves the cell without this eye line and keeps the previous
     * rightEyeLineSvg.
     */
    private void setRightEyeLine(String path, final int pos) {
        if (Share.isValid(path)) {
            rightEyeLineSvg = loadPartSvg(path);
            setListener(rightEyeLineSvg, pos);
            setSharpPicture(rightEyeLineSvg, "iv_righteyeline", pos);
        }
    }

    private void setLeftEyeLine(String path, final int pos) {
        if (Share.isValid(path)) {
            leftEyeLineSvg = loadPartSvg(path);
            setListener(leftEyeLineSvg, pos);
            setSharpPicture(leftEyeLineSvg, "iv_lefteyeline", pos);
        }
    }

    private void setRightEyeBrow(String path, final int pos) {
        rightEyebrowSvg = loadPartSvg(path);
        setListener(rightEyebrowSvg, pos);
        setSharpPicture(rightEyebrowSvg, "iv_righteyebrow", pos);
    }

    private void setLeftEyeBrow(String path, final int pos) {
        leftEyebrowSvg = loadPartSvg(path);
        setListener(leftEyebrowSvg, pos);
        setSharpPicture(leftEyebrowSvg, "iv_lefteyebrow", pos);
    }

    private void setRightEar(String path, final int pos) {
        rightEarSvg = loadPartSvg(path);
        setListener(rightEarSvg, pos);
        setSharpPicture(rightEarSvg, "iv_rightear", pos);
    }

    private void setLeftEar(String path, final int pos) {
        leftEarSvg = loadPartSvg(path);
        setListener(leftEarSvg, pos);
        setSharpPicture(leftEarSvg, "iv_leftear", pos);
    }

    private void setFacialHair(String path, final int pos) {
        if (Share.isValid(path)) {
            facialHairSvg = loadPartSvg(path);
            setListener(facialHairSvg, pos);
            setSharpPicture(facialHairSvg, "iv_facial_hair", pos);
        }
    }

    private void setGlasses(String path, final int pos) {
        if (Share.isValid(path)) {
            glassesSvg = loadPartSvg(path);
            setListener(glassesSvg, pos);
            setSharpPicture(glassesSvg, "iv_glasses", pos);
        }
    }

    private void setHair(String path, final int pos) {
        hairSvg = loadPartSvg(path);
        setListener(hairSvg, pos);
        setSharpPicture(hairSvg, "iv_hair", pos);
    }

    private void setHairTreatment(String path, final int pos) {
        hairTreatmentSvg = loadPartSvg(path);
        setListener(hairTreatmentSvg, pos);
        setSharpPicture(hairTreatmentSvg, "iv_hair_treatment", pos);
    }


    private void setHeadline(String path, final int pos) {
        if (Share.isValid(path)) {
            headLinesSvg = loadPartSvg(path);
            setListener(headLinesSvg, pos);
            setSharpPicture(headLinesSvg, "iv_headline", pos);
        }
    }

    private void setCheekline(String path, final int pos) {
        if (Share.isValid(path)) {
            cheekLinesSvg = loadPartSvg(path);
            setListener(cheekLinesSvg, pos);
            setSharpPicture(cheekLinesSvg, "iv_cheekline", pos);
        }
    }


    private void setHeadwear(String path, final int pos) {
        if (Share.isValid(path)) {
            headWearSvg = loadPartSvg(path);
            setListener(headWearSvg, pos);
            setSharpPicture(headWearSvg, "iv_headwear", pos);
        }
    }

    /**
     * Body and cloth are parsed through loadBodySvg, on the body canvas, unlike the head parts.
     */
    private void setBody(String path, final int pos) {
        if (Share.isValid(path)) {
            bodySvg = loadBodySvg(path);
            setListener(bodySvg, pos);
            setSharpPicture(bodySvg, "iv_body", pos);
        }
    }

    private void setCloth(String path, final int pos) {
        if (Share.isValid(path)) {
            clothSvg = loadBodySvg(path);
            setListener(clothSvg, pos);
            setSharpPicture(clothSvg, "iv_cloth", pos);
        }
    }

    /**
     * Wraps a body or cloth fragment in the body header and footer and parses the result.
     */
    protected Sharp loadBodySvg(String body) {
        svgPart = bodySvgHeader.concat(body);
        svgString = svgPart.concat(svgFooter);
        return Sharp.loadString(svgString);
    }

    /**
     * A non-null part is wrapped in the face header and footer. With null, svgString keeps the
     * previous document, so the last part built by this fragment is parsed again.
     */
    protected Sharp loadPartSvg(String part) {
        if (part != null) {
            svgPart = faceSvgHeader.concat(part);
            svgString = svgPart.concat(svgFooter);
        }
        return Sharp.loadString(svgString);
    }

    /**
     * Recolors the parsed SVG while Sharp draws it. For each FILL-style paint on an element with
     * an id, while colorEnabled is set, palette entries come from map_selected_cat, except the
     * palette being browsed, which uses pos. With selectedCat "hair_color" and pos 3, hair takes
     * lst_hair_color[3] while pupils take lst_pupil_color at the saved "pupil" value minus one.
     * Other paint styles and elements without an id keep the colors in the SVG.
     */
    private void setListener(Sharp svg, final int pos) {
        svg.setOnElementListener(new OnSvgElementListener() {
            @Override
            public <T> T onSvgElement(@Nullable String id, @NonNull T element, @Nullable RectF elementBounds, @NonNull Canvas targetCanvas, @Nullable RectF targetBounds, @Nullable Paint paint) {

                if (colorEnabled && paint != null && paint.getStyle() == Paint.Style.FILL && id != null) {
                    // Every category except "skin" first takes the saved skin tone; "skin" instead
                    // uses pos in its case below.
                    if (!selectedCat.equals("skin"))
                        setSkinToneColor(id, paint, GirlBaseActivity.map_selected_cat.get("skin") - 1);
                    // Each color category uses pos for its own palette and the saved selections
                    // for all the others.
                    switch (selectedCat) {
                        case "skin":
                            Log.e("skin", "skincolor id --> " + id);
                            Log.e("skin color", "skincolor pos --> " + pos + " face --> " + ary_face_color[pos]);
                            setSkinToneColor(id, paint, pos);
                            setPupilColor(id, paint, GirlBaseActivity.map_selected_cat.get("pupil") - 1);
                            setEyebrowColor(id, paint, GirlBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                            setFacialHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                            setHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_color") - 1);

                            // hair_treatment is stored as a raw index, so one is not subtracted.
                            setHairTreatmentColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_treatment"));

                            setHeadwearColor(id, paint, GirlBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                            break;
                        case "pupil":
                            setPupilColor(id, paint, pos);
                            setEyebrowColor(id, paint, GirlBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                            setFacialHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                            setHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_color") - 1);

                            setHairTreatmentColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_treatment"));

                            setHeadwearColor(id, paint, GirlBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                            break;
                        case "eyebrow_color":
                            setPupilColor(id, paint, GirlBaseActivity.map_selected_cat.get("pupil") - 1);
                            setEyebrowColor(id, paint, pos);
                            setFacialHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                            setHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_color") - 1);

                            setHairTreatmentColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_treatment"));

                            setHeadwearColor(id, paint, GirlBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                            break;
                        case "facial_hair_color":
                            setPupilColor(id, paint, GirlBaseActivity.map_selected_cat.get("pupil") - 1);
                            setEyebrowColor(id, paint, GirlBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                            setFacialHairColor(id, paint, pos);
                            setHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_color") - 1);
                            setHairTreatmentColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_treatment"));

                            setHeadwearColor(id, paint, GirlBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                            break;
                        case "hair_color":
                            setPupilColor(id, paint, GirlBaseActivity.map_selected_cat.get("pupil") - 1);
                            setEyebrowColor(id, paint, GirlBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                            setFacialHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                            setHairColor(id, paint, pos);
                            setHairTreatmentColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_treatment"));
                            setHeadwearColor(id, paint, GirlBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                            break;
                        case "hair_treatment":
                            setPupilColor(id, paint, GirlBaseActivity.map_selected_cat.get("pupil") - 1);
                            setEyebrowColor(id, paint, GirlBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                            setFacialHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                            setHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_color") - 1);
                            setHairTreatmentColor(id, paint, pos);
                            setHeadwearColor(id, paint, GirlBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                            break;
                        case "head_wear_color":
                            setPupilColor(id, paint, GirlBaseActivity.map_selected_cat.get("pupil") - 1);
                            setEyebrowColor(id, paint, GirlBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                            setFacialHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                            setHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_color") - 1);
                            setHairTreatmentColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_treatment"));
                            setHeadwearColor(id, paint, pos);
                            break;
                    }

                    // Categories without a palette of their own, such as "iv_nose", get every
                    // color from the saved selections; the seven color categories were handled by
                    // the switch.
                    if (!selectedCat.equals("skin") && !selectedCat.equals("pupil") && !selectedCat.equals("eyebrow_color") && !selectedCat.equals("facial_hair_color") && !selectedCat.equals("hair_color") && !selectedCat.equals("hair_treatment") && !selectedCat.equals("head_wear_color")) {
                        setPupilColor(id, paint, GirlBaseActivity.map_selected_cat.get("pupil") - 1);
                        setEyebrowColor(id, paint, GirlBaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                        setFacialHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                        setHairColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_color") - 1);
                        setHairTreatmentColor(id, paint, GirlBaseActivity.map_selected_cat.get("hair_treatment"));
                        setHeadwearColor(id, paint, GirlBaseActivity.map_selected_cat.get("head_wear_color") - 1);
                    }
                }
                // The element is returned unchanged; only the paint was altered.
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
     * Offers a way to unlock the cell at position when coins are short: a rewarded video when
     * Share.isNeedToAdShow is true, otherwise a purchase. As an inner class it reads the
     * fragment's selectedCat through outerFragment.
     */
    public class PurchaseDialog extends Dialog {
        Context context;
        TextView collectCoinDesc, watchVideoText, coinVideoText, okText;
        int position;

        public PurchaseDialog(@NonNull Context context, int pos) {
            super(context);
            this.context = context;
            this.position = pos;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView for the title to be removed.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setCancelable(false);
            setCanceledOnTouchOutside(true);

            // Transparent window background, so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setContentView(R.layout.dialog_purchase);


            // Full screen width, then dimmed by half and centered with the dialog animation style.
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

            collectCoinDesc = findViewById(R.id.tv_collect_coin_desc);
            coinVideoText = findViewById(R.id.tv_coin_video);
            watchVideoText = findViewById(R.id.tv_watch_video);
            okText = findViewById(R.id.tv_ok);

            // Both modes share one layout; only the description, the amount label and the button
            // text change.
            if (Share.isNeedToAdShow(context)) {
                collectCoinDesc.setText(getString(R.string.dlg_watch_video));
                coinVideoText.setText("10");
                watchVideoText.setText(getString(R.string.watch_video));
            } else {
                collectCoinDesc.setText(getString(R.string.buy_coin));
                coinVideoText.setText("100");
                watchVideoText.setText(getString(R.string.purchase));
            }

            // OK only closes the dialog; the cell stays locked.
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            watchVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();

                    // The position and category are recorded in Share.unlock_position and
                    // Share.unlockItemFromCat; the dialog is already dismissed here, so those
                    // statics are what ties the reward or purchase to the cell.
                    if (NetworkManager.hasInternetConnected(activity)) {
                        if (Share.isNeedToAdShow(context)) {
                            Log.e("onClick: ", "BitmojiGirlEditorActivity.mAd.isLoaded()--> " + BitmojiGirlMakerActivity.Companion.getRewardedAd());
                            if (BitmojiGirlMakerActivity.Companion.getRewardedAd() != null) {
                                Share.unlock_position = position;
                                Share.unlockItemFromCat = outerFragment().selectedCat;
                                BitmojiGirlMakerActivity.Companion.reward();
                            } else {
                                // When no ad is ready, a load is started and reward() runs only if
                                // an ad is available right after that call.
                                BitmojiGirlMakerActivity.loadsuccess = true;
                                BitmojiGirlMakerActivity.loadRewardedVideoAd();
                                if (BitmojiGirlMakerActivity.Companion.getRewardedAd() != null) {
                                    BitmojiGirlMakerActivity.Companion.reward();
                                    Share.unlock_position = position;
                                    Share.unlockItemFromCat = outerFragment().selectedCat;
                                }
                            }
                        } else {
                            Share.unlock_position = position;
                            Share.unlockItemFromCat = outerFragment().selectedCat;
                            BitmojiGirlMakerActivity.purchaseItem(context);
                        }
                    } else {
                        // Offline: nothing is recorded and an alert is shown.
                        Share.showAlert(activity, getString(R.string.app_name), getString(R.string.no_internet_connection));
                    }
                }
            });
        }

        /**
         * Gives the dialog's listeners the enclosing fragment, whose selectedCat they record.
         */
        final GirlBaseFragment outerFragment() {
            return GirlBaseFragment.this;
        }
    }

    /**
     * cancel(true) also interrupts doInBackground if it is running; an already cancelled task is
     * left alone.
     */
    protected void cancelTask(AsyncTask asyncTask) {
        if (asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(true);
        }
    }

    protected void resumeTask(AsyncTask asyncTask) {
        Log.e("robin onresume: ", "performResume");

        if (asyncTask != null && asyncTask.isCancelled()) {
            Log.e("robin onresume: ", "task isCancelled");
            asyncTask.cancel(false);
        }
    }

    /**
     * Drops the references held by this fragment and by the class statics, so they stop pointing
     * at its views and data after detach. fragmentView itself is kept, and ll_cat_title is
     * compared against it.
     */
    protected void releaseResources() {
        progressDialog = null;

        clothSvg=null;
        bodySvg=null;

        headWearSvg=null;
        cheekLinesSvg=null;
        headLinesSvg=null;
        hairTreatmentSvg=null;
        hairSvg=null;
        glassesSvg=null;
        rightEyebrowSvg=null;
        leftEyebrowSvg=null;

        rightEarSvg=null;
        leftEarSvg=null;
        rightEyeLineSvg=null;
        leftEyeLineSvg=null;
        rightEyeSvg=null;
        leftEyeSvg=null;
        facialHairSvg=null;

        lipsSvg=null;
        noseSvg=null;
        faceSvg=null;

        colorEnabled=false;
        selectedCat="";
        svgPart="";
        svgString="";

        dbAdapter=null;
        mAdapter=null;
        mRootView=null;

      emojiScrollView=null;
        // The static title is shared by all instances; it is cleared only when it is this
        // fragment's own view.
        if (fragmentView != null && ll_cat_title == fragmentView.findViewById(R.id.ll_cat_title)) {
            ll_cat_title = null;
        }
        // clear() empties the list object that was handed to loadEmoji, not a copy, so any other
        // holder of that list sees it empty. An already empty list keeps its reference.
        if (stringList != null && stringList.size() > 0){
            stringList.clear();
            stringList=null;
        }
        if (bodyPartList != null && bodyPartList.size() > 0){
            bodyPartList.clear();
            bodyPartList=null;
        }
        // A non-empty map is emptied, which the adapter holding it also sees, then replaced, so
        // later fillHashMap calls write into a new map.
        if (bodyPartsMap != null && bodyPartsMap.size() > 0){
            bodyPartsMap.clear();
            bodyPartsMap=new HashMap<>();
        }
        // Removes the grid's child views; the adapter reference was already dropped above.
        if (itemsRecyclerView != null)
            itemsRecyclerView.removeAllViews();

        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * True only when a snapshot for subCat exists, has as many keys as map_selected_cat and holds
     * the same value for each key. != compares the Integer objects; values boxed from indices
     * between -128 and 127 share cached objects, so equal indices in that range compare equal.
     */
    protected boolean isAllValueMatch(String subCat) {
        Map<String, Integer> stringIntegerMap = GirlBaseActivity.map_sub_cat.get(subCat);
        if (stringIntegerMap == null)
            return false;
        else if (GirlBaseActivity.map_selected_cat.size() != stringIntegerMap.size()) {
            return false;
        }
        Iterator canSeq = GirlBaseActivity.map_selected_cat.entrySet().iterator();
        while (canSeq.hasNext()) {
            Map.Entry pair = (Map.Entry) canSeq.next();

            if (GirlBaseActivity.map_selected_cat.get(pair.getKey()) != stringIntegerMap.get(pair.getKey())) {
                Log.e("Taylor ", "isAllValueMatch: change part --> " + pair.getKey() + " old value --> " + stringIntegerMap.get(pair.getKey()) + " new value --> " + GirlBaseActivity.map_selected_cat.get(pair.getKey()));
                return false;
            }
        }

        return true;
    }

    /**
     * True when there is no snapshot for subCat or any saved value differs from the current one.
     */
    protected boolean isSubCatChanged(String subCat) {

        if (GirlBaseActivity.map_sub_cat.containsKey(subCat)) {
            if (!isAllValueMatch(subCat)) {
                return true;
            }
        } else
            return true;

        return false;
    }

    /**
     * True when there is no snapshot, the snapshot is null, or its "face" value differs from the
     * current one; all other keys are ignored. The comparison is by Integer object, as in
     * isAllValueMatch.
     */
    protected boolean isFaceChanged(String subCat) {

        if (GirlBaseActivity.map_sub_cat.containsKey(subCat)) {
            Map<String, Integer> stringIntegerMap = GirlBaseActivity.map_sub_cat.get(subCat);

            if (stringIntegerMap == null)
                return true;

            Integer face_id = GirlBaseActivity.map_selected_cat.get("face");
            Integer old_face_id = stringIntegerMap.get("face");
            if (face_id != old_face_id) {
                return true;
            }

        } else
            return true;

        return false;
    }

    /**
     * An optional part counts as selected only with a nonzero raw index and a path Share.isValid
     * accepts; index 0 is the "none" cell.
     */
    protected boolean hasSelectedPath(int index, String path) {
        if (index == 0 || !Share.isValid(path)) {
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("onCreateView", "GirlBaseFragment Share.SELECTED_CAT --> " + Share.SELECTED_CAT);
        activity = getActivity();
        if (Share.RestartApp(activity)) {
            if (inflater != null) {
                mInflater = inflater;
            } else {
                mInflater = LayoutInflater.from(getActivity());
            }

            View rootView = mRootView == null ? null : mRootView.get();

            // In the "save" case a still-alive root is detached from its old parent, because a
            // view that has a parent cannot be added to another one.
            if (Share.SELECTED_CAT == "save" && rootView != null) {
                ViewParent parent = rootView.getParent();

                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootView);
                }
            }
            Log.e("onCreateView", "GirlBaseFragment view --> " + fragmentView);
            // Views are looked up only when this call inflates; a view taken over in onCreate
            // skips this block.
            if (fragmentView == null) {
                // Inflated without a parent; the fragment framework attaches the returned view.
                fragmentView = mInflater.inflate(R.layout.fragment_item, null, false);
                mRootView = new WeakReference<>(fragmentView);

                itemLayout = fragmentView.findViewById(R.id.ll_itemView);
                ll_cat_title = fragmentView.findViewById(R.id.ll_cat_title);
                catTitleText = fragmentView.findViewById(R.id.tv_cat_title);
                emojiScrollView = fragmentView.findViewById(R.id.nsv_emoji);
                itemsRecyclerView = fragmentView.findViewById(R.id.rv_items);
                noEmojiLayout = fragmentView.findViewById(R.id.ll_no_emoji);
                noEmojiText = fragmentView.findViewById(R.id.tv_no_emoji);
                // Sets the title height to the theme's action bar size, resolved into the
                // activity's shared TypedValue.
                if (getActivity().getTheme().
                        resolveAttribute(android.R.attr.actionBarSize, BitmojiGirlMakerActivity.tv, true)) {
                    catTitleText.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(BitmojiGirlMakerActivity.tv.data, getResources().getDisplayMetrics());
                }

                // Three columns with a spacing of 9 between cells through LayoutMarginDecoration;
                // nested scrolling is turned off for the grid.
                final int aspectRatioWidth = 3, spaceDp = 9;
                itemsRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), aspectRatioWidth));
                itemsRecyclerView.addItemDecoration(new LayoutMarginDecoration(aspectRatioWidth, spaceDp));
                itemsRecyclerView.setNestedScrollingEnabled(false);
                Log.e("onCreateView", "GirlBaseFragment view after --> " + catTitleText);

                // Published so that onCreate of the next visible instance can take this view over.
                BitmojiGirlMakerActivity.SELECTED_VIEW = fragmentView;
            }
        }
        return fragmentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate", "GirlBaseFragment");
        activity = getActivity();
        // Share.RestartApp gates both lifecycle steps. When it is false, no view is prepared and
        // onCreateView returns whatever fragmentView holds. Only the page shown to the user takes
        // the cached view; a neighbour page keeps its own, since a view has only one parent.
        if (Share.RestartApp(activity) && getUserVisibleHint()) {
            fragmentView = BitmojiGirlMakerActivity.SELECTED_VIEW;
        }
    }

    /**
     * Clears this fragment's statics and lists each time it is detached, before the framework's
     * own detach.
     */
    @Override
    public void onDetach() {
        Log.e("onDetach: ", "GirlBaseFragment");
        releaseResources();
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("GirlBaseFragment: ", "onResume SELECTED_CAT --> " + Share.SELECTED_CAT);
    }

    protected void onVisibleChanged(boolean isVisible) {

    }

    /**
     * Draws one avatar preview per grid cell on a worker thread for the category passed in. Each
     * constructor writes the outer fragment's list and colorEnabled when the task is built, before
     * execute; the BodyPartModel constructor turns color on. itemCount is taken from the matching
     * list in onPreExecute, so the list must be set before execute.
     */
    @SuppressLint("StaticFieldLeak")
    protected class loadEmoji extends AsyncTask<Void, Void, Void> {

        /**
         * hair_treatment_path is set only by the third constructor and stays "" otherwise.
         */
        String selected_cat = "", hair_treatment_path = "";

        public loadEmoji(List<String> dataList, boolean _isColorEnabled, String selectedCat) {
            stringList = dataList;
            colorEnabled = _isColorEnabled;
            this.selected_cat = selectedCat;
        }

        int itemCount = 0;

        public loadEmoji(List<BodyPartModel> dataList, String selectedCat) {
            bodyPartList = dataList;
            colorEnabled = true;
            this.selected_cat = selectedCat;
        }

        /**
         * Used for the hair color and hair treatment grids: the given treatment path is drawn in
         * the cells and written back to GirlBaseActivity.
         */
        public loadEmoji(String hairTreatemtnPath, List<String> dataList, boolean _isColorEnabled, String selectedCat) {
            hair_treatment_path = hairTreatemtnPath;
            stringList = dataList;
            colorEnabled = _isColorEnabled;
            this.selected_cat = selectedCat;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Cell i draws the variant being browsed. Color categories (pupil, eyebrow_color,
            // facial_hair_color, hair_color, head_wear_color, iv_hair_treatment) draw the current
            // path in every cell, and the cells differ only through the palette index pos in
            // setListener.
            for (int i = 0; i < itemCount; i++) {
                switch (selected_cat) {
                    // A face shape redraws the whole head, with optional parts only while they are
                    // switched on.
                    case "iv_face":
                        setFace(bodyPartList.get(i).getJaw(), i);
                        setNose(bodyPartList.get(i).getNose(), i);
                        setLips(bodyPartList.get(i).getLips(), i);

                        setHair(bodyPartList.get(i).getHair(), i);

                        setLeftEar(bodyPartList.get(i).getLeft_ear(), i);
                        setRightEar(bodyPartList.get(i).getRight_ear(), i);

                        setLeftEye(bodyPartList.get(i).getLeft_eye(), i);
                        setRightEye(bodyPartList.get(i).getRight_eye(), i);

                        setLeftEyeBrow(bodyPartList.get(i).getLeft_eyebrow(), i);
                        setRightEyeBrow(bodyPartList.get(i).getRight_eyebrow(), i);

                        if (GirlBaseActivity.map_selected_cat.get("facial_hair") != 0)
                            setFacialHair(bodyPartList.get(i).getFacial_hair(), i);

                        if (GirlBaseActivity.map_selected_cat.get("glasses") != 0)
                            setGlasses(bodyPartList.get(i).getGlasses(), i);

                        if (GirlBaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                            Log.e("doInBackground: ", "i --> " + i + " FACE treatment --> " + bodyPartList.get(i).getHair_treatment());
                            setHairTreatment(bodyPartList.get(i).getHair_treatment(), i);
                        }
                        if (GirlBaseActivity.map_selected_cat.get("eye_lines") != 0) {
                            setLeftEyeLine(bodyPartList.get(i).getLeft_eyeline(), i);
                            setRightEyeLine(bodyPartList.get(i).getRight_eyeline(), i);
                        }
                        if (GirlBaseActivity.map_selected_cat.get("cheeklines") != 0)
                            setCheekline(bodyPartList.get(i).getCheeklines(), i);

                        if (GirlBaseActivity.map_selected_cat.get("headlines") != 0)
                            setHeadline(bodyPartList.get(i).getHeadline(), i);

                        if (GirlBaseActivity.map_selected_cat.get("head_wear") != 0)
                            setHeadwear(bodyPartList.get(i).getHead_wear(), i);
                        break;
                    // Jaw variants change the face outline and, when on, the facial hair that each
                    // jaw entry also carries.
                    case "iv_jaw":
                        setFace(bodyPartList.get(i).getJaw(), i);

                        if (GirlBaseActivity.map_selected_cat.get("facial_hair") != 0)
                            setFacialHair(bodyPartList.get(i).getFacial_hair(), i);
                        break;
                    case "iv_nose":
                        setNose(stringList.get(i), i);
                        break;
                    case "iv_lips":
                        setLips(stringList.get(i), i);
                        break;
                    case "iv_eye":
                        setLeftEye(bodyPartList.get(i).getLeft_eye(), i);
                        setRightEye(bodyPartList.get(i).getRight_eye(), i);
                        break;
                    // Every pupil cell draws the current eyes; only the pupil color changes per
                    // cell.
                    case "pupil":
                        setLeftEye(GirlBaseActivity.lefteye_path, i);
                        setRightEye(GirlBaseActivity.righteye_path, i);
                        break;
                    case "eye_distance":
                        setLeftEye(bodyPartList.get(i).getLeft_eye(), i);
                        setRightEye(bodyPartList.get(i).getRight_eye(), i);
                        setLeftEyeBrow(bodyPartList.get(i).getLeft_eyebrow(), i);
                        setRightEyeBrow(bodyPartList.get(i).getRight_eyebrow(), i);
                        if (GirlBaseActivity.map_selected_cat.get("eye_lines") != 0) {
                            setLeftEyeLine(bodyPartList.get(i).getLeft_eyeline(), i);
                            setRightEyeLine(bodyPartList.get(i).getRight_eyeline(), i);
                        }
                        break;
                    case "eyebrow":
                        setLeftEyeBrow(bodyPartList.get(i).getLeft_eyebrow(), i);
                        setRightEyeBrow(bodyPartList.get(i).getRight_eyebrow(), i);
                        break;
                    case "eyebrow_color":
                        setLeftEyeBrow(GirlBaseActivity.lefteyebrow_path, i);
                        setRightEyeBrow(GirlBaseActivity.righteyebrow_path, i);
                        break;
                    case "ears":
                        setLeftEar(bodyPartList.get(i).getLeft_ear(), i);
                        setRightEar(bodyPartList.get(i).getRight_ear(), i);
                        break;
                    case "iv_facial_hair":
                        setFacialHair(stringList.get(i), i);
                        break;
                    case "facial_hair_color":
                        // Skipped when facial hair is off or its path is invalid, so the cells
                        // then get no facial hair.
                        if (hasSelectedPath(GirlBaseActivity.map_selected_cat.get("facial_hair"), GirlBaseActivity.facial_hair_path))
                            setFacialHair(GirlBaseActivity.facial_hair_path, i);
                        break;
                    case "iv_glasses":
                        setGlasses(stringList.get(i), i);
                        break;
                    case "iv_hair":
                        setHair(bodyPartList.get(i).getHair(), i);

                        if (GirlBaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                            Log.e("newest: ", "pos --> " + i + " treatment --> " + bodyPartList.get(i).getHair_treatment());
                            setHairTreatment(bodyPartList.get(i).getHair_treatment(), i);
                        }
                        break;
                    case "hair_color":
                        setHair(GirlBaseActivity.hair_path, i);
                        // Besides drawing, this writes the treatment path back to
                        // GirlBaseActivity.
                        if (hair_treatment_path != null) {
                            GirlBaseActivity.hair_treatment_path = hair_treatment_path;
                            setHairTreatment(hair_treatment_path, i);
                        }
                        break;
                    case "iv_hair_treatment":
                        // Cell 0 is the "none" option and gets no treatment.
                        if (i != 0) {
                            GirlBaseActivity.hair_treatment_path = hair_treatment_path;
                            setHairTreatment(hair_treatment_path, i);
                        }
                        break;
                    case "eyeline":
                        setLeftEyeLine(bodyPartList.get(i).getLeft_eyeline(), i);
                        setRightEyeLine(bodyPartList.get(i).getRight_eyeline(), i);
                        break;
                    case "iv_headline":
                        setHeadline(stringList.get(i), i);
                        break;
                    case "iv_cheekline":
                        setCheekline(stringList.get(i), i);
                        break;
                    case "iv_headwear":
                        setHeadwear(stringList.get(i), i);
                        break;
                    case "head_wear_color":
                        if (hasSelectedPath(GirlBaseActivity.map_selected_cat.get("head_wear"), GirlBaseActivity.headwear_path))
                            setHeadwear(GirlBaseActivity.headwear_path, i);
                        break;
                    // Each body cell draws the body with its own clothing.
                    case "iv_body":
                        setBody(bodyPartList.get(i).getBody(), i);
                        setCloth(bodyPartList.get(i).getCloth(), i);
                        break;
                    case "iv_cloth":
                        setCloth(stringList.get(i), i);
                        break;
                }
                // Only cell 0 is given the rest of the avatar; the other cells hold just the parts
                // drawn in the switch.
                if (i == 0)
                    setOtherBodyParts(selected_cat, i);
            }
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground. The categories listed here count
         * bodyPartList and all others count stringList; if the chosen list is null, itemCount
         * stays 0 and nothing is drawn.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.e("GirlBaseFragment", "--> onPreExecute selected_cat --> " + selected_cat);
            if (selected_cat.equals("iv_face") || selected_cat.equals("iv_jaw") || selected_cat.equals("iv_eye") || selected_cat.equals("eye_distance") || selected_cat.equals("eyeline")
                    || selected_cat.equals("eyebrow") || selected_cat.equals("ears") || selected_cat.equals("iv_hair") || selected_cat.equals("iv_body")) {
                if (bodyPartList != null)
                    itemCount = bodyPartList.size();
            } else {
                if (stringList != null)
                    itemCount = stringList.size();
            }
        }

        /**
         * Marks loading done; the adapter is built by the Sharp callbacks, not here.
         */
        @Override
        protected void onPostExecute(Void result) {
            Log.e("GirlBaseFragment", "onPostExecute hashMap_emoji size --> " + bodyPartsMap.size());
            isLoading = false;
        }
    }

    /**
     * Draws the full avatar once per skin tone, one cell per ary_face_color entry, with
     * colorEnabled as given; setSharpPicture builds the grid after the last tone when
     * Share.SELECTED_CAT is "skin_tone".
     */
    protected class loadEmojiTone extends AsyncTask<Void, Void, Void> {

        String selected_cat = "";

        public loadEmojiTone(boolean _isColorEnabled, String selectedcat) {
            Log.e("GirlBaseFragment", "--> loadEmojiTone()");
            colorEnabled = _isColorEnabled;
            this.selected_cat = selectedcat;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // A null palette draws nothing and no grid is built.
            if (ary_face_color != null) {
                for (int i = 0; i < ary_face_color.length; i++) {
                    setOtherBodyParts(selected_cat, i);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            isLoading = false;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
    }

    /**
     * Draws, for cell i, every part of the current avatar that the browsed category _cat does not
     * draw itself, from the paths in GirlBaseActivity. For "iv_face" nothing is drawn, since that
     * loop redraws the whole head. "eye_distance" suppresses eyes, eyebrows and eye lines together
     * because its loop draws all three, and "iv_jaw" suppresses the face and facial hair.
     */
    private void setOtherBodyParts(String _cat, final int i) {
        Log.e("setOtherBodyParts: ", "selected_cat --> " + _cat);
        if (!_cat.equals("iv_face")) {
            if (!_cat.equals("iv_jaw"))
                setFace(GirlBaseActivity.face_path, i);
            if (!_cat.equals("iv_nose"))
                setNose(GirlBaseActivity.nose_path, i);
            if (!_cat.equals("iv_lips"))
                setLips(GirlBaseActivity.lips_path, i);

            if (!_cat.equals("iv_eye") && !_cat.equals("pupil") && !_cat.equals("eye_distance")) {
                setLeftEye(GirlBaseActivity.lefteye_path, i);
                setRightEye(GirlBaseActivity.righteye_path, i);
            }

            if (!_cat.equals("eyebrow") && !_cat.equals("eyebrow_color") && !_cat.equals("eye_distance")) {
                setLeftEyeBrow(GirlBaseActivity.lefteyebrow_path, i);
                setRightEyeBrow(GirlBaseActivity.righteyebrow_path, i);
            }

            if (!_cat.equals("ears")) {
                setLeftEar(GirlBaseActivity.leftear_path, i);
                setRightEar(GirlBaseActivity.rightear_path, i);
            }

            // Optional parts are drawn only while their raw index in map_selected_cat is nonzero.
            if (!_cat.equals("iv_facial_hair") && !_cat.equals("facial_hair_color") && !_cat.equals("iv_jaw"))
                if (GirlBaseActivity.map_selected_cat.get("facial_hair") != 0)
                    setFacialHair(GirlBaseActivity.facial_hair_path, i);

            if (!_cat.equals("iv_glasses"))
                if (GirlBaseActivity.map_selected_cat.get("glasses") != 0)
                    setGlasses(GirlBaseActivity.glasses_path, i);

            // Hair is skipped while browsing hair or hair color, and treatment also while browsing
            // treatment, because those loops draw them per cell.
            if (!_cat.equals("iv_hair") && !_cat.equals("hair_color"))
                setHair(GirlBaseActivity.hair_path, i);

            if (!_cat.equals("iv_hair") && !_cat.equals("hair_color") && !_cat.equals("iv_hair_treatment"))
                if (GirlBaseActivity.map_selected_cat.get("hair_treatment") != 0)
                    setHairTreatment(GirlBaseActivity.hair_treatment_path, i);

            if (!_cat.equals("eyeline") && !_cat.equals("eye_distance"))
                if (GirlBaseActivity.map_selected_cat.get("eye_lines") != 0) {
                    setLeftEyeLine(GirlBaseActivity.lefteyeline_path, i);
                    setRightEyeLine(GirlBaseActivity.righteyeline_path, i);
                }

            if (!_cat.equals("iv_headline"))
                if (GirlBaseActivity.map_selected_cat.get("headlines") != 0)
                    setHeadline(GirlBaseActivity.headline_path, i);


            if (!_cat.equals("iv_cheekline"))
                if (GirlBaseActivity.map_selected_cat.get("cheeklines") != 0)
                    setCheekline(GirlBaseActivity.cheekline_path, i);

            if (!_cat.equals("iv_headwear") && !_cat.equals("head_wear_color"))
                if (GirlBaseActivity.map_selected_cat.get("head_wear") != 0)
                    setHeadwear(GirlBaseActivity.headwear_path, i);

            // The body is drawn only when browsing clothing; other categories show the head
            // without a body.
            if (_cat.equals("iv_cloth"))
                setBody(GirlBaseActivity.body_path, i);
        }
    }

    /**
     * Same steps as showCustomPDialog, with no hop to the UI thread, so the caller must already be
     * on it.
     */
    public static void startPDialog() {
        if (progressDialog == null)
            progressDialog = Share.showProgress(BitmojiGirlMakerActivity.activity, "");
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Swaps the grid for the empty-state layout with the given text; showEmojiView swaps back.
     */
    protected void showNoEmoji(String txt) {
        emojiScrollView.setVisibility(View.GONE);
        noEmojiLayout.setVisibility(View.VISIBLE);
        noEmojiText.setText(txt);
    }

    protected void showEmojiView() {
        emojiScrollView.setVisibility(View.VISIBLE);
        noEmojiLayout.setVisibility(View.GONE);
    }

}
