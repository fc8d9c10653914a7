/*
 * Loads the hair colour list and passes it to loadEmoji when this page becomes visible. When a
 * hair treatment is selected, it also passes the treatment that matches the chosen hair. The page
 * reuses view_hair as the selected view but sets its own hair_color category. Visibility is stored
 * so that onResume can re-apply it, and onPause cancels the loading task.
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

public class HairColorFragment extends BaseFragment {
    boolean userVisible = false;
    AsyncTask loadTask;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "HairColorFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HairColorFragment isVisibleToUser --> " + isVisibleToUser);
        // Remembered so that onResume can pass it to onSelectionChanged.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_hair;
            Share.SELECTED_CAT = "hair_color";
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Stays empty unless the hair_treatment selection is non-zero.
         */
        String hairTreatment = "";
        boolean reloadItems = false;

        public loadEmojiItems(boolean reloadItems) {
            this.reloadItems = reloadItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only shows progress. Unlike the face-dependent pages, the colour list is never
            // cleared here, so it is read from the database once, while the list is empty.
            if (isSubCatDifferent("hair_color")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            currentCategory = "hair_color";
            if (lst_hair_color.size() == 0) {
                showProgress();
                lst_hair_color.addAll(dbAdapter.getHairColor());
            }
            if (BaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                showProgress();
                // The treatment is looked up with the face shape and the current hair selection,
                // so it follows the hair chosen on the hair page.
                hairTreatment = dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(), BaseActivity.map_selected_cat.get("hair"));
            }
            if (isSubCatDifferent("hair_color")) {
                showProgress();
                // The treatment and the colours are handed to loadEmoji together, with an empty
                // treatment when none is selected.
                new loadEmoji(hairTreatment,lst_hair_color, reloadItems, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showTitle(aVoid);
        }

        protected void showTitle(Void aVoid) {
            catTitleText.setText(getContext().getString(R.string.hair_color));
        }
    }

    @Override
    public void onPause() {
        Log.e("robin onPause: ", "onPause");
        // Stops any load still running, so it does not continue after the page is paused.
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
