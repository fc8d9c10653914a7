/*
 * Builds the eyebrow choices for the selected face shape and shows them when this page becomes
 * visible. Each choice is reshaped to match the chosen eye distance. Visibility sets the shared
 * view and category and starts loadEmojiItems. Its pre-step clears the cached list when
 * isFaceChanged reports a change, and its background step refills the list from the database
 * through setEyebrowSpacing before handing it to loadEmoji. setEyebrowSpacing rewrites the left
 * and right eyebrow markup using the spacing strings for distance 1, 2 or 3, and onPause cancels
 * the load.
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

import java.util.ArrayList;
import java.util.List;

public class EyeBrowsFragment extends BaseFragment {

    /**
     * Most recent load started by loadItems; cancelled in onPause and passed to resumeTask on the
     * next visible hint.
     */
    AsyncTask loadTask;
    /**
     * Last visibility hint, replayed through onSelectionChanged in onResume.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyeBrowsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EyeBrowsFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_eye_brow;
            Share.SELECTED_CAT = "eyebrow";
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Raw rows for the current face shape, held by this task; only the spaced copies reach
         * lst_EyeBrows.
         */
        List<BodyPartModel> bodyParts = new ArrayList<>();

        boolean reload;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs before doInBackground, so clearing here makes the background step
            // rebuild the list for the new face.
            if (isFaceChanged("eyebrow")) {
                showProgress();
                lst_EyeBrows.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            currentCategory = "eyebrow";

            // An empty list is the signal to rebuild, either on first use or after the clear
            // above.
            if (lst_EyeBrows.size() == 0) {
                showProgress();
                bodyParts.addAll(dbAdapter.getAllEyeBrows(Share.getSelectedFaceShape()));

                for (int i = 0; i < bodyParts.size(); i++) {
                    // Each row is copied through setEyebrowSpacing, using the value stored under
                    // eye_distance in the shared selection map, which is unboxed to an int.
                    lst_EyeBrows.add(setEyebrowSpacing(BaseActivity.map_selected_cat.get("eye_distance"),bodyParts.get(i)));
                }
            }

            if (isSubCatDifferent("eyebrow")) {
                showProgress();
                // Unlike the colour page, no reload flag is passed here.
                new loadEmoji(lst_EyeBrows, Share.SELECTED_CAT).execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showTitle(aVoid);
        }

        protected void showTitle(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(getContext().getString(R.string.eyebrows));
        }
    }

    /**
     * Returns a new model whose two eyebrow strings are the source markup moved by the spacing
     * strings for level eye_dis. Each side is split on its id marker. Then either the arguments of
     * an existing transform are replaced, or the spacing string is inserted right after the
     * marker.
     */
    private BodyPartModel setEyebrowSpacing(int eye_dis, BodyPartModel bodyPartModel) {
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
        // Group markers by default; a path marker replaces each one below when the stored markup
        // begins with that form.
        String leftsplitTxt = "<g id=\"left_eyebrow\" ";
        String rightsplitTxt = "<g id=\"right_eyebrow\" ";

        if (bodyPartModel.getLeft_eyebrow().startsWith("<path id=\"left_eyebrow\" ")) {
            leftsplitTxt = "<path id=\"left_eyebrow\" ";
        }
        if (bodyPartModel.getRight_eyebrow().startsWith("<path id=\"right_eyebrow\" ")) {
            rightsplitTxt = "<path id=\"right_eyebrow\" ";
        }

        // The marker is trimmed before splitting, so piece 1 holds the attributes after the id and
        // starts with a space. Piece 0 is any text before the marker and is not kept in the
        // result. The marker acts as a regular expression.
        String[] ary_left_eye = bodyPartModel.getLeft_eyebrow().split(leftsplitTxt.toString().trim());
        String[] ary_right_eye = bodyPartModel.getRight_eyebrow().split(rightsplitTxt.toString().trim());

        Log.e("ary_left_eye", " 0 --> " + ary_left_eye[0]);
        Log.e("ary_left_eye", " 1 --> " + ary_left_eye[1]);
        Log.e("ary_right_eye", " 0 --> " + ary_right_eye[0]);
        Log.e("ary_right_eye", " 1 --> " + ary_right_eye[1]);

        // Both sides take the replace path when either side's attributes begin with transform;
        // trim drops the space left by the split.
        if (ary_left_eye[1].trim().startsWith("transform") || ary_right_eye[1].trim().startsWith("transform")) {
            String transform_value_left = "";

            // The text between the first '(' and the first ')' of the spacing string; for example,
            // translate(6,0) gives 6,0.
            transform_value_left = left_eye_spacing.substring(left_eye_spacing.toString().indexOf("(") + 1, left_eye_spacing.toString().indexOf(")"));

            Log.e("left_eye_spacing", "transform_value_left --> " + transform_value_left);

            String str_left = ary_left_eye[1].substring(ary_left_eye[1].toString().indexOf("(") + 1, ary_left_eye[1].toString().indexOf(")"));

            // replaceAll treats str_left as a pattern and replaces every match in the rest of the
            // tag. For example, old arguments 2,0 and new 6,0 turn each 2,0 into 6,0.
            String replacedStr = ary_left_eye[1].replaceAll(str_left, transform_value_left);

            Log.e("left_eye_spacing", "replacedStr --> " + replacedStr);

            // The untrimmed marker is put back in front, because split removed it.
            String new_leftpath = leftsplitTxt.concat(replacedStr);
            Log.e("new lefteye_path", "else --> " + new_leftpath);

            //right eyebrow

            String transform_value_right = "";

            transform_value_right = right_eye_spacing.substring(right_eye_spacing.toString().indexOf("(") + 1, right_eye_spacing.toString().indexOf(")"));

            Log.e("right_eye_spacing", "transform_value_right --> " + transform_value_right);

            String str_right = ary_right_eye[1].substring(ary_right_eye[1].toString().indexOf("(") + 1, ary_right_eye[1].toString().indexOf(")"));

            String replacedStr_right = ary_right_eye[1].replaceAll(str_right, transform_value_right);

            Log.e("right_eye_spacing", "replacedStr_right --> " + replacedStr_right);

            String new_rightpath = rightsplitTxt.concat(replacedStr_right);
            Log.e("new righteye_path", "else --> " + new_rightpath);

            bpm.setLeft_eyebrow(new_leftpath);
            bpm.setRight_eyebrow(new_rightpath);

        } else {

            // With no existing transform, the whole spacing string is inserted straight after the
            // marker, ahead of the original attributes.
            String new_lefteyebrow = leftsplitTxt.concat(left_eye_spacing).concat(ary_left_eye[1]);
            String new_righteyebrow = rightsplitTxt.concat(right_eye_spacing).concat(ary_right_eye[1]);

            bpm.setLeft_eyebrow(new_lefteyebrow);
            bpm.setRight_eyebrow(new_righteyebrow);

            Log.e("new lefteye_path", "if --> " + new_lefteyebrow);
            Log.e("new righteye_path", "if --> " + new_righteyebrow);

        }

        // Only the two eyebrow fields are set; no other field of the source row is copied.
        return bpm;
    }

    @Override
    public void onPause() {
        Log.e("alex onPause: ", "onPause");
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
