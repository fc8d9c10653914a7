/*
 * Glasses tab of the boy maker. Becoming visible marks glasses as the selected view and category
 * and starts a loadEmojiItems task. The task fills lst_Glasses with a leading blank choice
 * followed by the glasses for the current face shape. It clears the list first in onPreExecute
 * when the face shape changed. It hands the list to loadEmoji with a force-reload flag when the
 * sub category changed, and finally sets the title. onPause cancels the task unless it is already
 * cancelled.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GlassesFragment extends BaseFragment {
    /**
     * Last visibility hint, reported again to onLoadingChanged from onResume.
     */
    boolean isVisible = false;


    public GlassesFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "GlassesFragment");
    }

    AsyncTask loadTask;

    @Override
    public void onPause() {
        Log.e("devuser onPause: ", "onPause");
        // Only a task that exists and is not yet cancelled is cancelled; cancel(true) may
        // interrupt the background thread.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("devuser onresume: ", "onresume");
        onLoadingChanged(isVisible);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "GlassesFragment isVisibleToUser --> " + isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_glasses;
            Share.SELECTED_CAT = "iv_glasses";
            // The previous task is handed to resumeTask before a new one replaces it in loadTask.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * Passed on to loadEmoji; loadItems always sets it to true.
         */
        boolean forceReload;

        public loadEmojiItems(boolean reload) {
            this.forceReload = reload;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "glasses";
            // Refilled only when empty, which happens on first use or after onPreExecute cleared
            // it for a new face shape.
            if (lst_Glasses.size() == 0) {
                showProgress();
                // empty entry stands for "no glasses"
                lst_Glasses.add("");
                lst_Glasses.addAll(dbAdapter.getAllGlasses(Share.getSelectedFaceShape()));
            }
            // loadEmoji starts only when the sub category changed, even if the list was just
            // rebuilt.
            if (isSubCatChanged("glasses")) {
                showProgress();
                new loadEmoji(lst_Glasses, forceReload, "iv_glasses").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.glasses);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the cleared list triggers a refill
            // for the new face shape.
            if (isFaceChanged("glasses")) {
                showProgress();
                lst_Glasses.clear();
            }
        }
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }
}
