/*
 * Loads the eye parts for the current face shape into a shared static list and passes that list to
 * loadEmoji when this tab becomes visible. setUserVisibleHint starts a new loadEmojiItems task,
 * and onPause cancels it. The task clears the list on a face change and refills it when empty.
 * During the refill, setEyeSpacing fits each part's left and right markup to the selected eye
 * distance.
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

public class EyesFragment extends BaseFragment {
    /**
     * Latest load task, kept so onPause can cancel it and resumeTask can receive it before
     * loadItems replaces it.
     */
    AsyncTask task;
    /**
     * Last visibility hint, passed to onLoadingChanged in onResume.
     */
    boolean visibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","EyesFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_eyes;
            Share.SELECTED_CAT = "iv_eye";
            resumeTask(task);
            loadItems();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "EyesFragment");
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        cancelTask(task);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        Log.e("alex onresume: ", "onresume");
        onLoadingChanged(visibleToUser);
    }

    /**
     * An AsyncTask runs only once, so each visible hint creates a new task.
     */
    private void loadItems() {
        task = new EyesFragment.loadEmojiItems(true).execute(new Void[0]);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        List<BodyPartModel> items = new ArrayList<BodyPartModel>();

        public loadEmojiItems(boolean reload) {

        }

        protected void onPreExecute() {
            super.onPreExecute();
            // A face change empties the list so doInBackground queries again with the new face
            // shape.
            if (isFaceChanged("eyes")) {
                BaseFragment.showProgress();
                BaseFragment.lst_Eyes.clear();
            }
        }

        protected Void doInBackground(Void... params) {
            selectedCat = "eyes";
            // The list is built only when empty. Unlike the eye-line list it has no leading empty
            // entry, so query row i lands at index i.
            if (BaseFragment.lst_Eyes.size() == 0) {
                BaseFragment.showProgress();
                items.addAll(dbAdapter.getAllEyes(Share.getSelectedFaceShape()));

                for (int i = 0; i < items.size(); i++) {
                    BaseFragment.lst_Eyes.add(setEyeSpacing(BoyBaseActivity.map_selected_cat.get("eye_distance"), items.get(i)));
                }
            }
            // loadEmoji starts only when isSubCatChanged reports a change for eyes.
            if (isSubCatChanged("eyes")) {
                BaseFragment.showProgress();
                new loadEmoji(BaseFragment.lst_Eyes, "iv_eye").execute(new Void[0]);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            catTitleView.setText(R.string.eyes);
        }
    }

    /**
     * Works like the eye-line rewrite, but on the lefteye and righteye markup and with a substring
     * splice instead of a regex replace. It calls showProgress for every row. A pos outside 1 to 3
     * leaves both spacings empty.
     */
    private BodyPartModel setEyeSpacing(int pos, BodyPartModel emoji) {
        BaseFragment.showProgress();
        BodyPartModel new_emoji = new BodyPartModel();
        String right_path = "", left_path = "", right_spacing = "", left_spacing = "";

        switch (pos) {
            case 1:
                right_spacing = BaseFragment.right_eye_spacing1;
                left_spacing = BaseFragment.left_eye_spacing1;
                break;
            case 2:
                right_spacing = BaseFragment.right_eye_spacing2;
                left_spacing = BaseFragment.left_eye_spacing2;
                break;
            case 3:
                right_spacing = BaseFragment.right_eye_spacing3;
                left_spacing = BaseFragment.left_eye_spacing3;
                break;
        }

        // The path prefix is chosen if the markup starts with it, otherwise the group prefix. The
        // markup must contain the chosen prefix, or index 1 of the split is missing.
        String ET = "<path id=\"lefteye\" ";
        if (!emoji.getLeft_eye().startsWith(ET)) {
            ET = "<g id=\"lefteye\" ";
        }

        String BT = "<path id=\"righteye\" ";
        if (!emoji.getRight_eye().startsWith(BT)) {
            BT = "<g id=\"righteye\" ";
        }

        String[] ary_left_eye = emoji.getLeft_eye().split(ET.trim());
        String[] ary_right_eye = emoji.getRight_eye().split(BT.trim());

        Log.e("ary_left_eye", " 0 --> " + ary_left_eye[0]);
        Log.e("ary_left_eye", " 1 --> " + ary_left_eye[1]);
        Log.e("ary_right_eye", " 0 --> " + ary_right_eye[0]);
        Log.e("ary_right_eye", " 1 --> " + ary_right_eye[1]);

        // A side that already has a transform has the value between its first parentheses
        // swapped; e.g. spacing text translate(4,0) supplies "4,0". Both spacings and each
        // transformed remainder need a "(" before ")" or substring throws.
        if (ary_left_eye[1].trim().startsWith("transform") || ary_right_eye[1].trim().startsWith("transform")) {
            String transform_let_value = left_spacing.substring((left_spacing.toString().indexOf("(")) + 1, left_spacing.toString().indexOf(")"));
            Log.e("left_eye_spacing", "transform_value_left --> " + transform_let_value);

            String replacedStr;
            if (ary_left_eye[1].trim().startsWith("transform")) {
                // Only the text between the first parentheses of the remainder is replaced.
                replacedStr = ary_left_eye[1].substring(0, ary_left_eye[1].indexOf("(") + 1).concat(transform_let_value).concat(ary_left_eye[1].substring(ary_left_eye[1].indexOf(")")));
            } else {
                // A side without a transform gets the spacing text in front, which matches what
                // the else branch produces for that side.
                replacedStr = left_spacing.concat(ary_left_eye[1]);
            }
            Log.e("left_eye_spacing", "replacedStr --> " + replacedStr);

            left_path = ET.concat(replacedStr);
            Log.e("new lefteye_path", "else --> " + left_path);

            String transform_right_value = right_spacing.substring((right_spacing.toString().indexOf("(")) + 1, right_spacing.toString().indexOf(")"));
            Log.e("right_eye_spacing", "transform_value_right --> " + transform_right_value);

            String replacedStr_right;
            if (ary_right_eye[1].trim().startsWith("transform")) {
                // Same splice as the left side: with spacing translate(4,0), a remainder
                // transform="translate(2,0)" d=... becomes transform="translate(4,0)" d=...
                replacedStr_right = ary_right_eye[1].substring(0, ary_right_eye[1].indexOf("(") + 1).concat(transform_right_value).concat(ary_right_eye[1].substring(ary_right_eye[1].indexOf(")")));
            } else {
                replacedStr_right = right_spacing.concat(ary_right_eye[1]);
            }
            Log.e("right_eye_spacing", "replacedStr_right --> " + replacedStr_right);

            right_path = BT.concat(replacedStr_right);
            Log.e("new righteye_path", "else --> " + right_path);

            new_emoji.setLeft_eye(left_path);
            new_emoji.setRight_eye(right_path);
        } else {
            // With no transform on either side, the spacing is inserted between the prefix and the
            // remaining attributes.
            left_path = ET.concat(left_spacing).concat(ary_left_eye[1]);
            right_path = BT.concat(right_spacing).concat(ary_right_eye[1]);

            new_emoji.setLeft_eye(left_path);
            new_emoji.setRight_eye(right_path);

            Log.e("new lefteye_path", "if --> " + left_path);
            Log.e("new righteye_path", "if --> " + right_path);
        }

        return new_emoji;
    }
}
