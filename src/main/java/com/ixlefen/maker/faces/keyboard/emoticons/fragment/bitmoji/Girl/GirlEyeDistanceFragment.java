/*
 * Builds the three eye distance choices for the girl face maker. Each choice is a copy of the
 * currently selected eyes, eyebrows and, when chosen, eye lines, with that level's spacing
 * transform applied. When the page becomes visible, setUserVisibleHint marks it as the selected
 * view and category and starts a loadEmojiItems task. That task fills the shared static
 * lst_Eye_Distance with levels 1, 2 and 3 through setEyeSpacing, but only when the list is empty.
 * onPreExecute empties the list first whenever the face, or the eyes, eyebrow or eye line
 * selection, differs from what was recorded for this page. setEyeSpacing reads its input markup
 * from static fields of GirlBaseActivity.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GirlEyeDistanceFragment extends GirlBaseFragment {
    /**
     * Handle of the most recent load; each loadItems call overwrites it, and onPause cancels it.
     */
    AsyncTask loadTask;
    /**
     * Last visibility hint; onResume passes it to onVisibleChanged.
     */
    boolean visibleToUser = false;

    private void loadItems() {
        this.loadTask = new loadEmojiItems(true).execute(new Void[0]);
    }

    // Builds the eye, eyebrow and (if selected) eye line paths with the spacing transform
    // of the given eye distance level.
    private BodyPartModel setEyeSpacing(int i) {
        // The returned model holds only the eye, eyebrow and eye line fields built below; it
        // starts empty.
        BodyPartModel bodyPartModel = new BodyPartModel();
        String leftSpacing = "";
        String rightSpacing = leftSpacing;
        // Levels 1 to 3 select the matching spacing pair, and any other level keeps both texts
        // empty. The loader here only passes 1, 2 or 3.
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    leftSpacing = left_eye_spacing3;
                    rightSpacing = right_eye_spacing3;
                }
            } else {
                leftSpacing = left_eye_spacing2;
                rightSpacing = right_eye_spacing2;
            }
        } else {
            leftSpacing = left_eye_spacing1;
            rightSpacing = right_eye_spacing1;
        }
        StringBuilder leftEyeLog = new StringBuilder();
        leftEyeLog.append("lefteye_path --> ");
        leftEyeLog.append(GirlBaseActivity.lefteye_path);
        Log.e("setEyeSpacing: ", leftEyeLog.toString());
        // If the markup does not begin with the path tag, the group tag with the same id is used
        // as the split marker.
        String leftEyeTag = "<path id=\"lefteye\" ";
        String rightEyeTag = "<path id=\"righteye\" ";
        if (!GirlBaseActivity.lefteye_path.startsWith(leftEyeTag)) {
            leftEyeTag = "<g id=\"lefteye\" ";
        }
        if (!GirlBaseActivity.righteye_path.startsWith(rightEyeTag)) {
            rightEyeTag = "<g id=\"righteye\" ";
        }
        // Index 1 is the text after the tag. Text before the tag is dropped from the rebuilt
        // markup.
        String[] leftEyeParts = GirlBaseActivity.lefteye_path.split(leftEyeTag.trim());
        String[] rightEyeParts = GirlBaseActivity.righteye_path.split(rightEyeTag.trim());
        // One side having a transform is enough to send both sides down the replace path.
        if (leftEyeParts[1].trim().startsWith("transform") || rightEyeParts[1].trim().startsWith("transform")) {
            // Both values are the text between the first '(' and ')': the new one from the level's
            // spacing text, the old one from the eye markup after the tag.
            String leftValue = leftSpacing.substring(leftSpacing.toString().indexOf("(") + 1, leftSpacing.toString().indexOf(")"));
            String oldLeftValue = leftEyeParts[1].substring(leftEyeParts[1].toString().indexOf("(") + 1, leftEyeParts[1].toString().indexOf(")"));
            // The old value is matched as plain text, and only its first match, the one in the
            // transform, is replaced. For example, old "2,0" and new "4,0" turns the transform's
            // "2,0" into "4,0".
            String newLeftEye = leftEyeTag + leftEyeParts[1].replaceFirst(Pattern.quote(oldLeftValue), Matcher.quoteReplacement(leftValue));
            String rightValue = rightSpacing.substring(rightSpacing.toString().indexOf("(") + 1, rightSpacing.toString().indexOf(")"));
            String oldRightValue = rightEyeParts[1].substring(rightEyeParts[1].toString().indexOf("(") + 1, rightEyeParts[1].toString().indexOf(")"));
            String newRightEye = rightEyeTag + rightEyeParts[1].replaceFirst(Pattern.quote(oldRightValue), Matcher.quoteReplacement(rightValue));
            bodyPartModel.setLeft_eye(newLeftEye);
            bodyPartModel.setRight_eye(newRightEye);
        } else {
            // With no transform, the level's whole spacing text is inserted right after the tag.
            String newLeftEye = leftEyeTag + leftSpacing + leftEyeParts[1];
            String newRightEye = rightEyeTag + rightSpacing + rightEyeParts[1];
            bodyPartModel.setLeft_eye(newLeftEye);
            bodyPartModel.setRight_eye(newRightEye);
        }
        // The eyebrows are shifted the same way, from the selected eyebrow markup, so each choice
        // carries eyebrows at the same spacing as its eyes.
        String leftBrowTag = "<path id=\"left_eyebrow\" ";
        String rightBrowTag = "<path id=\"right_eyebrow\" ";
        if (!GirlBaseActivity.lefteyebrow_path.startsWith(leftBrowTag)) {
            leftBrowTag = "<g id=\"left_eyebrow\" ";
        }
        if (!GirlBaseActivity.righteyebrow_path.startsWith(rightBrowTag)) {
            rightBrowTag = "<g id=\"right_eyebrow\" ";
        }
        String[] leftBrowParts = GirlBaseActivity.lefteyebrow_path.split(leftBrowTag.trim());
        String[] rightBrowParts = GirlBaseActivity.righteyebrow_path.split(rightBrowTag.trim());
        StringBuilder leftBrowLog = new StringBuilder();
        leftBrowLog.append("lefteyebrow_path --> ");
        leftBrowLog.append(GirlBaseActivity.lefteyebrow_path);
        Log.e("setEyeSpacing: ", leftBrowLog.toString());
        StringBuilder rightBrowLog = new StringBuilder();
        rightBrowLog.append("righteyebrow_path --> ");
        rightBrowLog.append(GirlBaseActivity.righteyebrow_path);
        Log.e("setEyeSpacing: ", rightBrowLog.toString());
        if (leftBrowParts[1].trim().startsWith("transform") || rightBrowParts[1].trim().startsWith("transform")) {
            String leftValue = leftSpacing.substring(leftSpacing.toString().indexOf("(") + 1, leftSpacing.toString().indexOf(")"));
            String leftPart = leftBrowParts[1];
            String oldLeftValue = leftPart.substring(leftPart.toString().indexOf("(") + 1, leftBrowParts[1].toString().indexOf(")"));
            // Pattern.quote and Matcher.quoteReplacement make the old value a literal pattern and
            // the new value literal text. Characters such as '.' or '$' in either are therefore
            // not read as regex syntax.
            String replacedLeft = leftPart.replaceFirst(Pattern.quote(oldLeftValue), Matcher.quoteReplacement(leftValue));
            String newLeftBrow = leftBrowTag + replacedLeft;
            String rightValue = rightSpacing.substring(rightSpacing.toString().indexOf("(") + 1, rightSpacing.toString().indexOf(")"));
            String rightPart = rightBrowParts[1];
            String oldRightValue = rightPart.substring(rightPart.toString().indexOf("(") + 1, rightBrowParts[1].toString().indexOf(")"));
            String replacedRight = rightPart.replaceFirst(Pattern.quote(oldRightValue), Matcher.quoteReplacement(rightValue));
            String newRightBrow = rightBrowTag + replacedRight;
            bodyPartModel.setLeft_eyebrow(newLeftBrow);
            bodyPartModel.setRight_eyebrow(newRightBrow);
        } else {
            // This is the insert path for eyebrows; an empty spacing rebuilds the markup unchanged
            // from the tag onward.
            String newLeftBrow = leftBrowTag + leftSpacing + leftBrowParts[1];
            String newRightBrow = rightBrowTag + rightSpacing + rightBrowParts[1];
            bodyPartModel.setLeft_eyebrow(newLeftBrow);
            bodyPartModel.setRight_eyebrow(newRightBrow);
        }
        // Eye lines are processed only when the eye_lines selection is non-zero and both paths
        // pass Share.isValid. Otherwise the model's eye line fields stay as a new BodyPartModel
        // has them.
        if (GirlBaseActivity.map_selected_cat.get("eye_lines").intValue() != 0 && Share.isValid(GirlBaseActivity.lefteyeline_path) && Share.isValid(GirlBaseActivity.righteyeline_path)) {
            String leftLineTag = "<path id=\"left_eye_line\" ";
            String rightLineTag = "<path id=\"right_eye_line\" ";
            // The same tag fallback as for the eyes and eyebrows applies here.
            if (!GirlBaseActivity.lefteyeline_path.startsWith(leftLineTag)) {
                leftLineTag = "<g id=\"left_eye_line\" ";
            }
            if (!GirlBaseActivity.righteyeline_path.startsWith(rightLineTag)) {
                rightLineTag = "<g id=\"right_eye_line\" ";
            }
            String[] leftLineParts = GirlBaseActivity.lefteyeline_path.split(leftLineTag.trim());
            String[] rightLineParts = GirlBaseActivity.righteyeline_path.split(rightLineTag.trim());
            Log.e("ary_left_eyeline", " 0 --> " + leftLineParts[0]);
            Log.e("ary_left_eyeline", " 1 --> " + leftLineParts[1]);
            Log.e("ary_right_eyeline", " 0 --> " + rightLineParts[0]);
            Log.e("ary_right_eyeline", " 1 --> " + rightLineParts[1]);
            // Eye lines follow the same rule: if either side has a transform, its values are
            // replaced; otherwise the spacing text is inserted.
            if (leftLineParts[1].trim().startsWith("transform") || rightLineParts[1].trim().startsWith("transform")) {
                String leftValue = leftSpacing.substring(leftSpacing.toString().indexOf("(") + 1, leftSpacing.toString().indexOf(")"));
                Log.e("left_eye_spacing", "transform_value_left --> " + leftValue);
                String leftPart = leftLineParts[1];
                String oldLeftValue = leftPart.substring(leftPart.toString().indexOf("(") + 1, leftLineParts[1].toString().indexOf(")"));
                String replacedLeft = leftPart.replaceFirst(Pattern.quote(oldLeftValue), Matcher.quoteReplacement(leftValue));
                Log.e("left_eye_spacing", "replacedStr --> " + replacedLeft);
                String newLeftLine = leftLineTag + replacedLeft;
                Log.e("new lefteye_path", "else --> " + newLeftLine);
                String rightValue = rightSpacing.substring(rightSpacing.toString().indexOf("(") + 1, rightSpacing.toString().indexOf(")"));
                Log.e("right_eye_spacing", "transform_value_right --> " + rightValue);
                String rightPart = rightLineParts[1];
                String oldRightValue = rightPart.substring(rightPart.toString().indexOf("(") + 1, rightLineParts[1].toString().indexOf(")"));
                String replacedRight = rightPart.replaceFirst(Pattern.quote(oldRightValue), Matcher.quoteReplacement(rightValue));
                Log.e("right_eye_spacing", "replacedStr_right --> " + replacedRight);
                String newRightLine = rightLineTag + replacedRight;
                Log.e("new righteye_path", "else --> " + newRightLine);
                bodyPartModel.setLeft_eyeline(newLeftLine);
                bodyPartModel.setRight_eyeline(newRightLine);
            } else {
                // The insert path for eye lines puts the full spacing text between the tag and the
                // rest of the markup.
                String newLeftLine = leftLineTag + leftSpacing + leftLineParts[1];
                String newRightLine = rightLineTag + rightSpacing + rightLineParts[1];
                bodyPartModel.setLeft_eyeline(newLeftLine);
                bodyPartModel.setRight_eyeline(newRightLine);
                Log.e("new lefteye_path", "if --> " + newLeftLine);
                Log.e("new righteye_path", "if --> " + newRightLine);
            }
        }
        return bodyPartModel;
    }

    /**
     * A missing or null record under eye_distance counts as a change, so the first load always
     * rebuilds the list. Otherwise the method returns whether the current eye_lines entry and the
     * recorded one differ under !=.
     */
    protected boolean eyeLinesChanged() {
        if (!GirlBaseActivity.map_sub_cat.containsKey("eye_distance")) {
            return true;
        }
        Map map = GirlBaseActivity.map_sub_cat.get("eye_distance");
        if (map != null) {
            return GirlBaseActivity.map_selected_cat.get("eye_lines") != map.get("eye_lines");
        }
        return true;
    }

    /**
     * Same rule as eyeLinesChanged, applied to the eyebrow entry.
     */
    protected boolean eyebrowChanged() {
        if (!GirlBaseActivity.map_sub_cat.containsKey("eye_distance")) {
            return true;
        }
        Map map = GirlBaseActivity.map_sub_cat.get("eye_distance");
        if (map != null) {
            return GirlBaseActivity.map_selected_cat.get("eyebrow") != map.get("eyebrow");
        }
        return true;
    }

    /**
     * Same rule as eyeLinesChanged, applied to the eyes entry.
     */
    protected boolean eyesChanged() {
        if (!GirlBaseActivity.map_sub_cat.containsKey("eye_distance")) {
            return true;
        }
        Map map = GirlBaseActivity.map_sub_cat.get("eye_distance");
        if (map != null) {
            return GirlBaseActivity.map_selected_cat.get("eyes") != map.get("eyes");
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "EyeDistanceFragment");
    }

    @Override
    public void onPause() {
        Log.e("jorin onPause: ", "onPause");
        // The load is cancelled before the base class pauses.
        cancelTask(this.loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("jorin onresume: ", "onresume");
        // Replays the last visibility hint to the base class on every resume.
        onVisibleChanged(this.visibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        Log.e("setUserVisibleHint", "EyeDistanceFragment isVisibleToUser --> " + z);
        this.visibleToUser = z;
        if (this.visibleToUser) {
            // This page sets the eyes view as selected, while the category is recorded as
            // eye_distance.
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_eyes;
            Share.SELECTED_CAT = "eye_distance";
            // resumeTask gets the old handle before loadItems replaces it.
            resumeTask(this.loadTask);
            loadItems();
        }
    }

    /**
     * Background loader for the three eye distance choices; the constructor flag is ignored.
     */
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        public loadEmojiItems(boolean z) {
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            GirlEyeDistanceFragment.this.selectedCat = "eye_distance";
            Log.e("doInBackground: ", "lefteye_path --> " + GirlBaseActivity.lefteye_path);
            // The list is built only when empty. Using i + 1 makes the entries levels 1, 2 and 3,
            // so index 0 holds level 1.
            if (GirlBaseFragment.lst_Eye_Distance.size() == 0) {
                GirlBaseFragment.showProgress();
                for (int i = 0; i < 3; i++) {
                    GirlBaseFragment.lst_Eye_Distance.add(GirlEyeDistanceFragment.this.setEyeSpacing(i + 1));
                }
            }
            Log.e("EyeDistanceFragment", "loadEmojiItems lst_pupil_color --> " + GirlBaseFragment.lst_pupil_color.size());
            // Rendering through loadEmoji starts only when the base class reports that the
            // eye_distance sub-category has changed.
            if (GirlEyeDistanceFragment.this.isSubCatChanged("eye_distance")) {
                GirlBaseFragment.showProgress();
                new loadEmoji(GirlBaseFragment.lst_Eye_Distance, "eye_distance").execute(new Void[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // onPostExecute runs on the UI thread, so the title view can be set here.
            GirlEyeDistanceFragment.this.catTitleText.setText(R.string.eye_distance);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Any of the four checks empties the list; || stops at the first true one. Because
            // this runs on the UI thread before doInBackground, the list is then rebuilt from the
            // current eye, eyebrow and eye line markup.
            if (GirlEyeDistanceFragment.this.isFaceChanged("eye_distance") || GirlEyeDistanceFragment.this.eyesChanged() || GirlEyeDistanceFragment.this.eyebrowChanged() || GirlEyeDistanceFragment.this.eyeLinesChanged()) {
                GirlBaseFragment.showProgress();
                GirlBaseFragment.lst_Eye_Distance.clear();
            }
        }
    }
}
