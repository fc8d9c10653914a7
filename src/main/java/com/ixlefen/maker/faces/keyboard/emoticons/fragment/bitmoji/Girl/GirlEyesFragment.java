/*
 * Builds the eye options for one tab of the maker screen and passes them to loadEmoji under the
 * iv_eye tag. A visible hint sets the activity's selected view and Share.SELECTED_CAT and starts a
 * loadEmojiItems task. That task clears the shared lst_Eyes on a face change and refills it from
 * the database for the selected face shape. Each row's left and right eye SVG is rewritten by
 * setEyeSpacing for the current eye distance, and the task then sets the tab title. The task is
 * held in task, so onPause can cancel it and the next visible hint can resume it before a
 * replacement starts.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.annotation.SuppressLint;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GirlEyesFragment extends GirlBaseFragment {

    /**
     * Holds the latest visible hint; onResume replays it through onVisibleChanged.
     */
    boolean visible = false;
    /**
     * Holds the most recent loadEmojiItems task, replaced on every loadItems call and cancelled in
     * onPause.
     */
    AsyncTask task;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("StaticFieldLeak")
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the raw rows for this run only; the rewritten copies go into the shared lst_Eyes.
         */
        List<BodyPartModel> items = new ArrayList<>();

        public loadEmojiItems(boolean b) {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "eyes";
            // The list is refetched only when empty, meaning first use or after onPreExecute
            // cleared it for a face change. No empty first entry is added, so every entry comes
            // from a database row.
            if (lst_Eyes.size() == 0) {
                showProgress();
                items.addAll(dbAdapter.getAllEyes(Share.getSelectedFaceShape()));
                for (int i = 0; i < items.size(); i++) {
                    // Each row is rewritten for the eye distance that map_selected_cat holds when
                    // that row is reached.
                    BodyPartModel emoji = setEyeSpacing(GirlBaseActivity.map_selected_cat.get("eye_distance"), items.get(i));
                    lst_Eyes.add(emoji);
                }
            }
            // The display load runs only when isSubCatChanged reports a change for eyes.
            if (isSubCatChanged("eyes")) {
                showProgress();
                new loadEmoji(lst_Eyes, "iv_eye").execute();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs before doInBackground, so the clear forces the emptiness check there to
            // refetch rows for the new face shape.
            if (isFaceChanged("eyes")) {
                showProgress();
                lst_Eyes.clear();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(R.string.eyes);
        }
    }

    // Rebuilds the eye SVG paths with the spacing transform for the selected eye distance
    private BodyPartModel setEyeSpacing(int eye_distance, BodyPartModel eye_path) {
        // This is called for every fetched row, so showProgress runs once per eye.
        showProgress();
        BodyPartModel temp = new BodyPartModel();

        String eye_spacing = "";
        String eye_spacingr = "";
        // Distances 1 to 3 choose the spacing strings; any other value leaves both empty, so the
        // no-transform branch inserts nothing.
        switch (eye_distance) {
            case 1:
                eye_spacing = left_eye_spacing1;
                eye_spacingr = right_eye_spacing1;
                break;
            case 2:
                eye_spacing = left_eye_spacing2;
                eye_spacingr = right_eye_spacing2;
                break;
            case 3:
                eye_spacing = left_eye_spacing3;
                eye_spacingr = right_eye_spacing3;
                break;
        }

        // A fragment that does not start with the path form is rebuilt with the group prefix. The
        // trailing space of the prefix stays in the rebuilt string, while the split uses the
        // trimmed form.
        String lefteye_id_path = "<path id=\"lefteye\" ";

        String righteye_id_path = "<path id=\"righteye\" ";

        if (!eye_path.getLeft_eye().startsWith(lefteye_id_path)) {
            lefteye_id_path = "<g id=\"lefteye\" ";
        }

        if (!eye_path.getRight_eye().startsWith(righteye_id_path)) {
            righteye_id_path = "<g id=\"righteye\" ";
        }

        // The prefixes have no regex metacharacters, so split matches them literally. When a
        // fragment starts with its prefix, index 1 holds everything after the tag name, with its
        // leading space.
        String[] ary_left_eye = eye_path.getLeft_eye().split(lefteye_id_path.trim());
        String[] ary_right_eye = eye_path.getRight_eye().split(righteye_id_path.trim());
        Log.e("ary_left_eye", " 0 --> " + ary_left_eye[0]);
        Log.e("ary_left_eye", " 1 --> " + ary_left_eye[1]);
        Log.e("ary_right_eye", " 0 --> " + ary_right_eye[0]);
        Log.e("ary_right_eye", " 1 --> " + ary_right_eye[1]);

        // If either side already has a transform, each side with a transform gets its first
        // parenthesised value swapped. For example, "(9,0)" in the remainder becomes "(4,0)" from
        // the spacing string. A side without a transform gets the spacing string inserted.
        if (ary_left_eye[1].trim().startsWith("transform") || ary_right_eye[1].trim().startsWith("transform")) {
            String transform_value_left = eye_spacing.substring(eye_spacing.toString().indexOf("(") + 1, eye_spacing.toString().indexOf(")"));
            Log.e("left_eye_spacing", "transform_value_left --> " + transform_value_left);
            // The old value is the text between this side's first '(' and first ')', and it is
            // read only when the side starts with transform. For example, '
            // transform="translate(9,0)" ...' gives 9,0, and the replacement below finds '(9,0)'
            // first at that same '(' and swaps in '(4,0)'.
            String transform_old_value = ary_left_eye[1].trim().startsWith("transform") ? ary_left_eye[1].substring(ary_left_eye[1].toString().indexOf("(") + 1, ary_left_eye[1].toString().indexOf(")")) : "";
            // Only the first parenthesised value is replaced, matched literally.
            String replacedStr = ary_left_eye[1].trim().startsWith("transform") ? ary_left_eye[1].replaceFirst(Pattern.quote("(" + transform_old_value + ")"), Matcher.quoteReplacement("(" + transform_value_left + ")")) : eye_spacing.concat(ary_left_eye[1]);
            Log.e("left_eye_spacing", "replacedStr --> " + replacedStr);
            // Pattern.quote and Matcher.quoteReplacement keep parentheses, dots or a '$' in the
            // values literal; replaceFirst would otherwise read them as regex syntax.
            lefteye_id_path = lefteye_id_path.concat(replacedStr);
            Log.e("new lefteye_path", "else --> " + lefteye_id_path);

            // The right side follows the same steps with the right spacing string, so each side
            // gets a substitution or an insertion on its own.
            String transform_value_right = eye_spacingr.substring(eye_spacingr.toString().indexOf("(") + 1, eye_spacingr.toString().indexOf(")"));
            Log.e("right_eye_spacing", "transform_value_right --> " + transform_value_right);
            String transform_old_value_right = ary_right_eye[1].trim().startsWith("transform") ? ary_right_eye[1].substring(ary_right_eye[1].toString().indexOf("(") + 1, ary_right_eye[1].toString().indexOf(")")) : "";
            String replacedStr_right = ary_right_eye[1].trim().startsWith("transform") ? ary_right_eye[1].replaceFirst(Pattern.quote("(" + transform_old_value_right + ")"), Matcher.quoteReplacement("(" + transform_value_right + ")")) : eye_spacingr.concat(ary_right_eye[1]);
            Log.e("right_eye_spacing", "replacedStr_right --> " + replacedStr_right);
            righteye_id_path = righteye_id_path.concat(replacedStr_right);
            Log.e("new righteye_path", "else --> " + righteye_id_path);

            temp.setLeft_eye(lefteye_id_path);
            temp.setRight_eye(righteye_id_path);
        } else {
            // Neither side has a transform, so both get their spacing string inserted right after
            // the id attribute, ahead of the remaining attributes.
            lefteye_id_path = lefteye_id_path.concat(eye_spacing).concat(ary_left_eye[1]);
            righteye_id_path = righteye_id_path.concat(eye_spacingr).concat(ary_right_eye[1]);
            temp.setLeft_eye(lefteye_id_path);
            temp.setRight_eye(righteye_id_path);
            Log.e("new lefteye_path", "if --> " + lefteye_id_path);
            Log.e("new righteye_path", "if --> " + righteye_id_path);
        }

        // The result is a new model that has only the two eye strings set here.
        return temp;
    }

    private void loadItems() {
        // Every call starts a fresh task and overwrites task.
        task = (new loadEmojiItems(true)).execute();
    }

    @Override
    public void onPause() {
        Log.e("mira onPause: ", "onPause");
        cancelTask(task);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("mira onresume: ", "onresume");
        onVisibleChanged(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EyesFragment isVisibleToUser --> " + isVisibleToUser);
        visible = isVisibleToUser;
        // Points SELECTED_VIEW and Share.SELECTED_CAT at eyes, resumes the previous task, then
        // starts a new one.
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_eyes;
            Share.SELECTED_CAT = "iv_eye";
            resumeTask(task);
            loadItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyesFragment");
    }
}
