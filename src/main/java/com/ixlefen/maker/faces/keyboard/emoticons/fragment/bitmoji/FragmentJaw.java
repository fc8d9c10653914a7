/*
 * Loads the jaw choices for the face shape held in Share into the shared lst_Jaw list and hands
 * them to loadEmoji whenever this page becomes visible. setUserVisibleHint marks the jaw view and
 * category as selected, then runs loadEmojiItems. onPause cancels that task, and onResume
 * re-applies the visibility state through onSelectionChanged. The list is rebuilt only when the
 * face or the facial hair selection has changed; otherwise the cached models are reused.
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
import java.util.Map;

public class FragmentJaw extends BaseFragment {
    boolean userVisible = false;
    AsyncTask loadTask;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "FragmentJaw");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "FragmentJaw isVisibleToUser --> " + isVisibleToUser);
        // Kept so that onResume can re-apply the last visibility hint.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // The selected view and Share.SELECTED_CAT are set before loading because loadEmoji
            // receives Share.SELECTED_CAT as its category.
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_jaw;
            Share.SELECTED_CAT = "iv_jaw";
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems() {
        // Each call replaces loadTask, so onPause cancels only the most recent task.
        loadTask = new loadEmojiItems(true).execute();
    }

    /**
     * Returns true when map_sub_cat has no facial_hair entry or that entry's map is null.
     * Otherwise it compares the current facial_hair selection with the value stored in that map,
     * so a different selection forces a rebuild.
     */
    protected boolean hasFacialHairChanged() {
        if (BaseActivity.map_sub_cat.containsKey("facial_hair")) {
            Map map = BaseActivity.map_sub_cat.get("facial_hair");
            if (map == null) {
                return true;
            }
            return BaseActivity.map_selected_cat.get("facial_hair") != map.get("facial_hair");
        }
        return true;
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        List<String> itemNames = new ArrayList<>();
        String pendingText = "";
        boolean reloadItems = false;

        public loadEmojiItems(boolean reloadItems) {
            this.reloadItems = reloadItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFaceChanged("jaw") || hasFacialHairChanged()) {
                showProgress();
                // Clearing here makes doInBackground refill the list, because it queries the
                // database only when lst_Jaw is empty.
                lst_Jaw.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            currentCategory = "jaw";
            if (lst_Jaw.size() == 0) {
                showProgress();
                itemNames.addAll(dbAdapter.getAllJaw(Share.getSelectedFaceShape()));
                for (int j = 0; j < itemNames.size(); j++) {
                    BodyPartModel model = new BodyPartModel();
                    model.setJaw(itemNames.get(j));
                    // Facial hair is attached only when the facial_hair selection is non-zero. The
                    // jaw index passed is 1-based, so four jaw names produce lookups for 1 to 4.
                    if (BaseActivity.map_selected_cat.get("facial_hair") != 0) {
                        model.setFacial_hair(dbAdapter.getJawFacialHair(Share.getSelectedFaceShape(), j + 1, BaseActivity.map_selected_cat.get("facial_hair")));
                    }
                    lst_Jaw.add(model);
                }
            }
            // Item views are rebuilt only when the base reports that the shown sub-category
            // differs from jaw.
            if (isSubCatDifferent("jaw")) {
                showProgress();
                new loadEmoji(lst_Jaw, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showTitle(aVoid);
        }

        protected void showTitle(Void aVoid) {
            catTitleText.setText(getContext().getString(R.string.jaw));
        }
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
        onSelectionChanged(userVisible);
    }

}
