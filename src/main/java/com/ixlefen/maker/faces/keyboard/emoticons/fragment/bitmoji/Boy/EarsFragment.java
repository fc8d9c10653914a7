/*
 * Boy ears category page: becoming visible marks the ears view as selected and starts
 * loadEmojiItems. The ears list depends on the face shape, so onPreExecute clears it when
 * isFaceChanged("ears") reports a change and doInBackground refills it from dbAdapter only when it
 * is empty. Unlike the cheek-line page it adds no leading empty entry and calls the two-argument
 * loadEmoji.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class EarsFragment extends BaseFragment {
    /**
     * Last visibility hint, used by onResume to restore the loading indicator.
     */
    boolean isVisible = false;
    AsyncTask loadTask;

    public EarsFragment() {
    }

    /**
     * Starts a fresh task on each visibility; the previous one is cancelled in onPause.
     */
    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EarsFragment");
    }

    @Override
    public void onPause() {
        Log.e("dev onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("dev onresume: ", "onresume");
        onLoadingChanged(isVisible);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EarsFragment isVisibleToUser --> " + isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_ears;
            // The category is "ears", with no "iv_" prefix.
            Share.SELECTED_CAT = "ears";
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * The reload flag is not kept, which is why loadEmoji below is called without it.
         */
        public loadEmojiItems(boolean reload) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "ears";
            // Queries only when the list is empty, either on the first load or after onPreExecute
            // cleared it for a new face shape.
            if (lst_Ears.size() == 0) {
                BaseFragment.showProgress();
                lst_Ears.addAll(dbAdapter.getAllEars(Share.getSelectedFaceShape()));
            }

            // Can start loadEmoji even when the list was not refilled, as long as the sub-category
            // changed.
            if (isSubCatChanged("ears")) {
                BaseFragment.showProgress();
                new loadEmoji(lst_Ears, "ears").execute();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears on the main thread before doInBackground, so its empty-list check triggers a
            // refill for the new face shape.
            if (isFaceChanged("ears")) {
                BaseFragment.showProgress();
                lst_Ears.clear();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the background step, so the title view can be updated
            // here.
            catTitleView.setText(R.string.ears);
        }
    }

}
