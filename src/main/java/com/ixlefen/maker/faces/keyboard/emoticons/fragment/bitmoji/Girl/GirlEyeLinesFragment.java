/*
 * Builds the eye line options for one tab of the maker screen and passes them to loadEmoji for
 * display. When setUserVisibleHint reports the tab visible, it sets the activity's selected view
 * and Share.SELECTED_CAT and starts a loadEmojiItems task. That task clears the shared
 * lst_eye_lines on a face change and refills it from the database for the selected face shape.
 * Each row's left and right eye line SVG is rewritten by setEyeLineSpacing for the current eye
 * distance, and the task then sets the tab title. The running task is kept in task, so onPause can
 * cancel it and the next visible hint can resume it before a new one replaces it.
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

public class GirlEyeLinesFragment extends GirlBaseFragment {
    /**
     * Holds the latest value from setUserVisibleHint; onResume replays it through
     * onVisibleChanged.
     */
    boolean visible = false;
    /**
     * Holds the most recent loadEmojiItems task and is overwritten by every loadItems call;
     * onPause cancels it, and the next visible hint passes it to resumeTask before a new task
     * replaces it.
     */
    AsyncTask task;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("StaticFieldLeak")
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the raw database rows for this run only. The rewritten copies go into the shared
         * lst_eye_lines, so each new task starts with an empty buffer.
         */
        List<BodyPartModel> items = new ArrayList<>();

        public loadEmojiItems(boolean b) {

        }


        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "eye_lines";
            // The list is rebuilt only when it is empty, which is on first use or after
            // onPreExecute cleared it for a face change; otherwise the rows rewritten earlier are
            // reused.
            if (lst_eye_lines.size() == 0) {
                showProgress();
                items.addAll(dbAdapter.getAllEyeLines(Share.getSelectedFaceShape()));
                // An entry with empty left and right eye lines goes first. It is added directly
                // rather than through setEyeLineSpacing, which needs an id prefix to split on, so
                // index 0 carries no eye line and database rows start at index 1.
                BodyPartModel b = new BodyPartModel();
                b.setLeft_eyeline("");
                b.setRight_eyeline("");
                lst_eye_lines.add(b);
                for (int i = 0; i < items.size(); i++) {
                    // Each row is rewritten for the eye distance that map_selected_cat holds when
                    // that row is reached.
                    BodyPartModel emoji = setEyeLineSpacing(GirlBaseActivity.map_selected_cat.get("eye_distance"), items.get(i));
                    lst_eye_lines.add(emoji);
                }
            }
            // The display load runs only when isSubCatChanged reports a change for this category,
            // and it receives the whole shared list, including the empty first entry.
            if (isSubCatChanged("eye_lines")) {
                showProgress();
                new loadEmoji(lst_eye_lines, "eyeline").execute();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs before doInBackground, so clearing here makes the emptiness check
            // there refetch rows for the new face shape.
            if (isFaceChanged("eye_lines")) {
                showProgress();
                lst_eye_lines.clear();
            }
        }

        @Override

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs after doInBackground returns; the loadEmoji task started there runs on its
            // own and may still be in progress.
            catTitleText.setText(R.string.eyelines);
        }
    }


    // Rebuilds the eye line SVG paths with the spacing transform for the selected eye distance
    private BodyPartModel setEyeLineSpacing(int eye_distance, BodyPartModel eye_line_path) {
        BodyPartModel temp = new BodyPartModel();
        String eye_line_spacing = "";
        String eye_line_spacingr = "";
        // Distances 1 to 3 pick the matching left and right spacing strings. Any other value
        // leaves both strings empty, so the no-transform branch inserts nothing.
        switch (eye_distance) {
            case 1:
                eye_line_spacing = left_eye_spacing1;
                eye_line_spacingr = right_eye_spacing1;
                break;
            case 2:
                eye_line_spacing = left_eye_spacing2;
                eye_line_spacingr = right_eye_spacing2;
                break;
            case 3:
                eye_line_spacing = left_eye_spacing3;
                eye_line_spacingr = right_eye_spacing3;
                break;
        }
        // A fragment that does not start with the path form gets the group prefix instead. Each
        // prefix keeps a trailing space for the rebuilt string, while the split below uses the
        // trimmed form.
        String lefteye_id_path = "<path id=\"left_eye_line\" ";
        String righteye_id_path = "<path id=\"right_eye_line\" ";

        if (!eye_line_path.getLeft_eyeline().startsWith(lefteye_id_path)) {
            lefteye_id_path = "<g id=\"left_eye_line\" ";
        }

        if (!eye_line_path.getRight_eyeline().startsWith(righteye_id_path)) {
            righteye_id_path = "<g id=\"right_eye_line\" ";
        }

        // The prefixes contain no regex metacharacters, so split matches them literally. When a
        // fragment starts with its prefix, index 0 is an empty piece and index 1 is the rest,
        // beginning with the space that followed the tag name.
        String[] ary_left_eye = eye_line_path.getLeft_eyeline().split(lefteye_id_path.trim());
        String[] ary_right_eye = eye_line_path.getRight_eyeline().split(righteye_id_path.trim());
        Log.e("ary_left_eye", " 0 --> " + ary_left_eye[0]);
        Log.e("ary_left_eye", " 1 --> " + ary_left_eye[1]);
        Log.e("ary_right_eye", " 0 --> " + ary_right_eye[0]);
        Log.e("ary_right_eye", " 1 --> " + ary_right_eye[1]);

        // If either side already has a transform, the left side, and the right side when it has a
        // transform, get their first parenthesised value swapped for the one in the spacing
        // string. A right side without a transform gets the spacing string inserted. For example, spacing
        // transform="translate(4,0)" turns a remainder starting transform="translate(9,0)" into
        // one starting transform="translate(4,0)".
        if (ary_left_eye[1].trim().startsWith("transform") || ary_right_eye[1].trim().startsWith("transform")) {
            String transform_value_left = eye_line_spacing.substring(eye_line_spacing.toString().indexOf("(") + 1, eye_line_spacing.toString().indexOf(")"));
            Log.e("left_eye_spacing", "transform_value_left --> " + transform_value_left);
            // Only the text between the first parentheses of the remainder is replaced.
            String replacedStr = ary_left_eye[1].substring(0, ary_left_eye[1].indexOf("(") + 1) + transform_value_left + ary_left_eye[1].substring(ary_left_eye[1].indexOf(")"));
            Log.e("left_eye_spacing", "replacedStr --> " + replacedStr);
            // Worked case: the remainder ' transform="translate(9,0)" d=...' is cut at its first
            // '(' and first ')' into ' transform="translate(' and ')" d=...'. With 4,0 placed
            // between the two pieces, the result is appended to the prefix.
            lefteye_id_path = lefteye_id_path.concat(replacedStr);
            Log.e("new lefteye_path", "else --> " + lefteye_id_path);

            if (ary_right_eye[1].trim().startsWith("transform")) {
                String transform_value_right = eye_line_spacingr.substring(eye_line_spacingr.toString().indexOf("(") + 1, eye_line_spacingr.toString().indexOf(")"));
                Log.e("right_eye_spacing", "transform_value_right --> " + transform_value_right);
                String replacedStr_right = ary_right_eye[1].substring(0, ary_right_eye[1].indexOf("(") + 1) + transform_value_right + ary_right_eye[1].substring(ary_right_eye[1].indexOf(")"));
                Log.e("right_eye_spacing", "replacedStr_right --> " + replacedStr_right);
                righteye_id_path = righteye_id_path.concat(replacedStr_right);
            } else {
                // A right side without a transform gets the spacing string placed between the
                // prefix and the remainder, as in the else branch.
                righteye_id_path = righteye_id_path.concat(eye_line_spacingr).concat(ary_right_eye[1]);
            }
            Log.e("new righteye_path", "else --> " + righteye_id_path);
            temp.setLeft_eyeline(lefteye_id_path);
            temp.setRight_eyeline(righteye_id_path);
        } else {
            // Neither side has a transform, so each side gets its spacing string inserted right
            // after the id attribute. For example, '<path id="left_eye_line" ' plus
            // transform="translate(4,0)" plus ' d=...' puts the transform ahead of the remaining
            // attributes.
            lefteye_id_path = lefteye_id_path.concat(eye_line_spacing).concat(ary_left_eye[1]);
            righteye_id_path = righteye_id_path.concat(eye_line_spacingr).concat(ary_right_eye[1]);
            temp.setLeft_eyeline(lefteye_id_path);
            temp.setRight_eyeline(righteye_id_path);
            Log.e("new lefteye_path", "if --> " + lefteye_id_path);
            Log.e("new righteye_path", "if --> " + righteye_id_path);
        }
        // The result is a new model that has only the two eye line strings set here.
        return temp;
    }


    private void loadItems() {
        // Every call starts a fresh task and overwrites task, so cancel and resume can reach only
        // the latest one.
        task = new loadEmojiItems(true).execute();
    }

    @Override
    public void onPause() {
        Log.e("mira onPause: ", "onPause");
        // Cancels only the task stored by the last loadItems call.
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
        Log.e("setUserVisibleHint", "EyeLinesFragment isVisibleToUser --> " + isVisibleToUser);
        visible = isVisibleToUser;
        // The activity's SELECTED_VIEW and Share.SELECTED_CAT are pointed at eye lines first.
        // resumeTask then gets the previous task before loadItems replaces it.
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_eyeline;
            Share.SELECTED_CAT = "eyeline";
            resumeTask(task);
            loadItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyeLinesFragment");
    }
}
