/*
 * Loads the eye-line parts for the current face shape into a shared static list and hands that
 * list to loadEmoji when this tab becomes visible. setUserVisibleHint starts a new loadEmojiItems
 * task, and onPause cancels it. The task clears the list on a face change and rebuilds it when
 * empty. During the rebuild, setEyeLineSpacing rewrites each part's left and right markup so that
 * its transform matches the selected eye distance.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EyeLinesFragment extends BaseFragment {
    /**
     * Holds the latest load task so onPause can cancel it; resumeTask receives the previous task
     * before loadItems replaces it.
     */
    AsyncTask task;
    /**
     * Kept from the last visibility hint so onResume can pass it to onLoadingChanged.
     */
    boolean visibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","EyeLinesFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Only becoming visible does work: it points the shared selection keys at eye lines and
        // starts a fresh task. Hiding only records the flag.
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_eyeline;
            Share.SELECTED_CAT = "eyeline";
            resumeTask(task);
            loadItems();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "EyeLinesFragment");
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
     * Each call builds a new task instance, because an AsyncTask can be executed only once; the
     * constructor's flag is ignored in this class.
     */
    private void loadItems() {
        task = new EyeLinesFragment.loadEmojiItems(true).execute(new Void[0]);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        List<BodyPartModel> items = new ArrayList<BodyPartModel>();

        public loadEmojiItems(boolean reload) {

        }

        protected void onPreExecute() {
            super.onPreExecute();
            // A face change empties the shared list, which makes doInBackground rebuild it from
            // the database; otherwise the cached entries are reused.
            if (isFaceChanged("eye_lines")) {
                BaseFragment.showProgress();
                BaseFragment.lst_eye_lines.clear();
            }
        }

        protected Void doInBackground(Void... params) {
            selectedCat = "eye_lines";
            // The list is rebuilt only when empty. Index 0 is an entry whose left and right eye
            // lines are empty strings, so the database rows start at index 1.
            if (BaseFragment.lst_eye_lines.size() == 0) {
                BaseFragment.showProgress();
                items.addAll(dbAdapter.getAllEyeLines(Share.getSelectedFaceShape()));

                BodyPartModel emptyItem = new BodyPartModel();
                emptyItem.setLeft_eyeline("");
                emptyItem.setRight_eyeline("");
                BaseFragment.lst_eye_lines.add(emptyItem);

                for (int i = 0; i < items.size(); i++) {
                    // Each row is passed through setEyeLineSpacing with the eye distance selected
                    // now, so cached entries keep that distance until the list is next cleared.
                    BaseFragment.lst_eye_lines.add(setEyeLineSpacing(BoyBaseActivity.map_selected_cat.get("eye_distance"), items.get(i)));
                }
            }
            // The list goes to loadEmoji only when isSubCatChanged reports a change, so coming
            // back to the tab without one does not start it again.
            if (isSubCatChanged("eye_lines")) {
                BaseFragment.showProgress();
                new loadEmoji(BaseFragment.lst_eye_lines, "eyeline").execute(new Void[0]);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            catTitleView.setText(R.string.eyelines);
        }
    }

    /**
     * Returns a new model that holds only the rewritten left and right eye lines; other fields of
     * the input are not copied. pos 1, 2 or 3 picks the spacing pair, and any other value leaves
     * both spacings empty, which the transform branch cannot parse.
     */
    private BodyPartModel setEyeLineSpacing(int pos, BodyPartModel emoji) {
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

        // The path prefix is used when the markup starts with it, otherwise the group prefix.
        // Splitting on the trimmed prefix puts the text after it at index 1, so the markup must
        // contain the prefix or index 1 does not exist.
        String ET = "<path id=\"left_eye_line\" ";
        if (!emoji.getLeft_eyeline().startsWith(ET)) {
            ET = "<g id=\"left_eye_line\" ";
        }

        String BT = "<path id=\"right_eye_line\" ";
        if (!emoji.getRight_eyeline().startsWith(BT)) {
            BT = "<g id=\"right_eye_line\" ";
        }
        String[] ary_left_eye = emoji.getLeft_eyeline().split(ET.trim());
        String[] ary_right_eye = emoji.getRight_eyeline().split(BT.trim());

        Log.e("ary_left_eye", " 0 --> " + ary_left_eye[0]);
        Log.e("ary_left_eye", " 1 --> " + ary_left_eye[1]);
        Log.e("ary_right_eye", " 0 --> " + ary_right_eye[0]);
        Log.e("ary_right_eye", " 1 --> " + ary_right_eye[1]);

        if (ary_left_eye[1].trim().startsWith("transform") || ary_right_eye[1].trim().startsWith("transform")) {
            // This branch needs both spacing strings to hold "(" before ")", or substring throws.
            // E.g. spacing text translate(4,0) yields "4,0". A remainder without a transform gets
            // the spacing text in front first.
            String transform_let_value = left_spacing.substring((left_spacing.toString().indexOf("(")) + 1, left_spacing.toString().indexOf(")"));
            Log.e("left_eye_spacing", "transform_value_left --> " + transform_let_value);

            // For a side without a transform, prepending the spacing and then swapping in the
            // spacing's own value gives the same text as the else branch would.
            if (!ary_left_eye[1].trim().startsWith("transform")) ary_left_eye[1] = left_spacing.concat(ary_left_eye[1]);
            String transformValue = ary_left_eye[1].substring((String.valueOf(ary_left_eye[1]).indexOf("(")) + 1, String.valueOf(ary_left_eye[1]).indexOf(")"));
            // The old value is matched literally, and only its first occurrence, the one inside
            // the transform, is replaced.
            String replacedStr = ary_left_eye[1].replaceFirst(Pattern.quote(transformValue), Matcher.quoteReplacement(transform_let_value));
            Log.e("left_eye_spacing", "replacedStr --> " + replacedStr);

            left_path = ET.concat(replacedStr);
            Log.e("new lefteye_path", "else --> " + left_path);

            String transform_right_value = right_spacing.substring((right_spacing.toString().indexOf("(")) + 1, right_spacing.toString().indexOf(")"));
            Log.e("right_eye_spacing", "transform_value_right --> " + transform_right_value);

            if (!ary_right_eye[1].trim().startsWith("transform")) ary_right_eye[1] = right_spacing.concat(ary_right_eye[1]);
            String transformValue_right = ary_right_eye[1].substring((String.valueOf(ary_right_eye[1]).indexOf("(")) + 1, String.valueOf(ary_right_eye[1]).indexOf(")"));
            String replacedStr_right = ary_right_eye[1].replaceFirst(Pattern.quote(transformValue_right), Matcher.quoteReplacement(transform_right_value));
            Log.e("right_eye_spacing", "replacedStr_right --> " + replacedStr_right);

            right_path = BT.concat(replacedStr_right);
            Log.e("new righteye_path", "else --> " + right_path);

            new_emoji.setLeft_eyeline(left_path);
            new_emoji.setRight_eyeline(right_path);
        } else {
            // When neither side has a transform, the spacing text goes directly after the prefix:
            // prefix, then spacing, then the remaining attributes.
            left_path = ET.concat(left_spacing).concat(ary_left_eye[1]);
            right_path = BT.concat(right_spacing).concat(ary_right_eye[1]);

            new_emoji.setLeft_eyeline(left_path);
            new_emoji.setRight_eyeline(right_path);

            Log.e("new lefteye_path", "if --> " + left_path);
            Log.e("new righteye_path", "if --> " + right_path);
        }
        return new_emoji;
    }
}
