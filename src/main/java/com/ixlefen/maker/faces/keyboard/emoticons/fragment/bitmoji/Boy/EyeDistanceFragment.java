/*
 * Builds the eye distance choices for the boy avatar: three preview models, one per spacing level.
 * Each model holds the currently selected eyes, eyebrows and, when chosen, eye lines with that
 * level's spacing applied. The source markup comes from static paths on BoyBaseActivity, and the
 * spacing strings come from the base class. When the tab becomes visible, loadEmojiItems clears
 * lst_Eye_Distance in onPreExecute if the face, eyes, eyebrow or eye lines differ from what
 * map_sub_cat recorded for eye_distance. doInBackground then rebuilds the empty list and passes it
 * to loadEmoji when isSubCatChanged reports a change. onPause cancels the stored task.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.Map;
import java.util.regex.Pattern;

public class EyeDistanceFragment extends BaseFragment {

    AsyncTask loadTask;
    /**
     * Last visibility passed to setUserVisibleHint; onResume hands it to onLoadingChanged.
     */
    boolean isVisibleToUser = false;

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();

    }

    // Builds eye, eyebrow and eye line paths with the spacing of the given level applied.
    private BodyPartModel setEyeSpacing(int spacingLevel) {
        // Only the eye, eyebrow and eye line fields are set, and the eye line fields stay unset
        // when no eye line is selected or its paths fail Share.isValid.
        BodyPartModel bodyPartModel = new BodyPartModel();

        String leftEyebrowSpacing = "", rightEyebrowSpacing = "";
        // Levels 1 to 3 choose the spacing strings; any other level leaves both strings empty.
        switch (spacingLevel) {
            case 1:
                leftEyebrowSpacing = left_eye_spacing1;
                rightEyebrowSpacing = right_eye_spacing1;
                break;
            case 2:
                leftEyebrowSpacing = left_eye_spacing2;
                rightEyebrowSpacing = right_eye_spacing2;
                break;
            case 3:
                leftEyebrowSpacing = left_eye_spacing3;
                rightEyebrowSpacing = right_eye_spacing3;
                break;
        }

        Log.e("setEyeSpacing: ", "lefteye_path --> " + BoyBaseActivity.lefteye_path);

        String left_eye = "<path id=\"lefteye\" ";
        String right_eye = "<path id=\"righteye\" ";
        // Each part may be a single path or a g group; the chosen prefix is both the split pattern
        // and the start of the rebuilt markup.
        if (!BoyBaseActivity.lefteye_path.startsWith("<path id=\"lefteye\" ")) {
            left_eye = "<g id=\"lefteye\" ";
        }
        if (!BoyBaseActivity.righteye_path.startsWith("<path id=\"righteye\" ")) {
            right_eye = "<g id=\"righteye\" ";
        }
        // Index 1 of each split is the attribute text that follows the id, e.g. ' d="M0"/>' for
        // '<path id="lefteye" d="M0"/>'.
        String[] ary_left_eye = BoyBaseActivity.lefteye_path.split(left_eye.trim());
        String[] ary_right_eye = BoyBaseActivity.righteye_path.split(right_eye.trim());

        String lefteye_path = "", righteye_path = "";
        // If either side starts with a transform, both sides take the replacement branch.
        if (ary_left_eye[1].trim().startsWith("transform") || ary_right_eye[1].trim().startsWith("transform")) {
            // The new value is the text between the first '(' and ')' of the spacing string, e.g.
            // 'm(4 0)' yields '4 0'.
            String transform_value_left = leftEyebrowSpacing.substring(leftEyebrowSpacing.toString().indexOf("(") + 1, leftEyebrowSpacing.toString().indexOf(")"));

            // The current value between the attribute text's first '(' and first ')' is what gets
            // replaced.
            String tmpStr_left = ary_left_eye[1].substring(ary_left_eye[1].toString().indexOf("(") + 1, ary_left_eye[1].toString().indexOf(")"));
            // Pattern.quote makes characters such as '.' or '(' in the old value match literally,
            // and replaceFirst changes only its first occurrence.
            String replacedStr = ary_left_eye[1].replaceFirst(Pattern.quote(tmpStr_left), transform_value_left);
            lefteye_path = left_eye.concat(replacedStr);

            String transform_value_right = rightEyebrowSpacing.substring(rightEyebrowSpacing.toString().indexOf("(") + 1, rightEyebrowSpacing.toString().indexOf(")"));

            String tmpStr_right = ary_right_eye[1].substring(ary_right_eye[1].toString().indexOf("(") + 1, ary_right_eye[1].toString().indexOf(")"));
            String replacedStr_right = ary_right_eye[1].replaceFirst(Pattern.quote(tmpStr_right), transform_value_right);
            righteye_path = right_eye.concat(replacedStr_right);

            bodyPartModel.setLeft_eye(lefteye_path);
            bodyPartModel.setRight_eye(righteye_path);
        } else {
            // With no transform, the spacing string goes right after the id prefix, ahead of the
            // original attributes.
            lefteye_path = left_eye.concat(leftEyebrowSpacing).concat(ary_left_eye[1]);
            righteye_path = right_eye.concat(rightEyebrowSpacing).concat(ary_right_eye[1]);

            bodyPartModel.setLeft_eye(lefteye_path);
            bodyPartModel.setRight_eye(righteye_path);
        }
        // The eyebrows go through the same split and respacing steps, using the same level strings
        // as the eyes.
        String lefteyebrow_path = "", righteyebrow_path = "";

        String left_eyebrow = "<path id=\"left_eyebrow\" ";
        String right_eyebrow = "<path id=\"right_eyebrow\" ";
        if (!BoyBaseActivity.lefteyebrow_path.startsWith("<path id=\"left_eyebrow\" ")) {
            left_eyebrow = "<g id=\"left_eyebrow\" ";
        }
        if (!BoyBaseActivity.righteyebrow_path.startsWith("<path id=\"right_eyebrow\" ")) {
            right_eyebrow = "<g id=\"right_eyebrow\" ";
        }
        String[] ary_left_eyebrow = BoyBaseActivity.lefteyebrow_path.split(left_eyebrow.trim());
        String[] ary_right_eyebrow = BoyBaseActivity.righteyebrow_path.split(right_eyebrow.trim());

        Log.e("setEyeSpacing: ", "lefteyebrow_path --> " + BoyBaseActivity.lefteyebrow_path);
        Log.e("setEyeSpacing: ", "righteyebrow_path --> " + BoyBaseActivity.righteyebrow_path);
        // As for the eyes, a transform on either eyebrow sends both through the replacement
        // branch.
        if (ary_left_eyebrow[1].trim().startsWith("transform") || ary_right_eyebrow[1].trim().startsWith("transform")) {
            String transform_value_left = leftEyebrowSpacing.substring(leftEyebrowSpacing.toString().indexOf("(") + 1, leftEyebrowSpacing.toString().indexOf(")"));

            String tmpStr_left = ary_left_eyebrow[1].substring(ary_left_eyebrow[1].toString().indexOf("(") + 1, ary_left_eyebrow[1].toString().indexOf(")"));
            String replacedStr = ary_left_eyebrow[1].replaceFirst(Pattern.quote(tmpStr_left), transform_value_left);
            lefteyebrow_path = left_eyebrow.concat(replacedStr);

            String transform_value_right = rightEyebrowSpacing.substring(rightEyebrowSpacing.toString().indexOf("(") + 1, rightEyebrowSpacing.toString().indexOf(")"));

            String tmpStr_right = ary_right_eyebrow[1].substring(ary_right_eyebrow[1].toString().indexOf("(") + 1, ary_right_eyebrow[1].toString().indexOf(")"));
            String replacedStr_right = ary_right_eyebrow[1].replaceFirst(Pattern.quote(tmpStr_right), transform_value_right);
            righteyebrow_path = right_eyebrow.concat(replacedStr_right);

            bodyPartModel.setLeft_eyebrow(lefteyebrow_path);
            bodyPartModel.setRight_eyebrow(righteyebrow_path);
        } else {
            lefteyebrow_path = left_eyebrow.concat(leftEyebrowSpacing).concat(ary_left_eyebrow[1]);
            righteyebrow_path = right_eyebrow.concat(rightEyebrowSpacing).concat(ary_right_eyebrow[1]);

            bodyPartModel.setLeft_eyebrow(lefteyebrow_path);
            bodyPartModel.setRight_eyebrow(righteyebrow_path);
        }

        String left_eye_line = "<path id=\"left_eye_line\" ";
        String right_eye_line = "<path id=\"right_eye_line\" ";
        // Eye lines are processed only when an eye line is selected (value not 0) and both stored
        // paths pass Share.isValid.
        if (BoyBaseActivity.map_selected_cat.get("eye_lines") != 0) {
            if(Share.isValid(BoyBaseActivity.lefteyeline_path) && Share.isValid(BoyBaseActivity.righteyeline_path)){
                if (!BoyBaseActivity.lefteyeline_path.startsWith("<path id=\"left_eye_line\" ")) {
                    left_eye_line = "<g id=\"left_eye_line\" ";
                }

                if (!BoyBaseActivity.righteyeline_path.startsWith("<path id=\"right_eye_line\" ")) {
                    right_eye_line = "<g id=\"right_eye_line\" ";
                }
                String[] ary_left_eyeline = BoyBaseActivity.lefteyeline_path.split(left_eye_line.trim());
                String[] ary_right_eyeline = BoyBaseActivity.righteyeline_path.split(right_eye_line.trim());

                String lefteyeline_path = "", righteyeline_path = "";

                Log.e("ary_left_eyeline", " 0 --> " + ary_left_eyeline[0]);
                Log.e("ary_left_eyeline", " 1 --> " + ary_left_eyeline[1]);

                Log.e("ary_right_eyeline", " 0 --> " + ary_right_eyeline[0]);
                Log.e("ary_right_eyeline", " 1 --> " + ary_right_eyeline[1]);

                // Same branch choice as above: a transform on either eye line sends both through
                // the replacement branch.
                if (ary_left_eyeline[1].trim().startsWith("transform") || ary_right_eyeline[1].trim().startsWith("transform")) {
                    String transform_value_left = leftEyebrowSpacing.substring(leftEyebrowSpacing.toString().indexOf("(") + 1, leftEyebrowSpacing.toString().indexOf(")"));
                    Log.e("left_eye_spacing", "transform_value_left --> " + transform_value_left);

                    String tmpStr_left = ary_left_eyeline[1].substring(ary_left_eyeline[1].toString().indexOf("(") + 1, ary_left_eyeline[1].toString().indexOf(")"));
                    String replacedStr = ary_left_eyeline[1].replaceFirst(Pattern.quote(tmpStr_left), transform_value_left);
                    Log.e("left_eye_spacing", "replacedStr --> " + replacedStr);
                    lefteyeline_path = left_eye_line.concat(replacedStr);
                    Log.e("new lefteye_path", "else --> " + lefteyeline_path);

                    String transform_value_right = rightEyebrowSpacing.substring(rightEyebrowSpacing.toString().indexOf("(") + 1, rightEyebrowSpacing.toString().indexOf(")"));
                    Log.e("right_eye_spacing", "transform_value_right --> " + transform_value_right);

                    String tmpStr_right = ary_right_eyeline[1].substring(ary_right_eyeline[1].toString().indexOf("(") + 1, ary_right_eyeline[1].toString().indexOf(")"));
                    String replacedStr_right = ary_right_eyeline[1].replaceFirst(Pattern.quote(tmpStr_right), transform_value_right);
                    Log.e("right_eye_spacing", "replacedStr_right --> " + replacedStr_right);
                    righteyeline_path = right_eye_line.concat(replacedStr_right);
                    Log.e("new righteye_path", "else --> " + righteyeline_path);

                    bodyPartModel.setLeft_eyeline(lefteyeline_path);
                    bodyPartModel.setRight_eyeline(righteyeline_path);
                } else {
                    // The spacing string is inserted after the eye line id prefix, ahead of the
                    // original attributes.
                    lefteyeline_path = left_eye_line.concat(leftEyebrowSpacing).concat(ary_left_eyeline[1]);
                    righteyeline_path = right_eye_line.concat(rightEyebrowSpacing).concat(ary_right_eyeline[1]);

                    bodyPartModel.setLeft_eyeline(lefteyeline_path);
                    bodyPartModel.setRight_eyeline(righteyeline_path);

                    Log.e("new lefteye_path", "if --> " + lefteyeline_path);
                    Log.e("new righteye_path", "if --> " + righteyeline_path);
                }
            }
        }
        return bodyPartModel;
    }

    /**
     * Returns true when map_sub_cat has no entry, or only a null entry, for eye_distance;
     * otherwise it compares the current eyes value with the one recorded there.
     */
    protected boolean eyesChanged() {
        if (BoyBaseActivity.map_sub_cat.containsKey("eye_distance")) {
            Map<String, Integer> map_old_values = BoyBaseActivity.map_sub_cat.get("eye_distance");
            if (map_old_values == null) {
                return true;
            } else {
                Integer oldValue = BoyBaseActivity.map_selected_cat.get("eyes");
                Integer newValue = map_old_values.get("eyes");
                // Two nulls count as equal, and a null paired with a value counts as changed; e.g.
                // current 4 and recorded 2 gives true, while current 4 and recorded 4 gives false.
                return oldValue == null ? newValue != null : !oldValue.equals(newValue);
            }
        } else {
            return true;
        }
    }

    /**
     * Same test as eyesChanged, applied to the eye_lines key.
     */
    protected boolean eyeLinesChanged() {
        if (BoyBaseActivity.map_sub_cat.containsKey("eye_distance")) {
            Map<String, Integer> map_old_values = BoyBaseActivity.map_sub_cat.get("eye_distance");
            if (map_old_values == null) {
                return true;
            } else {
                Integer oldValue = BoyBaseActivity.map_selected_cat.get("eye_lines");
                Integer newValue = map_old_values.get("eye_lines");
                return oldValue == null ? newValue != null : !oldValue.equals(newValue);
            }
        } else {
            return true;
        }
    }

    /**
     * Same test as eyesChanged, applied to the eyebrow key.
     */
    protected boolean eyebrowChanged() {
        if (BoyBaseActivity.map_sub_cat.containsKey("eye_distance")) {
            Map<String, Integer> map_old_values = BoyBaseActivity.map_sub_cat.get("eye_distance");
            if (map_old_values == null) {
                return true;
            } else {
                Integer oldValue = BoyBaseActivity.map_selected_cat.get("eyebrow");
                Integer newValue = map_old_values.get("eyebrow");
                return oldValue == null ? newValue != null : !oldValue.equals(newValue);
            }
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyeDistanceFragment");

    }

    @Override
    public void onPause() {
        Log.e("robin onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("robin onresume: ", "onresume");
        onLoadingChanged(isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EyeDistanceFragment isVisibleToUser --> " + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // The selection is set before loading, so Share.SELECTED_CAT already refers to
            // eye_distance.
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_eyes;
            Share.SELECTED_CAT = "eye_distance";
            // resumeTask gets the previous task before loadItems replaces loadTask with a new one.
            resumeTask(loadTask);
            loadItems();
        }
    }

    /**
     * Runs one eye distance load; the flag passed in is not kept.
     */
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        public loadEmojiItems(boolean is_load) {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            selectedCat = "eye_distance";
            Log.e("doInBackground: ", "lefteye_path --> " + BoyBaseActivity.lefteye_path);
            // The list is built only while empty: one model each for levels 1, 2 and 3, in that
            // order, so position i holds level i + 1.
            if (lst_Eye_Distance.size() == 0) {
                showProgress();
                for (int i = 0; i < 3; i++) {
                    lst_Eye_Distance.add(setEyeSpacing(i + 1));
                }
            }

            Log.e("EyeDistanceFragment", "loadEmojiItems lst_pupil_color --> " + lst_pupil_color.size());
            // loadEmoji is started only when isSubCatChanged reports that the eye_distance
            // selection differs.
            if (isSubCatChanged("eye_distance")) {
                showProgress();
                new loadEmoji(lst_Eye_Distance, "eye_distance").execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.eye_distance);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each preview is built from the current eyes, eyebrows and eye lines, so a change in
            // any of them or in the face clears the list, and doInBackground rebuilds it.
            if (isFaceChanged("eye_distance") || eyesChanged() || eyebrowChanged() || eyeLinesChanged()) {
                showProgress();
                lst_Eye_Distance.clear();
            }

        }
    }

}
