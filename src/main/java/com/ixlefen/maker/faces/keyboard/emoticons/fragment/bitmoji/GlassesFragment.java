/*
 * Fills the shared lst_Glasses list for the current face shape and passes it to loadEmoji when the
 * glasses page becomes visible. setUserVisibleHint records the selected view and category and
 * starts loadEmojiItems. onPause cancels the running task, and onResume re-applies the stored
 * visibility through onSelectionChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class GlassesFragment extends BaseFragment {
    boolean userVisible = false;
    AsyncTask loadTask;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "GlassesFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "GlassesFragment isVisibleToUser --> " + isVisibleToUser);
        // Remembered so that onResume can pass the last hint to onSelectionChanged.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_glasses;
            Share.SELECTED_CAT = "iv_glasses";
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems() {
        // Each call replaces loadTask, so only the latest task is cancelled on pause.
        loadTask = new loadEmojiItems(true).execute();
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean reloadItems = false;

        public loadEmojiItems(boolean reloadItems) {
            this.reloadItems = reloadItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A face change empties the cache, which makes doInBackground reload it from the
            // database.
            if (isFaceChanged("glasses")) {
                showProgress();
                lst_Glasses.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            currentCategory = "glasses";
            if (lst_Glasses.size() == 0) {
                showProgress();
                // An empty string is inserted first, so the database entries start at index 1.
                // With three glasses rows, the list holds four items.
                lst_Glasses.add("");
                lst_Glasses.addAll(dbAdapter.getAllGlasses(Share.getSelectedFaceShape()));
            }
            if (isSubCatDifferent("glasses")) {
                showProgress();
                // reloadItems is true here because loadItems is the only place this task is built.
                new loadEmoji(lst_Glasses, reloadItems, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showTitle(aVoid);
        }

        protected void showTitle(Void aVoid) {
            catTitleText.setText(getContext().getString(R.string.glasses));
        }
    }

    @Override
    public void onPause() {
        Log.e("robin onPause: ", "onPause");
        // Cancels only when a task exists and has not already been cancelled; cancel(true) may
        // interrupt the background work.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("robin onresume: ", "onresume");
        onSelectionChanged(userVisible);
    }
}
