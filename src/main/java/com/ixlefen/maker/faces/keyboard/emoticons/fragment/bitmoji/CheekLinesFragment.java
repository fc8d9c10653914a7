/*
 * Drives the cheek lines page: when it becomes visible, it marks cheek lines as the selected view
 * and category and starts a load task. The task clears the list when BaseFragment reports that the
 * face changed for cheeklines. It refills an empty list from the database for the selected face
 * shape, and starts loadEmoji when the subcategory differs.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class CheekLinesFragment extends BaseFragment {

    /**
     * Latest load task; cancelled in onPause.
     */
    AsyncTask loadTask;
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "CheekLinesFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "CheekLinesFragment isVisibleToUser --> " + isVisibleToUser);
        // Stored so onResume can replay the last visibility through onSelectionChanged.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_cheekline;
            Share.SELECTED_CAT = "iv_cheekline";

            resumeTask(loadTask);
            // A new task replaces loadTask on every visible hint, after resumeTask is given the
            // previous one.
            loadItems();
        }
    }

    private void loadItems() {
        Log.e("setUserVisibleHint", "BodyFragment loadItems");
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onPause() {
        Log.e("jordan onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("jordan onresume: ", "onresume");
        onSelectionChanged(userVisible);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean forceReload;

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFaceChanged("cheeklines")) {
                showProgress();
                lst_cheek_lines.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            currentCategory = "cheeklines";

            Log.e("doInBackground: ", "lst_cheek_lines --> " + lst_cheek_lines.size());

            // Refills only an empty list, so a cleared list or a first load fetches, and an
            // unchanged face reuses the existing items.
            if (lst_cheek_lines.size() == 0) {
                showProgress();
                // Database items therefore start at position 1.
                lst_cheek_lines.add(""); // blank first entry
                lst_cheek_lines.addAll(dbAdapter.getAllCheekLines(Share.getSelectedFaceShape()));
            }

            if (isSubCatDifferent("cheeklines")) {
                showProgress();
                // forceReload, always true from loadItems, is passed on to loadEmoji.
                new loadEmoji(lst_cheek_lines, forceReload, Share.SELECTED_CAT).execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        protected void onLoadFinished(Void aVoid) {
            super.onPostExecute(aVoid);

            // The title comes from a string resource, so getContext() must still be non-null when
            // the task finishes.
            catTitleText.setText(getContext().getString(R.string.cheeklines));
        }
    }
}
