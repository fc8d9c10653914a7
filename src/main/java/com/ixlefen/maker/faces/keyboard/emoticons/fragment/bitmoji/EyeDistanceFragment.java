/*
 * Builds the three eye-distance choices from the currently selected eye, eyebrow and eye-line
 * markup, and shows them when this page becomes visible. Visibility sets the shared view and
 * category and starts loadEmojiItems. Its pre-step clears the cached list when the face, or the
 * eyes, eyebrow or eye-line selection, differs from what is recorded under eye_distance. Its
 * background step then rebuilds three models through setEyeSpacing with levels 1 to 3 and hands
 * them to loadEmoji. setEyeSpacing reads the shared BaseActivity path strings and rewrites each
 * left and right part with the matching spacing strings.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.Map;

public class EyeDistanceFragment extends BaseFragment {

    /**
     * Most recent load started by loadItems; cancelled in onPause and passed to resumeTask on the
     * next visible hint.
     */
    AsyncTask loadTask;
    /**
     * Last visibility hint; onResume passes it to onSelectionChanged.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyeDistanceFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EyeDistanceFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // This page shares the eyes view rather than having one of its own.
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_eyes;
            Share.SELECTED_CAT = "eye_distance";
            // The previous task is passed to resumeTask before loadItems replaces the field.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean reload;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The options are built from the current eyes, eyebrow and eye lines, so a change to
            // any of them, or to the face, must discard the cached list. Otherwise models built
            // from the old parts would be reused.
            if (isFaceChanged("eye_distance") || eyesChanged() || eyebrowChanged() || eyeLinesChanged()) {
                showProgress();
                lst_Eye_Distance.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            currentCategory = "eye_distance";
            Log.e("doInBackground: ", "lefteye_path --> " + BaseActivity.lefteye_path);
            // An empty list means rebuild: it is empty on first use or after onPreExecute cleared
            // it.
            if (lst_Eye_Distance.size() == 0) {
                showProgress();

                // Exactly three options, passing 1, 2 and 3 to match the cases in setEyeSpacing.
                for (int i = 0; i < 3; i++) {
                    lst_Eye_Distance.add(setEyeSpacing(i + 1));
                }
            }
            Log.e("EyeDistanceFragment", "loadEmojiItems lst_pupil_color --> " + lst_pupil_color.size());
            // The list goes to loadEmoji only when isSubCatDifferent reports a change for this
            // category.
            if (isSubCatDifferent("eye_distance")) {
                showProgress();
                new loadEmoji(lst_Eye_Distance, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showTitle(aVoid);
        }

        /**
         * Called from onPostExecute, which runs on the main thread, so the title view can be set
         * here.
         */
        protected void showTitle(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(getContext().getString(R.string.eye_distance));
        }
    }


    /**
     * Returns a new model holding the selected eyes, eyebrows and, when present, eye lines, each
     * moved by the spacing strings for level eye_dis. Each part is handled the same way. The code
     * picks the marker its stored markup starts with and splits on it. It then either replaces the
     * arguments of an existing transform or inserts the spacing string right after the marker.
     */
    private BodyPartModel setEyeSpacing(int eye_dis) {
        BodyPartModel bpm = new BodyPartModel();

        String left_eye_spacing = "", right_eye_spacing = "";
        // Levels other than 1, 2 or 3 leave both spacing strings empty.
        switch (eye_dis) {
            case 1:
                left_eye_spacing = left_eye_spacing1;
                right_eye_spacing = right_eye_spacing1;
                break;
            case 2:
                left_eye_spacing = left_eye_spacing2;
                right_eye_spacing = right_eye_spacing2;
                break;
            case 3:
                left_eye_spacing = left_eye_spacing3;
                right_eye_spacing = right_eye_spacing3;
                break;
        }
        Log.e("setEyeSpacing: ", "lefteye_path --> " + BaseActivity.lefteye_path);

        // Group markers by default; a path marker is used instead when the stored eye markup
        // starts with one.
        String leftsplitTxt = "<g id=\"lefteye\" ";
        String rightsplitTxt = "<g id=\"righteye\" ";

        if (BaseActivity.lefteye_path.startsWith("<path id=\"lefteye\" ")) {
            leftsplitTxt = "<path id=\"lefteye\" ";
        }
        if (BaseActivity.righteye_path.startsWith("<path id=\"righteye\" ")) {
            rightsplitTxt = "<path id=\"righteye\" ";
        }

        // Splitting on the trimmed marker leaves piece 1 as the attributes after the id, beginning
        // with a space. Piece 0 is any text before the marker and is dropped. The marker acts as a
        // regular expression.
        String[] ary_lefteye = BaseActivity.lefteye_path.split(leftsplitTxt.toString().trim());
        String[] ary_righteye = BaseActivity.righteye_path.split(rightsplitTxt.toString().trim());

        // If either eye already has a transform, both eyes take the replace path; trim drops the
        // leading space the split left.
        if (ary_lefteye[1].trim().startsWith("transform") || ary_righteye[1].trim().startsWith("transform")) {
            String transform_value_left = "";

            // The text between the first '(' and the first ')' of the spacing string; for example,
            // translate(6,0) gives 6,0.
            transform_value_left = left_eye_spacing.substring(left_eye_spacing.toString().indexOf("(") + 1, left_eye_spacing.toString().indexOf(")"));

            String str_left = ary_lefteye[1].substring(ary_lefteye[1].toString().indexOf("(") + 1, ary_lefteye[1].toString().indexOf(")"));

            // replaceAll treats str_left as a pattern and replaces every match in the rest of the
            // tag. For example, old arguments 2,0 and new 6,0 turn each 2,0 into 6,0.
            String replacedStr = ary_lefteye[1].replaceAll(str_left, transform_value_left);

            // The marker, with its trailing space, is put back because split removed it.
            String new_leftpath = leftsplitTxt.concat(replacedStr);

            //right eye

            String transform_value_right = "";

            transform_value_right = right_eye_spacing.substring(right_eye_spacing.toString().indexOf("(") + 1, right_eye_spacing.toString().indexOf(")"));

            String str_right = ary_righteye[1].substring(ary_righteye[1].toString().indexOf("(") + 1, ary_righteye[1].toString().indexOf(")"));

            String replacedStr_right = ary_righteye[1].replaceAll(str_right, transform_value_right);

            String new_rightpath = rightsplitTxt.concat(replacedStr_right);

            bpm.setLeft_eye(new_leftpath);
            bpm.setRight_eye(new_rightpath);

        } else {
            // With no existing transform, the whole spacing string goes right after the marker,
            // ahead of the original attributes.
            String new_lefteye = leftsplitTxt.concat(left_eye_spacing).concat(ary_lefteye[1]);
            String new_righteye = rightsplitTxt.concat(right_eye_spacing).concat(ary_righteye[1]);

            bpm.setLeft_eye(new_lefteye);
            bpm.setRight_eye(new_righteye);
        }

        // Eye Brow

        String leftsplitTxt_eyebrow = "<g id=\"left_eyebrow\" ";
        // Eyebrows reuse the eye spacing strings, so they shift by the same level as the eyes.
        String rightsplitTxt_eyebrow = "<g id=\"right_eyebrow\" ";

        if (BaseActivity.lefteyebrow_path.startsWith("<path id=\"left_eyebrow\" ")) {
            leftsplitTxt_eyebrow = "<path id=\"left_eyebrow\" ";
        }
        if (BaseActivity.righteyebrow_path.startsWith("<path id=\"right_eyebrow\" ")) {
            rightsplitTxt_eyebrow = "<path id=\"right_eyebrow\" ";
        }

        // Same split as for the eyes; piece 1 holds the eyebrow attributes after the id.
        String[] ary_lefteye_brow = BaseActivity.lefteyebrow_path.split(leftsplitTxt_eyebrow.toString().trim());
        String[] ary_righteye_brow = BaseActivity.righteyebrow_path.split(rightsplitTxt_eyebrow.toString().trim());

        Log.e("setEyeSpacing: ", "lefteyebrow_path --> " + BaseActivity.lefteyebrow_path);
        Log.e("setEyeSpacing: ", "righteyebrow_path --> " + BaseActivity.righteyebrow_path);

        // As with the eyes, one side having a transform sends both sides through the replace path.
        if (ary_lefteye_brow[1].trim().startsWith("transform") || ary_righteye_brow[1].trim().startsWith("transform")) {
            String transform_value_left = "";
            transform_value_left = left_eye_spacing.substring(left_eye_spacing.toString().indexOf("(") + 1, left_eye_spacing.toString().indexOf(")"));
            String str_left = ary_lefteye_brow[1].substring(ary_lefteye_brow[1].toString().indexOf("(") + 1, ary_lefteye_brow[1].toString().indexOf(")"));
            // The first parenthesised arguments in the eyebrow tag are swapped for those of the
            // spacing string, at every place they match.
            String replacedStr = ary_lefteye_brow[1].replaceAll(str_left, transform_value_left);
            String new_lefteyebrowpath = leftsplitTxt_eyebrow.concat(replacedStr);

            //right eye brow

            String transform_value_right = "";

            transform_value_right = right_eye_spacing.substring(right_eye_spacing.toString().indexOf("(") + 1, right_eye_spacing.toString().indexOf(")"));

            String str_right = ary_righteye_brow[1].substring(ary_righteye_brow[1].toString().indexOf("(") + 1, ary_righteye_brow[1].toString().indexOf(")"));

            String replacedStr_right = ary_righteye_brow[1].replaceAll(str_right, transform_value_right);

            String new_rightpath = rightsplitTxt_eyebrow.concat(replacedStr_right);

            bpm.setLeft_eyebrow(new_lefteyebrowpath);
            bpm.setRight_eyebrow(new_rightpath);

        } else {
            // No transform present, so the spacing string is inserted after each eyebrow marker.
            String new_lefteyebrow = leftsplitTxt_eyebrow.concat(left_eye_spacing).concat(ary_lefteye_brow[1]);
            String new_righteyebrow = rightsplitTxt_eyebrow.concat(right_eye_spacing).concat(ary_righteye_brow[1]);

            bpm.setLeft_eyebrow(new_lefteyebrow);
            bpm.setRight_eyebrow(new_righteyebrow);
        }


        //EyeLine
        if (BaseActivity.map_selected_cat.get("eye_lines") != 0) {

            // Eye lines are rewritten only when the selected eye_lines value is not 0 and both
            // stored paths pass Share.isValid. Otherwise the model's eye-line fields are never
            // set.
            if (Share.isValid(BaseActivity.lefteyeline_path)
                    && Share.isValid(BaseActivity.righteyeline_path)) {

                String leftsplitTxt_eye_line = "<g id=\"left_eye_line\" ";
                String rightsplitTxt_eye_line = "<g id=\"right_eye_line\" ";

                if (BaseActivity.lefteyeline_path.startsWith("<path id=\"left_eye_line\" ")) {
                    leftsplitTxt_eye_line = "<path id=\"left_eye_line\" ";
                }
                if (BaseActivity.righteyeline_path.startsWith("<path id=\"right_eye_line\" ")) {
                    rightsplitTxt_eye_line = "<path id=\"right_eye_line\" ";
                }

                // Split as for the eyes and eyebrows, using the eye-line markers chosen above.
                String[] ary_lefteye_line = BaseActivity.lefteyeline_path.split(leftsplitTxt_eye_line.toString().trim());
                String[] ary_righteye_line = BaseActivity.righteyeline_path.split(rightsplitTxt_eye_line.toString().trim());

                Log.e("ary_left_eyeline", " 0 --> " + ary_lefteye_line[0]);
                Log.e("ary_left_eyeline", " 1 --> " + ary_lefteye_line[1]);
                Log.e("ary_right_eyeline", " 0 --> " + ary_righteye_line[0]);
                Log.e("ary_right_eyeline", " 1 --> " + ary_righteye_line[1]);

                // Either side starting with transform sends both eye lines through the replace
                // path, with the same eye spacing strings.
                if (ary_lefteye_line[1].trim().startsWith("transform") || ary_righteye_line[1].trim().startsWith("transform")) {
                    String transform_value_left = "";

                    transform_value_left = left_eye_spacing.substring(left_eye_spacing.toString().indexOf("(") + 1, left_eye_spacing.toString().indexOf(")"));

                    Log.e("left_eye_spacing", "transform_value_left --> " + transform_value_left);

                    String str_left = ary_lefteye_line[1].substring(ary_lefteye_line[1].toString().indexOf("(") + 1, ary_lefteye_line[1].toString().indexOf(")"));

                    String replacedStr = ary_lefteye_line[1].replaceAll(str_left, transform_value_left);

                    Log.e("left_eye_spacing", "replacedStr --> " + replacedStr);

                    String new_leftpath = leftsplitTxt_eye_line.concat(replacedStr);
                    Log.e("new lefteye_path", "else --> " + new_leftpath);

                    //right eye line

                    String transform_value_right = "";

                    transform_value_right = right_eye_spacing.substring(right_eye_spacing.toString().indexOf("(") + 1, right_eye_spacing.toString().indexOf(")"));

                    Log.e("right_eye_spacing", "transform_value_right --> " + transform_value_right);

                    String str_right = ary_righteye_line[1].substring(ary_righteye_line[1].toString().indexOf("(") + 1, ary_righteye_line[1].toString().indexOf(")"));

                    String replacedStr_right = ary_righteye_line[1].replaceAll(str_right, transform_value_right);

                    Log.e("right_eye_spacing", "replacedStr_right --> " + replacedStr_right);

                    String new_rightpath = rightsplitTxt_eye_line.concat(replacedStr_right);
                    Log.e("new righteye_path", "else --> " + new_rightpath);

                    bpm.setLeft_eyeline(new_leftpath);
                    bpm.setRight_eyeline(new_rightpath);

                } else {
                    // No transform present, so the spacing string goes straight after each
                    // eye-line marker.
                    String new_lefteyeline = leftsplitTxt_eye_line.concat(left_eye_spacing).concat(ary_lefteye_line[1]);
                    String new_righteyeline = rightsplitTxt_eye_line.concat(right_eye_spacing).concat(ary_righteye_line[1]);

                    bpm.setLeft_eyeline(new_lefteyeline);
                    bpm.setRight_eyeline(new_righteyeline);

                    Log.e("new lefteye_path", "if --> " + new_lefteyeline);
                    Log.e("new righteye_path", "if --> " + new_righteyeline);

                }
            }
        }


        // Only eye, eyebrow and eye-line markup is set on the returned model.
        return bpm;
    }

    /**
     * True when map_sub_cat has no entry under eye_distance or that entry is null, so the first
     * visit always counts as changed. Otherwise it compares the current eyes selection with the
     * value recorded there.
     */
    protected boolean eyesChanged() {
        if (BaseActivity.map_sub_cat.containsKey("eye_distance")) {
            Map<String, Integer> map = BaseActivity.map_sub_cat.get("eye_distance");
            if (map == null) return true;
            Integer selected_cat = BaseActivity.map_selected_cat.get("eyes");
            Integer exists_cat = map.get("eyes");
            if (selected_cat == exists_cat) return false;
            else return true;
        } else return true;
    }

    /**
     * Same check as eyesChanged, applied to the eyebrow selection.
     */
    protected boolean eyebrowChanged() {
        if (BaseActivity.map_sub_cat.containsKey("eye_distance")) {
            Map<String, Integer> map = BaseActivity.map_sub_cat.get("eye_distance");
            if (map == null) return true;
            Integer selected_cat = BaseActivity.map_selected_cat.get("eyebrow");
            Integer exists_cat = map.get("eyebrow");
            if (selected_cat == exists_cat) return false;
            else return true;
        } else return true;
    }

    /**
     * Same check again for eye_lines; when neither the selection nor the record has a value, the
     * two nulls compare equal and it returns false.
     */
    protected boolean eyeLinesChanged() {
        if (BaseActivity.map_sub_cat.containsKey("eye_distance")) {
            Map<String, Integer> map = BaseActivity.map_sub_cat.get("eye_distance");
            if (map == null) return true;
            Integer selected_cat = BaseActivity.map_selected_cat.get("eye_lines");
            Integer exists_cat = map.get("eye_lines");
            if (selected_cat == exists_cat)
                return false;
            else
                return true;
        } else
            return true;
    }

    @Override
    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        // The load is handed to cancelTask before the base class pauses.
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("alex onresume: ", "onresume");
        onSelectionChanged(userVisible);
    }
}
