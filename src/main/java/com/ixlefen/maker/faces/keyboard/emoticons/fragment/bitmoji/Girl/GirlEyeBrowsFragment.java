/*
 * Builds and caches the eyebrow choices for the girl face maker, with each eyebrow shifted to
 * match the eye distance level that is currently selected. When the page becomes visible,
 * setUserVisibleHint records it as the selected view and category and starts a loadEmojiItems
 * task. That task fills the shared static lst_EyeBrows from the database for the chosen face
 * shape, but only when the list is empty, and it passes every row through setEyebrowSpacing. A
 * changed face empties the list in onPreExecute, so the next run rebuilds it. onPause cancels the
 * running task.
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

import java.util.ArrayList;
import java.util.List;

public class GirlEyeBrowsFragment extends GirlBaseFragment {
    /**
     * Handle of the most recent load; each loadItems call overwrites it, and onPause cancels it.
     */
    AsyncTask loadTask;
    /**
     * Last value passed to setUserVisibleHint; it is replayed to onVisibleChanged on every resume.
     */
    boolean visibleToUser = false;

    // Applies the spacing transform of the given eye distance level to the eyebrow paths,
    // either by inserting it or by replacing the values of an existing transform.
    private BodyPartModel setEyebrowSpacing(int i, BodyPartModel bodyPart) {
        String leftSpacing;
        String rightSpacing;
        BodyPartModel bodyPartModel = new BodyPartModel();
        // Levels 1 to 3 pick the matching pair of spacing texts from the base class, and any other
        // level leaves both texts empty.
        if (i != 1) {
            if (i != 2) {
                rightSpacing = i != 3 ? "" : right_eye_spacing3;
                leftSpacing = i != 3 ? "" : left_eye_spacing3;
            } else {
                leftSpacing = left_eye_spacing2;
                rightSpacing = right_eye_spacing2;
            }
        } else {
            leftSpacing = left_eye_spacing1;
            rightSpacing = right_eye_spacing1;
        }
        // If the markup does not begin with the path tag, the group tag with the same id is used
        // as the split marker instead.
        String left = "<path id=\"left_eyebrow\" ";
        String right = "<path id=\"right_eyebrow\" ";
        if (!bodyPart.getLeft_eyebrow().startsWith("<path id=\"left_eyebrow\" ")) {
            left = "<g id=\"left_eyebrow\" ";
        }
        if (!bodyPart.getRight_eyebrow().startsWith("<path id=\"right_eyebrow\" ")) {
            right = "<g id=\"right_eyebrow\" ";
        }
        // After the split, index 1 holds the text following the tag, up to any second copy of it.
        // Index 0, the text before the tag, is not carried into the result.
        String[] leftParts = bodyPart.getLeft_eyebrow().split(left.trim());
        String[] rightParts = bodyPart.getRight_eyebrow().split(right.trim());
        Log.e("ary_left_eye", " 0 --> " + leftParts[0]);
        Log.e("ary_left_eye", " 1 --> " + leftParts[1]);
        Log.e("ary_right_eye", " 0 --> " + rightParts[0]);
        Log.e("ary_right_eye", " 1 --> " + rightParts[1]);
        // The test is made on either side, so one transform is enough to send both sides down the
        // replace path.
        if (leftParts[1].trim().startsWith("transform") || rightParts[1].trim().startsWith("transform")) {
            // The new value is the text between the first '(' and ')' of the level's spacing text;
            // a spacing holding (4,0) gives 4,0.
            String leftValue = leftSpacing.substring(leftSpacing.toString().indexOf("(") + 1, leftSpacing.toString().indexOf(")"));
            Log.e("left_eye_spacing", "transform_value_left --> " + leftValue);
            String leftPart = leftParts[1];
            // Only the text between the first '(' and ')' is swapped for the new value; the rest
            // of the markup is kept as it is.
            String replacedLeft = leftPart.substring(0, leftPart.indexOf("(") + 1) + leftValue + leftPart.substring(leftPart.indexOf(")"));
            Log.e("left_eye_spacing", "replacedStr --> " + replacedLeft);
            String newLeft = left + replacedLeft;
            Log.e("new lefteye_path", "else --> " + newLeft);
            String rightValue = rightSpacing.substring(rightSpacing.toString().indexOf("(") + 1, rightSpacing.toString().indexOf(")"));
            Log.e("right_eye_spacing", "transform_value_right --> " + rightValue);
            String rightPart = rightParts[1];
            String replacedRight = rightPart.substring(0, rightPart.indexOf("(") + 1) + rightValue + rightPart.substring(rightPart.indexOf(")"));
            Log.e("right_eye_spacing", "replacedStr_right --> " + replacedRight);
            String newRight = right + replacedRight;
            Log.e("new righteye_path", "else --> " + newRight);
            bodyPartModel.setLeft_eyebrow(newLeft);
            bodyPartModel.setRight_eyebrow(newRight);
        } else {
            // With no transform, the whole spacing text goes directly after the tag. An empty
            // spacing leaves the markup unchanged from the tag onward.
            String newLeft = left + leftSpacing + leftParts[1];
            String newRight = right + rightSpacing + rightParts[1];
            bodyPartModel.setLeft_eyebrow(newLeft);
            bodyPartModel.setRight_eyebrow(newRight);
            Log.e("new lefteye_path", "if --> " + newLeft);
            Log.e("new righteye_path", "if --> " + newRight);
        }
        // Only the two eyebrow fields are set, and nothing else from bodyPart is copied to the
        // returned model.
        return bodyPartModel;
    }

    private void loadItems() {
        this.loadTask = new loadEmojiItems(true).execute(new Void[0]);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "EyeBrowsFragment");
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
        onVisibleChanged(this.visibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        Log.e("setUserVisibleHint", "EyeBrowsFragment isVisibleToUser --> " + z);
        this.visibleToUser = z;
        if (this.visibleToUser) {
            // Marks the eyebrow page as the active view and category before any load starts.
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_eye_brow;
            Share.SELECTED_CAT = "eyebrow";
            // resumeTask receives the old handle before loadItems replaces it with a new task.
            resumeTask(this.loadTask);
            loadItems();
        }
    }

    /**
     * Background loader for the eyebrow list; the constructor flag is ignored.
     */
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Raw rows from the database for one run, held before spacing is applied.
         */
        List<BodyPartModel> bodyParts = new ArrayList();

        public loadEmojiItems(boolean z) {
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            GirlEyeBrowsFragment.this.selectedCat = "eyebrow";
            // The shared list acts as a cache. It is rebuilt only when empty, which happens on the
            // first load or after onPreExecute has cleared it for a new face.
            if (GirlBaseFragment.lst_EyeBrows.size() == 0) {
                GirlBaseFragment.showProgress();
                this.bodyParts.addAll(GirlEyeBrowsFragment.this.dbAdapter.getAllEyeBrows(Share.getSelectedFaceShape()));
                for (int i = 0; i < this.bodyParts.size(); i++) {
                    GirlEyeBrowsFragment girlEyeBrowsFragment = GirlEyeBrowsFragment.this;
                    // Every row gets the eye distance level in effect at load time. A later level
                    // change alone does not clear the list, so existing entries keep the old
                    // spacing.
                    GirlBaseFragment.lst_EyeBrows.add(girlEyeBrowsFragment.setEyebrowSpacing(GirlBaseActivity.map_selected_cat.get("eye_distance").intValue(), this.bodyParts.get(i)));
                }
            }
            // Rendering through loadEmoji starts only when the base class reports that the eyebrow
            // sub-category has changed.
            if (GirlEyeBrowsFragment.this.isSubCatChanged("eyebrow")) {
                GirlBaseFragment.showProgress();
                new loadEmoji(GirlBaseFragment.lst_EyeBrows, "eyebrow").execute(new Void[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // onPostExecute runs on the UI thread, so the title view can be updated here.
            GirlEyeBrowsFragment.this.catTitleText.setText(R.string.eyebrows);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before doInBackground, so emptying the list here forces
            // the rebuild there.
            if (GirlEyeBrowsFragment.this.isFaceChanged("eyebrow")) {
                GirlBaseFragment.showProgress();
                GirlBaseFragment.lst_EyeBrows.clear();
            }
        }
    }
}
