/*
 * Shows the hair-treatment options of the boy avatar maker. When the page becomes visible, it
 * writes hair as the selected view and category into shared static fields. It then starts a
 * background task that queries treatment items for the current face shape and the selected hair.
 * The same task fills the shared treatment-colour list once and passes both to loadEmoji.
 * onPostExecute runs on the main thread and shows either the list or a not-available message.
 * onPause cancels the pending task, and onResume passes the stored visibility to onLoadingChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class HairTreatmentFragment extends BaseFragment {

    /**
     * Holds the last started load so that onPause can cancel it and the next visible call can hand
     * it to resumeTask. It is null until the page has been shown once.
     */
    AsyncTask loadTask;
    /**
     * Kept because onResume needs the last visibility value after setUserVisibleHint has already
     * run.
     */
    boolean visibleToUser = false;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.e("onCreate", "HairTreatmentFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HairTreatmentFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Hidden pages stop here, so only the visible tab rewrites the shared selection fields and
        // starts a load.
        if (!isVisibleToUser) return;

        BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_hair;
        Share.SELECTED_CAT = "iv_hair_treatment";
        resumeTask(loadTask);
        loadItems();
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        // The null check matters because onPause can run before the page was ever made visible.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("alex onresume: ", "onresume");
        onLoadingChanged(visibleToUser);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * Filled only when the sub-category changed. Otherwise it keeps this initial value for the
         * validity checks in doInBackground and onPostExecute.
         */
        String itemsData = "";
        boolean forceReload;

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isSubCatChanged("hair_treatment")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            selectedCat = "hair_treatment";
            if (isSubCatChanged("hair_treatment")) {
                showProgress();
                // The query takes the current face shape and the index stored under "hair" in
                // map_selected_cat. That entry must be present, because the Integer is unboxed
                // with intValue.
                itemsData = dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(),
                        BoyBaseActivity.map_selected_cat.get("hair").intValue());
            }

            if (Share.isValid(itemsData)) {
                showProgress();
                // The colour list is shared and filled only while it is empty. An empty string
                // goes in first, so three database colours give a list of four, with database
                // colour n at index n+1.
                if (lst_hair_treatment_color.size() == 0) {
                    lst_hair_treatment_color.add("");
                    lst_hair_treatment_color.addAll(dbAdapter.getHairTreatmentColor());
                }
                if (isSubCatChanged("hair_treatment")) {
                    showProgress();
                    new loadEmoji(itemsData, lst_hair_treatment_color, forceReload, "iv_hair_treatment").execute();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the main thread, so the title and the list or message views are updated
            // here rather than in doInBackground.
            catTitleView.setText(R.string.hair_treatment);
            if (isSubCatChanged("hair_treatment")) {
                if (Share.isValid(itemsData)) {
                    showEmojiList();
                } else {
                    hideProgress();
                    // getString needs an attached context. If the fragment was detached during the
                    // load, the message is skipped.
                    if (getContext() != null) {
                        showNoEmoji(getString(R.string.hair_treatment_not_avail));
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
