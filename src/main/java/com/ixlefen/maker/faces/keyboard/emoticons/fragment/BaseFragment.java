/*
 * Builds the grid of preview thumbnails for the avatar category being edited and applies the
 * user's pick to the avatar. A loadEmoji or loadEmojiTone task walks each option position. For
 * each part it wraps the SVG fragment in a face-sized or body-sized root (loadSvg/loadBodySvg),
 * attaches a Sharp element listener that recolours fills from BaseActivity.map_selected_cat, and
 * asks Sharp for a picture. fillHashMap merges each finished drawable into bodyPartsMap under its
 * position, and when a picture for the last position arrives, setAdapter hands that map to a
 * CategoriesAdapter. Its click handler writes the chosen paths and index into BaseActivity's
 * static state and starts BitmojiMakerActivity.reloadSvg, or sends a locked item to the coin
 * unlock or PurchaseDialog.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment;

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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.caverock.androidsvg.SVG;
import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.common.SharedPrefs;
import com.ixlefen.maker.faces.keyboard.emoticons.database.BitmojiMakerDBAdapter;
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

/**
 * Much of the state is static, so every instance of this fragment shares it and it outlives a
 * single fragment; clearState resets only the part Sharps, progressDialog and mAdapter among the
 * statics, and leaves the colour arrays and option lists alone.
 */
public class BaseFragment extends Fragment {
    public static LinearLayout ll_cat_title;
    /**
     * Replaced each time setAdapter runs; the click handler and setItemUnlock read it to call
     * measureBody for the body and cloth categories.
     */
    public static CategoriesAdapter mAdapter;
    /**
     * Holds the Sharp most recently built for each part; every setX call overwrites its field, so
     * after a loading loop each field refers to the document of the last position rendered for
     * that part.
     */
    public static Sharp faceSvg, noseSvg, lipsSvg, rightEyeSvg, leftEyeSvg, rightEyebrowSvg, leftEyebrowSvg, facialHairSvg,
            glassesSvg, hairSvg, hairTreatmentSvg, leftEyeLineSvg, rightEyeLineSvg, leftEarSvg, rightEarSvg, headLinesSvg, cheekLinesSvg, headWearSvg, bodySvg, clothSvg;

    /**
     * SVG transform attribute strings that shift an eye group along the x axis in SVG user units,
     * positive values moving it right and negative values left.
     */
    public static String left_eye_spacing1 = "transform=\"translate(10 0)\"";
    public static String left_eye_spacing2 = "transform=\"translate(0 0)\"";
    public static String left_eye_spacing3 = "transform=\"translate(-5 0)\"";
    public static String right_eye_spacing1 = "transform=\"translate(-10 0)\"";
    public static String right_eye_spacing2 = "transform=\"translate(-3 0)\"";
    public static String right_eye_spacing3 = "transform=\"translate(5 0)\"";

    /**
     * Skin tone colours indexed by tone position and passed to Color.parseColor, so each entry
     * must be a colour string that method accepts, for example "#RRGGBB". Its length also sets how
     * many previews loadEmojiTone renders and which position makes setSharpPicture build the
     * adapter for skin_tone.
     */
    public static String[] ary_face_color;
    /**
     * Read with the same skin tone index as ary_face_color in setSkinToneColor, so this array and
     * the nose and face-line arrays must each hold at least as many entries as ary_face_color.
     */
    public static String[] ary_lips_color;
    public static String[] ary_nose_color;
    public static String[] ary_face_lines_color;
    public static String[] ary_pupil_color;

    /**
     * Custom progress dialog created on demand from BitmojiMakerActivity.activity by
     * showCustomPDialog or startPDialog and reused until clearState sets it back to null.
     */
    public static Dialog progressDialog;
    /**
     * Platform ProgressDialog used by showProgressDialog; each call dismisses the earlier one
     * before creating its replacement.
     */
    public static ProgressDialog dialog;
    protected NestedScrollView nestedScrollView;
    protected TextView noEmojiText, catTitleText;
    protected LinearLayout noEmojiLayout, itemLayout;
    protected Activity activity;
    protected RecyclerView recyclerView;
    protected View fragmentView;
    /**
     * colorEnabled is read by the element listener while parts are drawn: when false, fills keep
     * the colours written in the SVG. Both flags are reset to false by clearState, and isLoading
     * also when a loading task finishes.
     */
    protected boolean isLoading = false, colorEnabled = false;
    /**
     * Category key used by map_sub_cat, map_unlocked_emoji and the colour switch in the element
     * listener; it is separate from Share.SELECTED_CAT, which setSharpPicture and the click
     * handler read instead.
     */
    protected String currentCategory = "";
    /**
     * Maps a grid position to a BodyPartsModel holding every drawable rendered so far for that
     * option; fillHashMap fills it and CategoriesAdapter receives it.
     */
    protected HashMap<Integer, BodyPartsModel> bodyPartsMap = new HashMap<>();
    /**
     * Scratch fields written by loadSvg and loadBodySvg; loadSvg leaves fullSvg unchanged when
     * given a null fragment.
     */
    String partialSvg = "", fullSvg = "";
    SVG svgDocument = null;
    /**
     * Read from BitmojiMakerActivity.bitmojiDbAdapter when this fragment object is constructed, so
     * it holds whatever that static held at that moment.
     */
    protected BitmojiMakerDBAdapter dbAdapter = BitmojiMakerActivity.bitmojiDbAdapter;
    /**
     * Root element for face parts; every face fragment is placed inside the same 802 by 908.9
     * viewBox, so all layers share one coordinate space and line up when their drawables are
     * stacked.
     */
    protected String faceSvgHeader = "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 802 908.9\" enable-background=\"new 0 0 802 908.9\" xml:space=\"preserve\">";
    /**
     * Root element for body and cloth fragments, using a taller 777.1 by 1632.3 viewBox shared by
     * both so clothes line up with the body.
     */
    protected String bodySvgHeader = "<svg version=\"1.1\" id=\"Layer_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\"\n" +
            "\t viewBox=\"0 0 777.1 1632.3\" enable-background=\"new 0 0 777.1 1632.3\" xml:space=\"preserve\">";
    protected String svgFooter = "\n</svg>";
    /**
     * Option lists per category. The click handler indexes them by adapter position, so each list
     * must be in the same order as the list the previews were rendered from.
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
    private LayoutInflater mInflater;
    /**
     * Weak handle on the inflated view, used only to detach a reused view from its old parent for
     * the save category.
     */
    private WeakReference<View> mRootView = null;
    /**
     * Option list of the running load; loadEmoji constructors set one of these, and
     * setSharpPicture compares the position against its last index to know when the grid is
     * complete.
     */
    List<String> stringList;
    List<BodyPartModel> bodyPartList;

    /**
     * When Share.RestartApp(activity) returns true, the view last published in
     * BitmojiMakerActivity.SELECTED_VIEW is taken over, so onCreateView skips inflation and
     * returns that shared view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "BaseFragment");
        activity = getActivity();
        if (Share.RestartApp(activity)) {
            fragmentView = BitmojiMakerActivity.SELECTED_VIEW;
        }
    }

    /**
     * Inflates fragment_item only if onCreate found no shared view, sets up the three-column grid
     * and publishes the view. When Share.RestartApp returns false nothing is inflated and the
     * current fragmentView, which may be null, is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("onCreateView", "BaseFragment Share.SELECTED_CAT --> " + Share.SELECTED_CAT);
        activity = getActivity();
        if (Share.RestartApp(activity)) {
            // The framework inflater is kept when provided; otherwise one is taken from the
            // hosting activity.
            if (inflater != null) {
                mInflater = inflater;
            } else {
                mInflater = LayoutInflater.from(getActivity());
            }
            View rootView = null;
            if (mRootView != null) {
                rootView = mRootView.get();
            }
            // A shared view can still be attached to the container of an earlier fragment;
            // removing it from that parent lets it be added to the new container.
            if (Share.SELECTED_CAT == "save") {
                if (rootView != null) {
                    ViewParent parent = rootView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(rootView);
                    }
                }
            }
            Log.e("onCreateView", "BaseFragment view --> " + fragmentView);
            if (fragmentView == null) {
                // Inflated with a null root, so the view is attached to nothing yet and the layout
                // root's own layout params from XML are not applied.
                fragmentView = mInflater.inflate(R.layout.fragment_item, null, false);
                mRootView = new WeakReference<View>(fragmentView);
                itemLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_itemView);
                ll_cat_title = (LinearLayout) fragmentView.findViewById(R.id.ll_cat_title);
                catTitleText = (TextView) fragmentView.findViewById(R.id.tv_cat_title);
                nestedScrollView = (NestedScrollView) fragmentView.findViewById(R.id.nsv_emoji);

                recyclerView = (RecyclerView) fragmentView.findViewById(R.id.rv_items);
                noEmojiLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_no_emoji);
                noEmojiText = (TextView) fragmentView.findViewById(R.id.tv_no_emoji);

                // Title height follows the theme's action bar size
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, BitmojiMakerActivity.tv, true)) {
                    catTitleText.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(BitmojiMakerActivity.tv.data, getResources().getDisplayMetrics());
                }
                // Three columns, and the margin decoration is given the same span count of 3.
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new LayoutMarginDecoration(3, 9));
                // Turning off nested scrolling lets the enclosing NestedScrollView scroll the grid
                // together with the title instead of the list scrolling on its own.
                recyclerView.setNestedScrollingEnabled(false);
                Log.e("onCreateView", "BaseFragment view after --> " + catTitleText);
                // Published so a BaseFragment created next while Share.RestartApp is true reuses
                // this view rather than inflating another.
                BitmojiMakerActivity.SELECTED_VIEW = fragmentView;
            }
        }
        return fragmentView;
    }

    /**
     * Compares the face index saved for this category in map_sub_cat with the live face index. A
     * category without a snapshot, or with a null one, counts as changed; for example a snapshot
     * holding face 2 while face 3 is now selected returns true.
     */
    protected boolean isFaceChanged(String currentCategory) {
        if (BaseActivity.map_sub_cat.containsKey(currentCategory)) {
            Map<String, Integer> temp = BaseActivity.map_sub_cat.get(currentCategory);

            if (temp == null) {
                return true;
            } else {
                return BaseActivity.map_selected_cat.get("face") != temp.get("face");
            }
        } else {
            return true;
        }
    }

    /**
     * True when no snapshot exists for the category or any stored selection differs from the live
     * map, so the first visit to a category always reports a difference.
     */
    protected boolean isSubCatDifferent(String category) {
        if (BaseActivity.map_sub_cat.containsKey(category)) {
            return !isAllValueMatch(category);
        } else {
            return true;
        }
    }

    /**
     * The snapshot must hold the same number of keys as map_selected_cat and an equal value under
     * each key; the first differing key is logged with its old and new value and ends the check
     * with false.
     */
    protected boolean isAllValueMatch(String currentCategory) {
        Map<String, Integer> temp = BaseActivity.map_sub_cat.get(currentCategory);

        if (temp == null) {
            return false;
        }
        if (BaseActivity.map_selected_cat.size() != temp.size()) {
            return false;
        }
        for (String key : BaseActivity.map_selected_cat.keySet()) {
            if (BaseActivity.map_selected_cat.get(key) != temp.get(key)) {
                Log.e("Mira ", "isAllValueMatch: change part --> " + key + " old value --> "
                        + temp.get(key) + " new value --> " + BaseActivity.map_selected_cat.get(key));
                return false;
            }
        }
        return true;
    }

    /**
     * Copies every entry of map_selected_cat into a new map stored under currentCategory, so later
     * edits to the live map do not change the snapshot that isAllValueMatch and isFaceChanged
     * compare against.
     */
    private void storeInMap() {
        HashMap<String, Integer> temp = new HashMap<>();
        for (Map.Entry<String, Integer> entry : BaseActivity.map_selected_cat.entrySet()) {
            Log.e("onPostExecute: ", "map_selected_cat --> " + entry.getKey().toString());
            temp.put(entry.getKey().toString(), BaseActivity.map_selected_cat.get(entry.getKey()));
        }
        BaseActivity.map_sub_cat.put(currentCategory, temp);
    }

    // Redraws every part except the ones driven by the selected category
    private void setOtherBodyParts(String selected_cat, int pos) {
        Log.e("setOtherBodyParts: ", "selected_cat --> " + selected_cat);
        // Nothing is redrawn for iv_face, because that category's loop already draws every layer
        // of each face option.
        if (!selected_cat.equals("iv_face")) {
            // iv_jaw renders its own face shape, so the shared face_path is not drawn on top of
            // it.
            if (!selected_cat.equals("iv_jaw")) {
                setFace(BaseActivity.face_path, pos);
            }
            if (!selected_cat.equals("iv_nose")) {
                setNose(BaseActivity.nose_path, pos);
            }
            if (!selected_cat.equals("iv_lips")) {
                setLips(BaseActivity.lips_path, pos);
            }

            // iv_eye, pupil and eye_distance all draw the eyes in their own loop, so the stored
            // eye paths are skipped for them.
            if (!selected_cat.equals("iv_eye") && !selected_cat.equals("pupil") && !selected_cat.equals("eye_distance")) {
                setLeftEye(BaseActivity.lefteye_path, pos);
                setRightEye(BaseActivity.righteye_path, pos);
            }
            // eye_distance draws the eyebrows as well, since it moves eyes and brows together.
            if (!selected_cat.equals("eyebrow") && !selected_cat.equals("eyebrow_color") && !selected_cat.equals("eye_distance")) {
                setLeftEyeBrow(BaseActivity.lefteyebrow_path, pos);
                setRightEyeBrow(BaseActivity.righteyebrow_path, pos);
            }
            if (!selected_cat.equals("ears")) {
                setLeftEar(BaseActivity.leftear_path, pos);
                setRightEar(BaseActivity.rightear_path, pos);
            }

            // Optional layers are drawn only when their stored index is non-zero; these categories
            // store the raw position on click, so choosing position 0 leaves them out here.
            if (!selected_cat.equals("iv_facial_hair") && !selected_cat.equals("facial_hair_color") && !selected_cat.equals("iv_jaw")) {
                if (BaseActivity.map_selected_cat.get("facial_hair") != 0)
                    setFacialHair(BaseActivity.facial_hair_path, pos);
            }

            if (!selected_cat.equals("iv_glasses")) {
                if (BaseActivity.map_selected_cat.get("glasses") != 0)
                    setGlasses(BaseActivity.glasses_path, pos);
            }

            if (!selected_cat.equals("iv_hair") && !selected_cat.equals("hair_color")) {
                setHair(BaseActivity.hair_path, pos);
            }
            // Hair treatment is also skipped for iv_hair and hair_color, whose loops draw their
            // own treatment layer for each position.
            if (!selected_cat.equals("iv_hair") && !selected_cat.equals("hair_color") && !selected_cat.equals("iv_hair_treatment")) {
                if (BaseActivity.map_selected_cat.get("hair_treatment") != 0)
                    setHairTreatment(BaseActivity.hair_treatment_path, pos);
            }

            // eye_distance is excluded because its loop already draws the eye lines that belong
            // with each spacing.
            if (!selected_cat.equals("eyeline") && !selected_cat.equals("eye_distance")) {
                if (BaseActivity.map_selected_cat.get("eye_lines") != 0) {
                    setLeftEyeLine(BaseActivity.lefteyeline_path, pos);
                    setRightEyeLine(BaseActivity.righteyeline_path, pos);
                }
            }

            if (!selected_cat.equals("iv_headline")) {
                if (BaseActivity.map_selected_cat.get("headlines") != 0)
                    setHeadline(BaseActivity.headline_path, pos);
            }

            if (!selected_cat.equals("iv_cheekline")) {
                if (BaseActivity.map_selected_cat.get("cheeklines") != 0)
                    setCheekline(BaseActivity.cheekline_path, pos);
            }

            if (!selected_cat.equals("iv_headwear") && !selected_cat.equals("head_wear_color")) {
                if (BaseActivity.map_selected_cat.get("head_wear") != 0)
                    setHeadwear(BaseActivity.headwear_path, pos);
            }

            // Only iv_cloth redraws the stored body, because that loop draws clothes alone and
            // needs the body under them; no other category draws the body here.
            if (selected_cat.equals("iv_cloth")) {
                setBody(BaseActivity.body_path, pos);
            }
        }

    }

    /**
     * Asks Sharp for the picture and, in its callback, creates a drawable for the matching
     * ImageView id and stores it under the position. When the position is the last index, the
     * adapter is built. Every part drawn for that last position reaches this check, so setAdapter
     * can run once per part. For example, twelve nose options finish at position 11.
     */
    private void setSharpPicture(Sharp svg, final String viewType, final int pos) {

        svg.getSharpPicture(new Sharp.PictureCallback() {
            @Override
            public void onPictureReady(@NonNull SharpPicture picture) {
                Log.e("setSharpPicture", "iv_body_part --> " + viewType);
                // viewType serves both as the resource id name looked up by selectedImageView and
                // as the slot key in fillHashMap.
                SharpDrawable d = picture.getDrawable(selectedImageView(viewType));
                fillHashMap(d, viewType, pos);
                // The adapter is set once the last item has been rendered
                if (Share.SELECTED_CAT.equals("skin_tone")) {
                    if (pos == (ary_face_color.length - 1)) {
                        setAdapter();
                        hideProgresswidHandler();
                    }
                } else {
                    // Both lists are checked in turn, and either one reaching its last index
                    // triggers the adapter.
                    if (bodyPartList != null) {
                        if (pos == (bodyPartList.size() - 1)) {
                            setAdapter();
                            hideProgresswidHandler();
                        }
                    }
                    if (stringList != null) {
                        if (pos == (stringList.size() - 1)) {
                            setAdapter();
                            hideProgresswidHandler();
                        }
                    }
                }
            }
        });
    }

    private void hideProgresswidHandler() {
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 350);
    }

    /**
     * Shows the ll_selected marker on the item at pos; it needs a view holder bound at that
     * position, since RecyclerView returns null for positions not currently laid out.
     */
    private void setSelectedItem(int pos) {
        View mView = recyclerView.findViewHolderForAdapterPosition(pos).itemView;
        View selectedView = mView.findViewById(R.id.ll_selected);
        selectedView.setVisibility(View.VISIBLE);
    }

    // Recolours SVG elements by id while they are drawn
    private void setListener(final Sharp svg, final int pos) {
        svg.setOnElementListener(new OnSvgElementListener() {

            @Override
            public void onSvgStart(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }

            // Called before each element is drawn; only filled paints of elements that carry an id
            // are changed, and the element itself is returned as it came. For any category other
            // than skin, the skin palette comes from the stored selection first, so later colour
            // calls can override ids that also match a skin prefix.
            @Override
            public <T> T onSvgElement(@Nullable String id, @NonNull T element, @Nullable RectF elementBounds, @NonNull Canvas canvas, @Nullable RectF canvasBounds, @Nullable Paint paint) {

                if (colorEnabled) {
                    if (paint != null && paint.getStyle() == Paint.Style.FILL) {
                        if (id != null) {
                            if (!currentCategory.equals("skin")) {
                                // Stored colour selections are 1-based, so subtracting 1 gives the
                                // array index; for example, a stored skin value of 3 reads
                                // ary_face_color[2].
                                setSkinToneColor(id, paint, BaseActivity.map_selected_cat.get("skin") - 1);
                            }

                            // Each colour category takes its own colour from the preview position
                            // and every other colour from the stored selections, so a preview
                            // shows one varying colour over the user's current choices. The call
                            // order matters when ids share a prefix: an id starting with
                            // hair_treatment matches both setHairColor and setHairTreatmentColor,
                            // and the treatment call runs later, so its colour wins.
                            switch (currentCategory) {
                                case "skin":
                                    Log.e("skin", "skincolor id --> " + id);
                                    Log.e("skin color", "skincolor pos --> " + pos + " face --> " + ary_face_color[pos]);
                                    setSkinToneColor(id, paint, pos);

                                    setPupilColor(id, paint, BaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BaseActivity.map_selected_cat.get("hair_color") - 1);
                                    // hair_treatment is stored on click as the raw position
                                    // without +1, so the stored value is used directly as the
                                    // colour index.
                                    setHairTreatmentColor(id, paint, BaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "pupil":
                                    setPupilColor(id, paint, pos);

                                    setEyebrowColor(id, paint, BaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, BaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "eyebrow_color":
                                    setPupilColor(id, paint, BaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, pos);

                                    setFacialHairColor(id, paint, BaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, BaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "facial_hair_color":
                                    setPupilColor(id, paint, BaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BaseActivity.map_selected_cat.get("eyebrow_color") - 1);

                                    setFacialHairColor(id, paint, pos);
                                    setHairColor(id, paint, BaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, BaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "hair_color":
                                    setPupilColor(id, paint, BaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BaseActivity.map_selected_cat.get("facial_hair_color") - 1);

                                    setHairColor(id, paint, pos);
                                    setHairTreatmentColor(id, paint, BaseActivity.map_selected_cat.get("hair_treatment"));
                                    setHeadwearColor(id, paint, BaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "hair_treatment":
                                    setPupilColor(id, paint, BaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BaseActivity.map_selected_cat.get("hair_color") - 1);

                                    setHairTreatmentColor(id, paint, pos);
                                    setHeadwearColor(id, paint, BaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                    break;
                                case "head_wear_color":
                                    setPupilColor(id, paint, BaseActivity.map_selected_cat.get("pupil") - 1);
                                    setEyebrowColor(id, paint, BaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                    setFacialHairColor(id, paint, BaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                    setHairColor(id, paint, BaseActivity.map_selected_cat.get("hair_color") - 1);
                                    setHairTreatmentColor(id, paint, BaseActivity.map_selected_cat.get("hair_treatment"));

                                    setHeadwearColor(id, paint, pos);
                                    break;
                            }
                            // Shape categories match none of the colour cases, so they apply all
                            // stored colours here and their previews show the user's current
                            // colours.
                            if (!currentCategory.equals("skin")) {
                                if (!currentCategory.equals("pupil")) {
                                    if (!currentCategory.equals("eyebrow_color")) {
                                        if (!currentCategory.equals("facial_hair_color")) {
                                            if (!currentCategory.equals("hair_color")) {
                                                if (!currentCategory.equals("hair_treatment")) {
                                                    if (!currentCategory.equals("head_wear_color")) {
                                                        setPupilColor(id, paint, BaseActivity.map_selected_cat.get("pupil") - 1);
                                                        setEyebrowColor(id, paint, BaseActivity.map_selected_cat.get("eyebrow_color") - 1);
                                                        setFacialHairColor(id, paint, BaseActivity.map_selected_cat.get("facial_hair_color") - 1);
                                                        setHairColor(id, paint, BaseActivity.map_selected_cat.get("hair_color") - 1);
                                                        setHairTreatmentColor(id, paint, BaseActivity.map_selected_cat.get("hair_treatment"));
                                                        setHeadwearColor(id, paint, BaseActivity.map_selected_cat.get("head_wear_color") - 1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return element;
            }

            @Override
            public <T> void onSvgElementDrawn(@Nullable String elementId, @NonNull T element, @NonNull Canvas canvas, @Nullable Paint paint) {

            }

            @Override
            public void onSvgEnd(@NonNull Canvas canvas, @Nullable RectF bounds) {
            }

        });
    }

    /**
     * Sets one of four skin-linked palettes at the same index, chosen by id. An id is tested
     * against every branch and the last match sets the colour: an id such as face_hair_1 gets the
     * skin colour here, which setFacialHairColor replaces when it runs afterwards. The test for
     * ear is an exact match, so ear_line ids reach only the nose palette.
     */
    private void setSkinToneColor(@Nullable String id, @Nullable Paint paint, int pos) {
        if (id.startsWith("body") || id.startsWith("face") || id.equals("ear")) {
            paint.setColor(Color.parseColor(ary_face_color[pos]));
        }
        if (id.equals("lips")) {
            paint.setColor(Color.parseColor(ary_lips_color[pos]));
        }
        if (id.startsWith("nose") || id.startsWith("ear_line")) {
            paint.setColor(Color.parseColor(ary_nose_color[pos]));
        }
        if (id.startsWith("left_eye_line") || id.startsWith("right_eye_line")
                || id.startsWith("forehead_lines") || id.startsWith("cheek_lines")) {
            paint.setColor(Color.parseColor(ary_face_lines_color[pos]));
        }
    }

    /**
     * The index is 0-based into lst_pupil_color, and every id beginning with pupil takes that
     * colour.
     */
    private void setPupilColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.startsWith("pupil")) {
            paint.setColor(Color.parseColor(lst_pupil_color.get(pos)));
        }
    }

    /**
     * Matches by suffix, so ids ending in _eyebrow, such as left and right eyebrows, take the same
     * colour.
     */
    private void setEyebrowColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.endsWith("_eyebrow")) {
            paint.setColor(Color.parseColor(lst_EyeBrow_color.get(pos)));
        }
    }

    /**
     * face_hair ids also begin with face, so setSkinToneColor colours them first and this call
     * overrides that when the listener runs it later.
     */
    private void setFacialHairColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.startsWith("face_hair")) {
            paint.setColor(Color.parseColor(lst_Facial_hair_color.get(pos)));
        }
    }

    /**
     * The hair prefix also matches hair_treatment ids; the listener calls setHairTreatmentColor
     * after this, so treatment ids end with the treatment colour.
     */
    private void setHairColor(@NonNull String id, @NonNull Paint paint, int pos) {
        if (id.startsWith("hair")) {
            paint.setColor(Color.parseColor(lst_hair_color.get(pos)));
        }
    }

    /**
     * Callers pass the stored hair_treatment value or the preview position unchanged, without the
     * -1 used by the other colour setters.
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
     * Installs a new CategoriesAdapter over bodyPartsMap. For an unlocked item, a click clears
     * every selection marker, marks the clicked item, records the choice in BaseActivity and
     * starts a reload of the avatar. For a locked item it spends coins when the balance covers the
     * price, or opens PurchaseDialog when it does not.
     */
    private void setAdapter() {
        Log.e("setAdapter: ", "setAdapter");
        mAdapter = new CategoriesAdapter(getContext(), currentCategory, bodyPartsMap, new CategoriesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (ifUnlocked(position)) {
                    // Loops over bodyPartsMap.size() positions, so each position in that range
                    // needs a bound view holder for its marker to be cleared.
                    for (int i = 0; i < bodyPartsMap.size(); i++) {
                        RecyclerView.ViewHolder mRecyclerView = recyclerView.findViewHolderForAdapterPosition(i);
                        View mView = mRecyclerView.itemView;
                        View selectedView = mView.findViewById(R.id.ll_selected);
                        selectedView.setVisibility(View.GONE);
                        // For body and cloth, measureBody is called on each holder with the
                        // clicked position rather than the holder's own.
                        if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth"))
                            mAdapter.measureBody((CategoriesAdapter.MyViewHolder) mRecyclerView, position);
                    }
                    setSelectedItem(position);
                    Log.e("onItemClick", "iv_emoji pos --> " + position);
                    try {
                        // Share.SELECTED_CAT decides which path fields change. Most categories
                        // store position + 1. Optional layers (facial hair, glasses, hair
                        // treatment, eye lines, headlines, cheeklines, head wear) store the raw
                        // position, so picking their first item stores 0 and later renders skip
                        // that layer.
                        switch (Share.SELECTED_CAT) {
                            case "skin_tone":
                                BaseActivity.map_selected_cat.put("skin", (position + 1));
                                break;
                            // A face shape entry carries a full set of paths, so it replaces jaw,
                            // nose, lips, hair, ears, eyes and eyebrows at once; optional layers
                            // are replaced only when their stored index is non-zero, so a layer
                            // that is off stays off.
                            case "iv_face":
                                BaseActivity.face_path = lst_Face_Shape.get(position).getJaw();
                                BaseActivity.nose_path = lst_Face_Shape.get(position).getNose();
                                BaseActivity.lips_path = lst_Face_Shape.get(position).getLips();
                                BaseActivity.hair_path = lst_Face_Shape.get(position).getHair();
                                BaseActivity.leftear_path = lst_Face_Shape.get(position).getLeft_ear();
                                BaseActivity.rightear_path = lst_Face_Shape.get(position).getRight_ear();
                                BaseActivity.lefteye_path = lst_Face_Shape.get(position).getLeft_eye();
                                BaseActivity.righteye_path = lst_Face_Shape.get(position).getRight_eye();
                                BaseActivity.lefteyebrow_path = lst_Face_Shape.get(position).getLeft_eyebrow();
                                BaseActivity.righteyebrow_path = lst_Face_Shape.get(position).getRight_eyebrow();

                                if (BaseActivity.map_selected_cat.get("facial_hair") != 0) {
                                    BaseActivity.facial_hair_path = lst_Face_Shape.get(position).getFacial_hair();
                                }
                                if (BaseActivity.map_selected_cat.get("glasses") != 0) {
                                    BaseActivity.glasses_path = lst_Face_Shape.get(position).getGlasses();
                                }
                                if (BaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                                    BaseActivity.hair_treatment_path = lst_Face_Shape.get(position).getHair_treatment();
                                }
                                if (BaseActivity.map_selected_cat.get("eye_lines") != 0) {
                                    BaseActivity.lefteyeline_path = lst_Face_Shape.get(position).getLeft_eyeline();
                                    BaseActivity.righteyeline_path = lst_Face_Shape.get(position).getRight_eyeline();
                                }
                                if (BaseActivity.map_selected_cat.get("cheeklines") != 0) {
                                    BaseActivity.cheekline_path = lst_Face_Shape.get(position).getCheeklines();
                                }
                                if (BaseActivity.map_selected_cat.get("headlines") != 0) {
                                    BaseActivity.headline_path = lst_Face_Shape.get(position).getHeadline();
                                }
                                if (BaseActivity.map_selected_cat.get("head_wear") != 0) {
                                    BaseActivity.headwear_path = lst_Face_Shape.get(position).getHead_wear();
                                }
                                BaseActivity.map_selected_cat.put("face", (position + 1));
                                break;
                            case "iv_jaw":
                                // With an empty jaw list nothing changes, including the stored jaw
                                // index.
                                if (lst_Jaw.size() > 0) {
                                    BaseActivity.face_path = lst_Jaw.get(position).getJaw();
                                    if (BaseActivity.map_selected_cat.get("facial_hair") != 0) {
                                        BaseActivity.facial_hair_path = lst_Jaw.get(position).getFacial_hair();
                                    }
                                    BaseActivity.map_selected_cat.put("jaw", (position + 1));
                                }
                                break;
                            case "iv_nose":
                                BaseActivity.nose_path = lst_Nose.get(position);
                                BaseActivity.map_selected_cat.put("nose", (position + 1));
                                break;
                            case "iv_lips":
                                BaseActivity.lips_path = lst_Lips.get(position);
                                BaseActivity.map_selected_cat.put("lips", (position + 1));
                                break;
                            case "iv_eye":
                                // Eyes are read from bodyPartList, the list the current task
                                // rendered, not from the static lst_Eyes, so the click matches the
                                // preview that was drawn.
                                BaseActivity.lefteye_path = bodyPartList.get(position).getLeft_eye();
                                BaseActivity.righteye_path = bodyPartList.get(position).getRight_eye();
                                Log.e("onItemClick: ", "lefteye_path--> " + BaseActivity.lefteye_path);
                                BaseActivity.map_selected_cat.put("eyes", (position + 1));
                                break;
                            case "pupil":
                                BaseActivity.map_selected_cat.put("pupil", (position + 1));
                                break;
                            case "eye_distance":
                                // Eyes, eyebrows and, when eye lines are on, eye lines all come
                                // from the same entry, so the parts that move with eye spacing
                                // stay aligned.
                                BaseActivity.lefteye_path = bodyPartList.get(position).getLeft_eye();
                                BaseActivity.righteye_path = bodyPartList.get(position).getRight_eye();
                                BaseActivity.lefteyebrow_path = bodyPartList.get(position).getLeft_eyebrow();
                                BaseActivity.righteyebrow_path = bodyPartList.get(position).getRight_eyebrow();
                                if (BaseActivity.map_selected_cat.get("eye_lines") != 0) {
                                    BaseActivity.lefteyeline_path = bodyPartList.get(position).getLeft_eyeline();
                                    BaseActivity.righteyeline_path = bodyPartList.get(position).getRight_eyeline();
                                }
                                BaseActivity.map_selected_cat.put("eye_distance", (position + 1));
                                break;
                            case "eyebrow":
                                BaseActivity.lefteyebrow_path = bodyPartList.get(position).getLeft_eyebrow();
                                BaseActivity.righteyebrow_path = bodyPartList.get(position).getRight_eyebrow();
                                BaseActivity.map_selected_cat.put("eyebrow", (position + 1));
                                break;
                            case "eyebrow_color":
                                BaseActivity.map_selected_cat.put("eyebrow_color", (position + 1));
                                break;
                            case "ears":
                                BaseActivity.leftear_path = bodyPartList.get(position).getLeft_ear();
                                BaseActivity.rightear_path = bodyPartList.get(position).getRight_ear();
                                BaseActivity.map_selected_cat.put("ears", (position + 1));
                                break;
                            case "iv_facial_hair":
                                BaseActivity.facial_hair_path = lst_Facial_Hair.get(position);
                                BaseActivity.map_selected_cat.put("facial_hair", position);
                                break;
                            case "facial_hair_color":
                                BaseActivity.map_selected_cat.put("facial_hair_color", (position + 1));
                                break;
                            case "iv_glasses":
                                BaseActivity.glasses_path = lst_Glasses.get(position);
                                BaseActivity.map_selected_cat.put("glasses", position);
                                break;
                            case "iv_hair":
                                BaseActivity.hair_path = lst_Hair.get(position).getHair();
                                if (BaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                                    BaseActivity.hair_treatment_path = lst_Hair.get(position).getHair_treatment();
                                }
                                BaseActivity.map_selected_cat.put("hair", (position + 1));
                                break;
                            case "hair_color":
                                BaseActivity.map_selected_cat.put("hair_color", (position + 1));
                                break;
                            case "iv_hair_treatment":
                                // Only the index is stored; the treatment path itself is set by
                                // the loading task from its treatmentPath.
                                BaseActivity.map_selected_cat.put("hair_treatment", position);
                                break;
                            case "eyeline":
                                BaseActivity.lefteyeline_path = bodyPartList.get(position).getLeft_eyeline();
                                BaseActivity.righteyeline_path = bodyPartList.get(position).getRight_eyeline();
                                BaseActivity.map_selected_cat.put("eye_lines", position);
                                break;
                            case "iv_headline":
                                BaseActivity.headline_path = lst_head_lines.get(position);
                                BaseActivity.map_selected_cat.put("headlines", position);
                                break;
                            case "iv_cheekline":
                                BaseActivity.cheekline_path = lst_cheek_lines.get(position);
                                BaseActivity.map_selected_cat.put("cheeklines", position);
                                break;
                            case "iv_headwear":
                                Log.e("onItemClick: ", "headwear path --> " + lst_headwear.get(position));
                                BaseActivity.headwear_path = lst_headwear.get(position);
                                BaseActivity.map_selected_cat.put("head_wear", position);
                                break;
                            case "head_wear_color":
                                BaseActivity.map_selected_cat.put("head_wear_color", (position + 1));
                                break;
                            case "iv_body":
                                // Choosing a body also replaces the clothes with the ones paired
                                // with that body entry.
                                BaseActivity.body_path = lst_Body.get(position).getBody();
                                BaseActivity.cloth_path = lst_Body.get(position).getCloth();
                                BaseActivity.map_selected_cat.put("body", (position + 1));
                                break;
                            case "iv_cloth":
                                BaseActivity.cloth_path = lst_Cloths.get(position);
                                BaseActivity.map_selected_cat.put("cloth", (position + 1));
                                break;
                        }
                    } catch (Exception mE) {
                        // Any exception in these updates, such as an index past the end of a list,
                        // is printed. The reload below still runs with whatever fields were
                        // already changed.
                        mE.printStackTrace();
                    }
                    // An AsyncTask instance can be executed only once, so a new reloadSvg task is
                    // created for every click.
                    new BitmojiMakerActivity.reloadSvg().execute();
                } else {
                    // An item that is still locked is unlocked straight away when the saved coin
                    // balance covers Share.coinNeedToPurchase; otherwise the purchase dialog
                    // offers a way to get more coins.
                    if (SharedPrefs.getInt(getContext(), "collected_coin") >= Share.coinNeedToPurchase) {
                        setItemUnlock(position);
                    } else {
                        new PurchaseDialog(activity, position).show();
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    // Unlocked positions are stored 1-based as a comma separated list
    private boolean ifUnlocked(int position) {
        if (BaseActivity.map_unlocked_emoji.containsKey(currentCategory)) {
            String unlocked_pos = BaseActivity.map_unlocked_emoji.get(currentCategory);
            Log.e("loadUnLockedItems: ", "position --> " + position);
            Log.e("loadUnLockedItems: ", "unlocked_pos --> " + unlocked_pos);
            // Only a value containing a comma is split and searched, with the position converted
            // to 1-based. For example, "1,3" with position 2 looks for "3" and returns true. A
            // category without an entry, or with a single value and no comma, returns false.
            if (unlocked_pos.contains(",")) {
                String[] temp = unlocked_pos.split(",");
                if (temp != null && temp.length > 0) {
                    if (Arrays.asList(temp).contains(String.valueOf(position + 1))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hides the coin lock on the item, subtracts the price from the saved balance, which defaults
     * to 100 when nothing is saved, shows the new total and records the 1-based position. For
     * example, 100 coins with a price of 30 leaves 70. The item is unlocked but not selected, and
     * no reload starts.
     */
    private void setItemUnlock(int position) {
        RecyclerView.ViewHolder mRecyclerView = recyclerView.findViewHolderForAdapterPosition(position);
        View mView = mRecyclerView.itemView;
        View coinLockView = mView.findViewById(R.id.ll_coin_lock);
        coinLockView.setVisibility(View.GONE);
        int new_collected_coin = SharedPrefs.getInt(getContext(), "collected_coin", 100) - Share.coinNeedToPurchase;
        SharedPrefs.save(getContext(), "collected_coin", new_collected_coin);
        BitmojiMakerActivity.tv_total_coin.setText("" + new_collected_coin);
        if (Share.SELECTED_CAT.equals("iv_body") || Share.SELECTED_CAT.equals("iv_cloth"))
            mAdapter.measureBody((CategoriesAdapter.MyViewHolder) mRecyclerView, position);
        storeUnlockItemInMap((position + 1));
        Toast.makeText(getContext(), getString(R.string.unlocked_success_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Appends the position to this category's comma-separated list and saves the whole map through
     * Share.saveUnlockedMap; for example, "1" with position 4 becomes "1,4". A category without an
     * entry is left unchanged and nothing is saved.
     */
    private void storeUnlockItemInMap(int pos) {
        if (BaseActivity.map_unlocked_emoji.containsKey(currentCategory)) {
            String unlocked_pos = BaseActivity.map_unlocked_emoji.get(currentCategory);
            Log.e("loadUnLockedItems: ", "unlocked_pos --> " + unlocked_pos);
            unlocked_pos = unlocked_pos + "," + pos;
            Log.e("loadUnLockedItems: ", "new unlocked_pos --> " + unlocked_pos);
            BaseActivity.map_unlocked_emoji.put(currentCategory, unlocked_pos);
            Share.saveUnlockedMap(getContext(), BaseActivity.map_unlocked_emoji);
        }
        Log.e("onCreate: ", "BaseActivity.map_unlocked_emoji--> " + BaseActivity.map_unlocked_emoji);
    }

    // Stores the drawable for a part, keeping the parts already rendered for the same position
    private void fillHashMap(Drawable d, String selected_cat, int pos) {
        Log.e("fillHashMap", "hashMap_emoji size --> " + bodyPartsMap.size());
        // The first part for a position creates its model; a selected_cat matching no case stores
        // an empty model.
        if (!bodyPartsMap.containsKey(pos)) {
            BodyPartsModel bodyPartsModel = new BodyPartsModel();
            switch (selected_cat) {
                case "iv_leftear":
                    bodyPartsModel.setLeft_ear(d);
                    break;
                case "iv_rightear":
                    bodyPartsModel.setRight_ear(d);
                    break;
                case "iv_face":
                    bodyPartsModel.setFace(d);
                    break;
                case "iv_glasses":
                    bodyPartsModel.setGlasses(d);
                    break;
                case "iv_hair":
                    bodyPartsModel.setHair(d);
                    break;
                case "iv_hair_treatment":
                    bodyPartsModel.setHair_treatment(d);
                    break;
                case "iv_facial_hair":
                    bodyPartsModel.setFacial_hair(d);
                    break;
                case "iv_headwear":
                    bodyPartsModel.setHead_wear(d);
                    break;
                case "iv_nose":
                    bodyPartsModel.setNose(d);
                    break;
                case "iv_lips":
                    bodyPartsModel.setLips(d);
                    break;
                case "iv_lefteye":
                    bodyPartsModel.setLeft_eye(d);
                    break;
                case "iv_righteye":
                    bodyPartsModel.setRight_eye(d);
                    break;
                case "iv_lefteyeline":
                    bodyPartsModel.setLeft_eyeline(d);
                    break;
                case "iv_righteyeline":
                    bodyPartsModel.setRight_eyeline(d);
                    break;
                case "iv_lefteyebrow":
                    bodyPartsModel.setLeft_eyebrow(d);
                    break;
                case "iv_righteyebrow":
                    bodyPartsModel.setRight_eyebrow(d);
                    break;
                case "iv_headline":
                    bodyPartsModel.setHeadline(d);
                    break;
                case "iv_cheekline":
                    bodyPartsModel.setCheeklines(d);
                    break;
                case "iv_body":
                    bodyPartsModel.setBody(d);
                    break;
                case "iv_cloth":
                    bodyPartsModel.setCloth(d);
                    break;
            }
            bodyPartsMap.put(pos, bodyPartsModel);
        } else {
            // A fresh model is built instead of editing the stored one: every non-null drawable is
            // copied across first, then the slot for this part is set. Parts for the same position
            // therefore accumulate in whatever order their pictures arrive, and a repeat of the
            // same part replaces its older drawable.
            BodyPartsModel bodyPartsModel = new BodyPartsModel();

            if (bodyPartsMap.get(pos).getLeft_ear() != null) {
                bodyPartsModel.setLeft_ear(bodyPartsMap.get(pos).getLeft_ear());
            }
            if (bodyPartsMap.get(pos).getRight_ear() != null) {
                bodyPartsModel.setRight_ear(bodyPartsMap.get(pos).getRight_ear());
            }
            if (bodyPartsMap.get(pos).getFace() != null) {
                bodyPartsModel.setFace(bodyPartsMap.get(pos).getFace());
            }
            if (bodyPartsMap.get(pos).getGlasses() != null) {
                bodyPartsModel.setGlasses(bodyPartsMap.get(pos).getGlasses());
            }
            if (bodyPartsMap.get(pos).getHair() != null) {
                bodyPartsModel.setHair(bodyPartsMap.get(pos).getHair());
            }
            if (bodyPartsMap.get(pos).getHair_treatment() != null) {
                bodyPartsModel.setHair_treatment(bodyPartsMap.get(pos).getHair_treatment());
            }
            if (bodyPartsMap.get(pos).getFacial_hair() != null) {
                bodyPartsModel.setFacial_hair(bodyPartsMap.get(pos).getFacial_hair());
            }
            if (bodyPartsMap.get(pos).getHead_wear() != null) {
                bodyPartsModel.setHead_wear(bodyPartsMap.get(pos).getHead_wear());
            }
            if (bodyPartsMap.get(pos).getNose() != null) {
                bodyPartsModel.setNose(bodyPartsMap.get(pos).getNose());
            }
            if (bodyPartsMap.get(pos).getLips() != null) {
                bodyPartsModel.setLips(bodyPartsMap.get(pos).getLips());
            }
            if (bodyPartsMap.get(pos).getLeft_eye() != null) {
                bodyPartsModel.setLeft_eye(bodyPartsMap.get(pos).getLeft_eye());
            }
            if (bodyPartsMap.get(pos).getRight_eye() != null) {
                bodyPartsModel.setRight_eye(bodyPartsMap.get(pos).getRight_eye());
            }
            if (bodyPartsMap.get(pos).getLeft_eyeline() != null) {
                bodyPartsModel.setLeft_eyeline(bodyPartsMap.get(pos).getLeft_eyeline());
            }
            if (bodyPartsMap.get(pos).getRight_eyeline() != null) {
                bodyPartsModel.setRight_eyeline(bodyPartsMap.get(pos).getRight_eyeline());
            }
            if (bodyPartsMap.get(pos).getLeft_eyebrow() != null) {
                bodyPartsModel.setLeft_eyebrow(bodyPartsMap.get(pos).getLeft_eyebrow());
            }
            if (bodyPartsMap.get(pos).getRight_eyebrow() != null) {
                bodyPartsModel.setRight_eyebrow(bodyPartsMap.get(pos).getRight_eyebrow());
            }
            if (bodyPartsMap.get(pos).getHeadline() != null) {
                bodyPartsModel.setHeadline(bodyPartsMap.get(pos).getHeadline());
            }
            if (bodyPartsMap.get(pos).getCheeklines() != null) {
                bodyPartsModel.setCheeklines(bodyPartsMap.get(pos).getCheeklines());
            }
            if (bodyPartsMap.get(pos).getBody() != null) {
                bodyPartsModel.setBody(bodyPartsMap.get(pos).getBody());
            }
            if (bodyPartsMap.get(pos).getCloth() != null) {
                bodyPartsModel.setCloth(bodyPartsMap.get(pos).getCloth());
            }
            switch (selected_cat) {
                case "iv_leftear":
                    bodyPartsModel.setLeft_ear(d);
                    break;
                case "iv_rightear":
                    bodyPartsModel.setRight_ear(d);
                    break;
                case "iv_face":
                    bodyPartsModel.setFace(d);
                    break;
                case "iv_glasses":
                    bodyPartsModel.setGlasses(d);
                    break;
                case "iv_hair":
                    bodyPartsModel.setHair(d);
                    break;
                case "iv_hair_treatment":
                    bodyPartsModel.setHair_treatment(d);
                    break;
                case "iv_facial_hair":
                    bodyPartsModel.setFacial_hair(d);
                    break;
                case "iv_headwear":
                    bodyPartsModel.setHead_wear(d);
                    break;
                case "iv_nose":
                    bodyPartsModel.setNose(d);
                    break;
                case "iv_lips":
                    bodyPartsModel.setLips(d);
                    break;
                case "iv_lefteye":
                    bodyPartsModel.setLeft_eye(d);
                    break;
                case "iv_righteye":
                    bodyPartsModel.setRight_eye(d);
                    break;
                case "iv_lefteyeline":
                    bodyPartsModel.setLeft_eyeline(d);
                    break;
                case "iv_righteyeline":
                    bodyPartsModel.setRight_eyeline(d);
                    break;
                case "iv_lefteyebrow":
                    bodyPartsModel.setLeft_eyebrow(d);
                    break;
                case "iv_righteyebrow":
                    bodyPartsModel.setRight_eyebrow(d);
                    break;
                case "iv_headline":
                    bodyPartsModel.setHeadline(d);
                    break;
                case "iv_cheekline":
                    bodyPartsModel.setCheeklines(d);
                    break;
                case "iv_body":
                    bodyPartsModel.setBody(d);
                    break;
                case "iv_cloth":
                    bodyPartsModel.setCloth(d);
                    break;
            }
            bodyPartsMap.put(pos, bodyPartsModel);
        }
    }

    /**
     * Each part setter rebuilds its Sharp from the path, attaches the recolouring listener, and
     * only then requests the picture, so colours are applied during that render. The face, nose,
     * lips, ears, eyes, eyebrows and hair setters pass their path without a validity check.
     */
    private void setFace(String face_path, int pos) {
        faceSvg = loadSvg(face_path);
        setListener(faceSvg, pos);
        setSharpPicture(faceSvg, "iv_face", pos);
    }

    private void setNose(String nose_path, int pos) {

        noseSvg = loadSvg(nose_path);
        setListener(noseSvg, pos);
        setSharpPicture(noseSvg, "iv_nose", pos);
    }

    private void setLips(String lips_path, int pos) {

        lipsSvg = loadSvg(lips_path);
        setListener(lipsSvg, pos);
        setSharpPicture(lipsSvg, "iv_lips", pos);
    }

    private void setLeftEar(String leftear_path, int pos) {

        leftEarSvg = loadSvg(leftear_path);
        setListener(leftEarSvg, pos);
        setSharpPicture(leftEarSvg, "iv_leftear", pos);
    }

    private void setRightEar(String rightear_path, int pos) {

        rightEarSvg = loadSvg(rightear_path);
        setListener(rightEarSvg, pos);
        setSharpPicture(rightEarSvg, "iv_rightear", pos);
    }

    private void setLeftEye(String lefteye_path, int pos) {

        leftEyeSvg = loadSvg(lefteye_path);
        setListener(leftEyeSvg, pos);
        setSharpPicture(leftEyeSvg, "iv_lefteye", pos);
    }

    private void setRightEye(String righteye_path, int pos) {

        rightEyeSvg = loadSvg(righteye_path);
        setListener(rightEyeSvg, pos);
        setSharpPicture(rightEyeSvg, "iv_righteye", pos);
    }

    private void setLeftEyeBrow(String lefteyebrow_path, int pos) {

        leftEyebrowSvg = loadSvg(lefteyebrow_path);
        setListener(leftEyebrowSvg, pos);
        setSharpPicture(leftEyebrowSvg, "iv_lefteyebrow", pos);
    }

    private void setRightEyeBrow(String righteyebrow_path, int pos) {

        rightEyebrowSvg = loadSvg(righteyebrow_path);
        setListener(rightEyebrowSvg, pos);
        setSharpPicture(rightEyebrowSvg, "iv_righteyebrow", pos);
    }

    private void setHair(String hair_path, int pos) {

        hairSvg = loadSvg(hair_path);
        setListener(hairSvg, pos);
        setSharpPicture(hairSvg, "iv_hair", pos);
    }

    private void setHairTreatment(String hair_treatment_path, int pos) {

        hairTreatmentSvg = loadSvg(hair_treatment_path);
        setListener(hairTreatmentSvg, pos);
        setSharpPicture(hairTreatmentSvg, "iv_hair_treatment", pos);
    }

    /**
     * Optional parts first check the path with Share.isValid and do nothing for a rejected path,
     * so no picture and no fillHashMap entry arrives for that part at that position.
     */
    private void setFacialHair(String hair_path, int pos) {
        if (Share.isValid(hair_path)) {
            facialHairSvg = loadSvg(hair_path);
            setListener(facialHairSvg, pos);
            setSharpPicture(facialHairSvg, "iv_facial_hair", pos);
        }
    }

    private void setGlasses(String glasses_path, int pos) {
        if (Share.isValid(glasses_path)) {
            glassesSvg = loadSvg(glasses_path);
            setListener(glassesSvg, pos);
            setSharpPicture(glassesSvg, "iv_glasses", pos);
        }
    }

    private void setHeadwear(String headwear_path, int pos) {
        if (Share.isValid(headwear_path)) {
            headWearSvg = loadSvg(headwear_path);
            setListener(headWearSvg, pos);
            setSharpPicture(headWearSvg, "iv_headwear", pos);
        }
    }

    private void setLeftEyeLine(String lefteyeline_path, int pos) {
        if (Share.isValid(lefteyeline_path)) {
            leftEyeLineSvg = loadSvg(lefteyeline_path);
            setListener(leftEyeLineSvg, pos);
            setSharpPicture(leftEyeLineSvg, "iv_lefteyeline", pos);
        }
    }

    private void setRightEyeLine(String righteyeline_path, int pos) {
        if (Share.isValid(righteyeline_path)) {
            rightEyeLineSvg = loadSvg(righteyeline_path);
            setListener(rightEyeLineSvg, pos);
            setSharpPicture(rightEyeLineSvg, "iv_righteyeline", pos);
        }
    }

    private void setCheekline(String cheeklines_path, int pos) {
        if (Share.isValid(cheeklines_path)) {
            cheekLinesSvg = loadSvg(cheeklines_path);
            setListener(cheekLinesSvg, pos);
            setSharpPicture(cheekLinesSvg, "iv_cheekline", pos);
        }
    }

    private void setHeadline(String headlines_path, int pos) {
        if (Share.isValid(headlines_path)) {
            headLinesSvg = loadSvg(headlines_path);
            setListener(headLinesSvg, pos);
            setSharpPicture(headLinesSvg, "iv_headline", pos);
        }
    }

    /**
     * Body and cloth use loadBodySvg, placing them in the taller body coordinate space instead of
     * the face one.
     */
    private void setBody(String body_path, int pos) {
        if (Share.isValid(body_path)) {
            bodySvg = loadBodySvg(body_path);
            setListener(bodySvg, pos);
            setSharpPicture(bodySvg, "iv_body", pos);
        }
    }

    private void setCloth(String cloth_path, int pos) {
        if (Share.isValid(cloth_path)) {
            clothSvg = loadBodySvg(cloth_path);
            setListener(clothSvg, pos);
            setSharpPicture(clothSvg, "iv_cloth", pos);
        }
    }

    // Wraps an SVG fragment in the face-sized root element
    protected Sharp loadSvg(String emoji) {
        // For a null fragment fullSvg is not rebuilt, and the document built by the previous call
        // is parsed again.
        if (emoji != null) {
            partialSvg = faceSvgHeader.concat(emoji);
            fullSvg = partialSvg.concat(svgFooter);
        }
        Sharp svg = Sharp.loadString(fullSvg);
        return svg;
    }

    // Wraps an SVG fragment in the body-sized root element
    protected Sharp loadBodySvg(String emoji) {
        // There is no null branch here; both callers pass only paths that Share.isValid has
        // accepted.
        partialSvg = bodySvgHeader.concat(emoji);
        fullSvg = partialSvg.concat(svgFooter);
        Sharp svg = Sharp.loadString(fullSvg);
        return svg;
    }

    /**
     * Looks up view_id as a resource id name at run time, for example "iv_face" resolves to
     * R.id.iv_face, then finds that child in fragmentView. Returns null when the name has no id,
     * when no view has been inflated, or when the view has no such child.
     */
    private ImageView selectedImageView(String view_id) {
        int resId = getResources().getIdentifier(view_id, "id", getActivity().getPackageName());
        if (resId != 0) {
            if (fragmentView != null) {
                ImageView iv_emoji = (ImageView) fragmentView.findViewById(resId);
                if (iv_emoji != null) {
                    return iv_emoji;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * True only for a non-zero stored index together with a path that Share.isValid accepts;
     * colour previews use it to decide whether an existing facial hair or head wear layer can be
     * redrawn.
     */
    protected boolean isValidSelection(int selected_pos, String path) {
        if (selected_pos != 0) {
            if (Share.isValid(path)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Shows the grid and hides the empty-state message.
     */
    protected void showContent() {
        nestedScrollView.setVisibility(View.VISIBLE);
        noEmojiLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the grid and shows the empty-state layout with the given text.
     */
    protected void showEmptyMessage(String message) {
        nestedScrollView.setVisibility(View.GONE);
        noEmojiLayout.setVisibility(View.VISIBLE);
        noEmojiText.setText(message);
    }

    /**
     * Cancels with interruption allowed; after a cancel, AsyncTask calls onCancelled instead of
     * onPostExecute, so the task's own reset of isLoading does not run.
     */
    protected void cancelTask(AsyncTask task) {
        if (task != null) {
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        }
    }

    protected void resumeTask(AsyncTask task) {
        Log.e("Nora onresume: ", "performResume");
        if (task != null) {
            if (task.isCancelled()) {
                Log.e("Nora onresume: ", "task isCancelled");
                task.cancel(false);
            }
        }
    }

    /**
     * Posts to the UI thread of BitmojiMakerActivity.activity, so it can be called from a
     * background thread; it does nothing while that activity reference is null.
     */
    public static void showProgress() {
        Log.e("Nora onresume: ", "showProgress");
        if (BitmojiMakerActivity.activity != null) {
            BitmojiMakerActivity.activity.runOnUiThread(new Runnable() {
                public void run() {
                    showCustomPDialog();
                }
            });
        }
    }

    public static void hideProgress() {
        hideCustomPDialog();
    }

    /**
     * Creates a new non-cancelable dialog with the message; any exception from creating or showing
     * it is printed instead of thrown.
     */
    public static void showProgressDialog(Activity act, String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            dialog = new ProgressDialog(act);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the platform dialog only when one exists and is showing.
     */
    public static void hideProgressDialog() {
        if (dialog != null)
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
    }

    /**
     * Builds the dialog through Share.showProgress on first use and reuses it afterwards, showing
     * it only when it isn't already visible; once clearState nulls the reference, the next call
     * builds a new one.
     */
    public static void showCustomPDialog() {
        if (progressDialog == null) {
            progressDialog = Share.showProgress(BitmojiMakerActivity.activity, "");
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses the shared custom dialog only when it exists and is showing.
     */
    public static void hideCustomPDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public static void startPDialog() {
        if (progressDialog == null) {
            progressDialog = Share.showProgress(BitmojiMakerActivity.activity, "");
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onDetach() {
        Log.e("onDetach: ", "BaseFragment");
        // State is cleared before the fragment is detached from its activity.
        clearState();
        super.onDetach();
    }

    /**
     * Resets the static part Sharps and progressDialog, which every instance shares, so detaching
     * one fragment clears them for the others too. It also resets this fragment's flags, category
     * and SVG scratch strings.
     */
    protected void clearState() {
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
        isLoading = false;
        colorEnabled = false;
        currentCategory = "";
        partialSvg = "";
        fullSvg = "";
        dbAdapter = null;
        mAdapter = null;
        mRootView = null;
        nestedScrollView = null;
        // clear() empties the list object that was handed to loadEmoji, not a copy, so any other
        // holder of that list sees it emptied as well; an empty list keeps its reference.
        if (stringList != null && stringList.size() > 0) {
            stringList.clear();
            stringList = null;
        }
        if (bodyPartList != null && bodyPartList.size() > 0) {
            bodyPartList.clear();
            bodyPartList = null;
        }
        // bodyPartsMap is replaced with a new empty map only when it held entries; an empty map
        // stays in place.
        if (bodyPartsMap != null && bodyPartsMap.size() > 0) {
            bodyPartsMap.clear();
            bodyPartsMap = new HashMap<>();
        }
        // Removes the item views, but the adapter installed by setAdapter stays set.
        if (recyclerView != null) {
            recyclerView.removeAllViews();
        }

        System.gc();
        Runtime.getRuntime().gc();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("BaseFragment: ", "onResume SELECTED_CAT --> " + Share.SELECTED_CAT);
    }

    protected void onSelectionChanged(boolean isSelected) {
    }

    /**
     * Renders one preview per option. Each constructor stores its list and colour flag on the
     * fragment itself rather than in the task, so the rendering callbacks can read them. A
     * constructor that sets stringList leaves an earlier bodyPartList in place, and the reverse is
     * also true.
     */
    public class loadEmoji extends AsyncTask<Void, Void, Void> {
        String category = "";
        int itemCount = 0;
        String treatmentPath = "";

        /**
         * Used for the hair_color and iv_hair_treatment categories, which draw the same treatment
         * path at every position.
         */
        public loadEmoji(String treatmentPath, List<String> stringList, boolean colorEnabled, String category) {
            this.treatmentPath = treatmentPath;
            BaseFragment.this.stringList = stringList;
            BaseFragment.this.colorEnabled = colorEnabled;
            this.category = category;
        }

        /**
         * Options given as BodyPartModel entries are always rendered with recolouring on.
         */
        public loadEmoji(List<BodyPartModel> bodyPartList, String category) {
            BaseFragment.this.bodyPartList = bodyPartList;
            BaseFragment.this.colorEnabled = true;
            this.category = category;
        }

        public loadEmoji(List<String> stringList, boolean colorEnabled, String category) {
            BaseFragment.this.stringList = stringList;
            BaseFragment.this.colorEnabled = colorEnabled;
            this.category = category;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("BaseFragment", "--> onPreExecute selected_cat --> " + category);
            if (category.equals("iv_face") || category.equals("iv_jaw") || category.equals("iv_eye") ||
                    category.equals("eye_distance") || category.equals("eyeline") ||
                    category.equals("eyebrow") || category.equals("ears") || category.equals("iv_hair") || category.equals("iv_body")) {
                if (BaseFragment.this.bodyPartList != null) {
                    itemCount = BaseFragment.this.bodyPartList.size();
                }
            } else {
                if (BaseFragment.this.stringList != null) {
                    itemCount = BaseFragment.this.stringList.size();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < itemCount; i++) {
                switch (category) {
                    // Face options draw every layer of that face; optional layers are drawn only
                    // while their stored index is non-zero.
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
                        if (BaseActivity.map_selected_cat.get("facial_hair") != 0)
                            setFacialHair(bodyPartList.get(i).getFacial_hair(), i);
                        if (BaseActivity.map_selected_cat.get("glasses") != 0)
                            setGlasses(bodyPartList.get(i).getGlasses(), i);
                        if (BaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                            Log.e("doInBackground: ", "i --> " + i + " FACE treatment --> "
                                    + bodyPartList.get(i).getHair_treatment());
                            setHairTreatment(bodyPartList.get(i).getHair_treatment(), i);
                        }
                        if (BaseActivity.map_selected_cat.get("eye_lines") != 0) {
                            setLeftEyeLine(bodyPartList.get(i).getLeft_eyeline(), i);
                            setRightEyeLine(bodyPartList.get(i).getRight_eyeline(), i);
                        }
                        if (BaseActivity.map_selected_cat.get("cheeklines") != 0)
                            setCheekline(bodyPartList.get(i).getCheeklines(), i);
                        if (BaseActivity.map_selected_cat.get("headlines") != 0)
                            setHeadline(bodyPartList.get(i).getHeadline(), i);
                        if (BaseActivity.map_selected_cat.get("head_wear") != 0)
                            setHeadwear(bodyPartList.get(i).getHead_wear(), i);
                        break;
                    case "iv_jaw":
                        // face_path is overwritten on every pass, so when the loop ends it holds
                        // the jaw of the last option.
                        BaseActivity.face_path = bodyPartList.get(i).getJaw();
                        setFace(BaseActivity.face_path, i);
                        if (BaseActivity.map_selected_cat.get("facial_hair") != 0) {
                            setFacialHair(bodyPartList.get(i).getFacial_hair(), i);
                        }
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
                    case "pupil":
                        // Colour categories redraw the current part once per colour position; the
                        // element listener picks the colour from that position.
                        setLeftEye(BaseActivity.lefteye_path, i);
                        setRightEye(BaseActivity.righteye_path, i);
                        break;
                    case "eye_distance":
                        setLeftEye(bodyPartList.get(i).getLeft_eye(), i);
                        setRightEye(bodyPartList.get(i).getRight_eye(), i);
                        setLeftEyeBrow(bodyPartList.get(i).getLeft_eyebrow(), i);
                        setRightEyeBrow(bodyPartList.get(i).getRight_eyebrow(), i);
                        if (BaseActivity.map_selected_cat.get("eye_lines") != 0) {
                            setLeftEyeLine(bodyPartList.get(i).getLeft_eyeline(), i);
                            setRightEyeLine(bodyPartList.get(i).getRight_eyeline(), i);
                        }
                        break;
                    case "eyebrow":
                        setLeftEyeBrow(bodyPartList.get(i).getLeft_eyebrow(), i);
                        setRightEyeBrow(bodyPartList.get(i).getRight_eyebrow(), i);
                        break;
                    case "eyebrow_color":
                        setLeftEyeBrow(BaseActivity.lefteyebrow_path, i);
                        setRightEyeBrow(BaseActivity.righteyebrow_path, i);
                        break;
                    case "ears":
                        setLeftEar(bodyPartList.get(i).getLeft_ear(), i);
                        setRightEar(bodyPartList.get(i).getRight_ear(), i);
                        break;
                    case "iv_facial_hair":
                        setFacialHair(stringList.get(i), i);
                        break;
                    case "facial_hair_color":
                        // Facial hair colour previews are drawn only when a facial hair is
                        // selected and its path is valid.
                        if (isValidSelection(BaseActivity.map_selected_cat.get("facial_hair"), BaseActivity.facial_hair_path))
                            setFacialHair(BaseActivity.facial_hair_path, i);
                        break;
                    case "iv_glasses":
                        setGlasses(stringList.get(i), i);
                        break;
                    case "iv_hair":
                        setHair(bodyPartList.get(i).getHair(), i);
                        if (BaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                            Log.e("newest: ", "pos --> " + i + " treatment --> " + bodyPartList.get(i).getHair_treatment());
                            setHairTreatment(bodyPartList.get(i).getHair_treatment(), i);
                        }
                        break;
                    case "hair_color":
                        setHair(BaseActivity.hair_path, i);
                        // A null treatmentPath leaves the stored treatment path and skips the
                        // treatment layer.
                        if (treatmentPath != null) {
                            BaseActivity.hair_treatment_path = treatmentPath;
                            setHairTreatment(BaseActivity.hair_treatment_path, i);
                        }
                        break;
                    case "iv_hair_treatment":
                        // Position 0 gets no treatment layer; every other position draws the same
                        // treatmentPath, tinted by the listener with the treatment colour at that
                        // position.
                        if (i != 0) {
                            BaseActivity.hair_treatment_path = treatmentPath;
                            setHairTreatment(BaseActivity.hair_treatment_path, i);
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
                        if (isValidSelection(BaseActivity.map_selected_cat.get("head_wear"), BaseActivity.headwear_path))
                            setHeadwear(BaseActivity.headwear_path, i);
                        break;
                    case "iv_body":
                        setBody(bodyPartList.get(i).getBody(), i);
                        setCloth(bodyPartList.get(i).getCloth(), i);
                        break;
                    case "iv_cloth":
                        setCloth(stringList.get(i), i);
                        break;
                }
                // Only position 0 gets the rest of the avatar drawn around the option, so the
                // other parts are rendered once per load instead of once per item.
                if (i == 0) {
                    setOtherBodyParts(category, i);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.e("BaseFragment", "onPostExecute hashMap_emoji size --> " + bodyPartsMap.size());
            // Clears the flag once the loop has issued all its requests.
            isLoading = false;
        }
    }

    /**
     * Draws the whole avatar once per skin tone: for each index of ary_face_color,
     * setOtherBodyParts renders every layer not tied to category at that position. With eight
     * tones, positions 0 to 7 are drawn and position 7 builds the adapter.
     */
    public class loadEmojiTone extends AsyncTask<Void, Void, Void> {
        String category = "";

        public loadEmojiTone(boolean colorEnabled, String category) {
            Log.e("BaseFragment", "--> loadEmojiTone()");
            BaseFragment.this.colorEnabled = colorEnabled;
            this.category = category;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (BaseFragment.ary_face_color != null) {
                for (int i = 0; i < BaseFragment.ary_face_color.length; i++) {
                    setOtherBodyParts(category, i);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isLoading = false;
        }
    }

    /**
     * Shown when an item is locked and coins fall short. It offers a rewarded video when
     * Share.isNeedToAdShow is true and a purchase otherwise, and records the position and
     * currentCategory in Share so the item to unlock can be found after the dialog is gone.
     */
    public class PurchaseDialog extends Dialog {
        TextView descText, coinText, watchVideoText, okText;
        Context context;
        int position;

        public PurchaseDialog(@NonNull Context context, int pos) {
            super(context);
            this.context = context;
            this.position = pos;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setCanceledOnTouchOutside(true) makes the dialog cancelable again, so after these
            // two calls both a tap outside and the back key dismiss it.
            setCancelable(false);
            setCanceledOnTouchOutside(true);
            // A transparent window background lets the rounded or custom background of the dialog
            // layout show instead of the default frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            setContentView(R.layout.dialog_purchase);

            WindowManager.LayoutParams param;
            param = getWindow().getAttributes();
            // Stretches the dialog to the full screen width, which the default dialog width does
            // not do.
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(param);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.dimAmount = 0.5f;

            layoutParams.gravity = Gravity.CENTER;
            layoutParams.windowAnimations = R.style.DialogAnimation;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            descText = (TextView) findViewById(R.id.tv_collect_coin_desc);
            coinText = (TextView) findViewById(R.id.tv_coin_video);
            watchVideoText = (TextView) findViewById(R.id.tv_watch_video);
            okText = (TextView) findViewById(R.id.tv_ok);

            // Text and coin label follow the same ad check as the button handler, so the label
            // matches what the button will do.
            if (Share.isNeedToAdShow(context)) {
                descText.setText(getString(R.string.dlg_watch_video));
                coinText.setText("10");
                watchVideoText.setText(getString(R.string.watch_video));
            } else {
                descText.setText(getString(R.string.buy_coin));
                coinText.setText("100");
                watchVideoText.setText(getString(R.string.purchase));
            }

            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PurchaseDialog.this.dismiss();
                }
            });

            watchVideoText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    PurchaseDialog.this.dismiss();

                    // Without a connection only an alert is shown; neither the ad nor the purchase
                    // is attempted.
                    if (NetworkManager.hasInternetConnected(activity)) {
                        if (Share.isNeedToAdShow(context)) {
                            Log.e("onClick: ", "BitmojiEditorActivity.mAd.isLoaded()--> " + BitmojiMakerActivity.mAd.isLoaded());
                            // With the ad already loaded, it is shown at once after the item is
                            // recorded. Otherwise a load is requested and isLoaded is checked
                            // again straight away, and the ad is shown only if that check passes.
                            if (BitmojiMakerActivity.mAd.isLoaded()) {
                                Share.unlock_position = position;
                                Share.unlockItemFromCat = currentCategory;
                                BitmojiMakerActivity.mAd.show();
                            } else {
                                BitmojiMakerActivity.loadsuccess = true;
                                BitmojiMakerActivity.loadRewardedVideoAd();
                                if (BitmojiMakerActivity.mAd.isLoaded()) {
                                    BitmojiMakerActivity.mAd.show();
                                    Share.unlock_position = position;
                                    Share.unlockItemFromCat = currentCategory;
                                }
                            }
                        } else {
                            // The purchase path records the item the same way before starting the
                            // purchase flow.
                            Share.unlock_position = position;
                            Share.unlockItemFromCat = currentCategory;
                            BitmojiMakerActivity.purchaseItem(context);
                        }
                    } else {
                        Share.showAlert(activity, getString(R.string.app_name), getString(R.string.no_internet_connection));
                    }
                }
            });
        }
    }
}
