/*
 * Cheek-line category page for the boy maker, built like the other category fragments: becoming
 * visible sets the cheek-line view and "iv_cheekline" as selected and starts loadEmojiItems. The
 * list is tied to the face shape, so onPreExecute clears it when isFaceChanged("cheeklines")
 * reports a change and doInBackground refills it only when it is empty. Unlike the body page,
 * onResume restores the loading state on every resume.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class CheekLinesFragment extends BaseFragment {
    boolean isVisible = false;
    AsyncTask loadTask;

    public CheekLinesFragment() {
    }

    private void loadItems() {
        Log.e("setUserVisibleHint", "BodyFragment loadItems");
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "CheekLinesFragment");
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
        // Restores the loading indicator for whether this page was last reported visible.
        onLoadingChanged(isVisible);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "CheekLinesFragment isVisibleToUser --> " + isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_cheekline;
            Share.SELECTED_CAT = "iv_cheekline";

            resumeTask(loadTask);
            loadItems();
        }
    }


    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Passed on to loadEmoji; loadItems always creates the task with true.
         */
        boolean reload;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "cheeklines";
            Log.e("doInBackground: ", "lst_cheek_lines --> " + lst_cheek_lines.size());
            // The database is queried only on the first load or after onPreExecute cleared the
            // list for a new face shape; the leading "" puts an empty entry at index 0, so the
            // database items start at index 1.
            if (lst_cheek_lines.size() == 0) {
                BaseFragment.showProgress();
                lst_cheek_lines.add("");
                lst_cheek_lines.addAll(dbAdapter.getAllCheekLines(Share.getSelectedFaceShape()));
            }

            // Checked even when the list was not refilled, so a sub-category change alone starts
            // loadEmoji.
            if (isSubCatChanged("cheeklines")) {
                BaseFragment.showProgress();
                new loadEmoji(lst_cheek_lines, reload, "iv_cheekline").execute();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears on the main thread before doInBackground, so the empty-list check there
            // triggers a refill for the new face shape.
            if (isFaceChanged("cheeklines")) {
                BaseFragment.showProgress();
                lst_cheek_lines.clear();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.cheeklines);
        }
    }
}
