/*
 * Shows the eyebrow shapes for the current face shape, each shifted to match the selected eye
 * distance level. When the tab becomes visible, setUserVisibleHint records eyebrow as the selected
 * category and starts loadEmojiItems. If isFaceChanged reports a new face, its onPreExecute
 * empties the shared lst_EyeBrows. Its doInBackground then refills an empty list by reading
 * eyebrows from dbAdapter and passing each one through setEyebrowSpacing. It hands the list to
 * loadEmoji when isSubCatChanged says the selection differs. onPause cancels the stored loadTask.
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

import java.util.ArrayList;
import java.util.List;

public class EyeBrowsFragment extends BaseFragment {

    AsyncTask loadTask;
    /**
     * Last visibility passed to setUserVisibleHint; onResume reports it to onLoadingChanged.
     */
    boolean isVisibleToUser = false;

    private void loadItems() {
        loadTask = new EyeBrowsFragment.loadEmojiItems(true).execute();

    }

    // Builds a copy of the eyebrow paths with the spacing of the given eye distance level applied.
    private BodyPartModel setEyebrowSpacing(int spacingLevel, BodyPartModel bodyPartModel) {
        // Only the two eyebrow strings are set on this new model; no other field of the input is
        // carried over here.
        BodyPartModel resultModel = new BodyPartModel();

        String leftEyebrowSpacing = "",rightEyebrowSpacing="";
        // Levels 1 to 3 pick the matching left and right spacing strings from the base class; any
        // other level leaves both empty.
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

        String leftEyebrowPath = "", rightEyebrowPath = "";

        String left_eyebrow = "<path id=\"left_eyebrow\" ";
        String right_eyebrow = "<path id=\"right_eyebrow\" ";
        // The markup may be a single path or a g group, so the prefix is chosen to match the
        // element name actually used, and it also starts the rebuilt string.
        if (!bodyPartModel.getLeft_eyebrow().startsWith("<path id=\"left_eyebrow\" ")) {
            left_eyebrow = "<g id=\"left_eyebrow\" ";
        }
        if (!bodyPartModel.getRight_eyebrow().startsWith("<path id=\"right_eyebrow\" ")) {
            right_eyebrow = "<g id=\"right_eyebrow\" ";
        }
        // split treats the trimmed prefix as a regex; for '<path id="left_eyebrow" d="M0"/>' index
        // 0 is empty and index 1 is ' d="M0"/>', the attribute text after the id.
        String[] ary_left_eye = bodyPartModel.getLeft_eyebrow().split(left_eyebrow.trim());
        String[] ary_right_eye = bodyPartModel.getRight_eyebrow().split(right_eyebrow.trim());

        Log.e("ary_left_eye", " 0 --> " + ary_left_eye[0]);
        Log.e("ary_left_eye", " 1 --> " + ary_left_eye[1]);

        Log.e("ary_right_eye", " 0 --> " + ary_right_eye[0]);
        Log.e("ary_right_eye", " 1 --> " + ary_right_eye[1]);

        // An existing transform gets its value replaced; otherwise the spacing attribute is inserted.
        if (ary_left_eye[1].trim().startsWith("transform") || ary_right_eye[1].trim().startsWith("transform")) {
            // Takes the text between the first '(' and the first ')' of the spacing string, e.g.
            // 'm(4 0)' gives '4 0'.
            String transform_value_left = leftEyebrowSpacing.substring(leftEyebrowSpacing.toString().indexOf("(") + 1, leftEyebrowSpacing.toString().indexOf(")"));
            Log.e("left_eye_spacing", "transform_value_left --> " + transform_value_left);

            // Keeps everything up to and including the first '(' and everything from the first ')'
            // on, with the new value between them, so 'transform="m(0 0)" d=...' becomes
            // 'transform="m(4 0)" d=...'.
            String replacedStr = ary_left_eye[1].substring(0, ary_left_eye[1].indexOf("(") + 1) + transform_value_left + ary_left_eye[1].substring(ary_left_eye[1].indexOf(")"));
            Log.e("left_eye_spacing", "replacedStr --> " + replacedStr);
            leftEyebrowPath = left_eyebrow.concat(replacedStr);
            Log.e("new lefteye_path", "else --> " + leftEyebrowPath);

            String transform_value_right = rightEyebrowSpacing.substring(rightEyebrowSpacing.toString().indexOf("(") + 1, rightEyebrowSpacing.toString().indexOf(")"));
            Log.e("right_eye_spacing", "transform_value_right --> " + transform_value_right);

            String replacedStr_right = ary_right_eye[1].substring(0, ary_right_eye[1].indexOf("(") + 1) + transform_value_right + ary_right_eye[1].substring(ary_right_eye[1].indexOf(")"));
            Log.e("right_eye_spacing", "replacedStr_right --> " + replacedStr_right);
            rightEyebrowPath = right_eyebrow.concat(replacedStr_right);
            Log.e("new righteye_path", "else --> " + rightEyebrowPath);

            resultModel.setLeft_eyebrow(leftEyebrowPath);
            resultModel.setRight_eyebrow(rightEyebrowPath);

        } else {
            // With no transform, the whole spacing string goes right after the id prefix, ahead of
            // the original attributes.
            leftEyebrowPath = left_eyebrow.concat(leftEyebrowSpacing).concat(ary_left_eye[1]);
            rightEyebrowPath = right_eyebrow.concat(rightEyebrowSpacing).concat(ary_right_eye[1]);

            resultModel.setLeft_eyebrow(leftEyebrowPath);
            resultModel.setRight_eyebrow(rightEyebrowPath);

            Log.e("new lefteye_path", "if --> " + leftEyebrowPath);
            Log.e("new righteye_path", "if --> " + rightEyebrowPath);
        }
        return resultModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyeBrowsFragment");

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
        Log.e("setUserVisibleHint", "EyeBrowsFragment isVisibleToUser --> " + isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_eye_brow;
            Share.SELECTED_CAT = "eyebrow";
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Per-task buffer of raw database rows; only the spaced copies are added to the shared
         * lst_EyeBrows.
         */
        List<BodyPartModel> lst_data = new ArrayList<>();


        /**
         * The flag is not stored; this task uses the two-argument loadEmoji.
         */
        public loadEmojiItems(boolean is_load) {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            selectedCat = "eyebrow";

            // Rows are read and spaced only while the shared list is empty.
            if (lst_EyeBrows.size() == 0) {
                showProgress();
                lst_data.addAll(dbAdapter.getAllEyeBrows(Share.getSelectedFaceShape()));

                for(int i=0;i<lst_data.size();i++){
                        // Each row uses the eye_distance level in map_selected_cat at load time,
                        // so the list keeps that level until it is cleared and rebuilt.
                        BodyPartModel newEyebrowModel = setEyebrowSpacing(BoyBaseActivity.map_selected_cat.get("eye_distance"), lst_data.get(i));
                        lst_EyeBrows.add(newEyebrowModel);
                }

            }
            // loadEmoji is started only when isSubCatChanged reports that the eyebrow selection
            // differs.
            if (isSubCatChanged("eyebrow")) {
                showProgress();
                new loadEmoji(lst_EyeBrows, "eyebrow").execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.eyebrows);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on a face change makes doInBackground reload eyebrows for the new face
            // shape, because it fills the list only when it is empty.
            if (isFaceChanged("eyebrow")) {
                showProgress();
                lst_EyeBrows.clear();
            }

        }
    }

}
