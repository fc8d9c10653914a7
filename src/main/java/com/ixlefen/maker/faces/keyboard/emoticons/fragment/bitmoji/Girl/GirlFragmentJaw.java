/*
 * Loads the jaw choices for the girl avatar editor and passes them to the inherited loadEmoji task
 * whenever this page becomes visible. setUserVisibleHint marks jaw as the selected view and
 * category, then loadItems starts a loadEmojiItems task. Its onPreExecute empties the inherited
 * lst_Jaw when the face or facial hair selection changed. doInBackground refills an empty list
 * from dbAdapter for the current face shape and starts loadEmoji only if the jaw sub category
 * changed, and onPostExecute sets the title. onPause cancels the running task.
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
import java.util.Map;
import java.util.Objects;

public class GirlFragmentJaw extends GirlBaseFragment {

    /**
     * Last hint recorded by setUserVisibleHint; it starts false and onResume replays it through
     * onVisibleChanged.
     */
    boolean visibleToUser = false;
    AsyncTask loadTask;

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    // True when the selected facial hair differs from the one stored for this sub category
    protected boolean isFacialHairChanged() {
        // A missing facial_hair key or a null stored map counts as a change, so the jaw list gets
        // rebuilt. Otherwise Objects.equals compares the selected and stored values without
        // failing on nulls; for example, selected 3 against stored 3 gives false.
        if (GirlBaseActivity.map_sub_cat.containsKey("facial_hair")) {
            Map map_values = GirlBaseActivity.map_sub_cat.get("facial_hair");
            if (map_values == null)
                return true;
            return !Objects.equals(GirlBaseActivity.map_selected_cat.get("facial_hair"), map_values.get("facial_hair"));
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "FragmentJaw");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        onVisibleChanged(visibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "FragmentJaw isVisibleToUser --> " + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_jaw;
            Share.SELECTED_CAT = "iv_jaw";
            // resumeTask receives the previous task, because loadItems replaces loadTask on the
            // next line.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        public loadEmojiItems(boolean forceReload) {
        }

        List<String> jawNames = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; emptying the list here is what makes
            // the size check there reload it.
            if (isFaceChanged("jaw") || isFacialHairChanged()) {
                showProgress();
                lst_Jaw.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            selectedCat = "jaw";
            if (lst_Jaw.size() == 0) {
                showProgress();
                // Each jaw name becomes one BodyPartModel, so the list ends up the same length as
                // the query result.
                jawNames.addAll(dbAdapter.getAllJaw(Share.getSelectedFaceShape()));
                for (int i = 0; i < jawNames.size(); i++) {
                    BodyPartModel item = new BodyPartModel();
                    item.setJaw(jawNames.get(i));
                    // A facial hair selection of 0 skips the lookup and leaves the item without a
                    // facial hair value. Positions are one-based: the first jaw (i = 0) is queried
                    // as 1.
                    if (GirlBaseActivity.map_selected_cat.get("facial_hair") != 0) {
                        item.setFacial_hair(dbAdapter.getJawFacialHair(Share.getSelectedFaceShape(), i + 1, GirlBaseActivity.map_selected_cat.get("facial_hair")));
                    }
                    lst_Jaw.add(item);
                }
            }

            // The list may be reused from an earlier run; loadEmoji is started only when the jaw
            // sub category changed.
            if (isSubCatChanged("jaw")) {
                showProgress();
                new loadEmoji(lst_Jaw, "iv_jaw").execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so the title is set here and not in
            // doInBackground.
            catTitleText.setText(R.string.jaw);
        }
    }

}
