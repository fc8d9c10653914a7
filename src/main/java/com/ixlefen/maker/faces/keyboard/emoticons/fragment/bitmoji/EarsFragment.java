/*
 * Drives the ears page. When it becomes visible, it sets ears as the selected view and category
 * and starts a load task. That task clears the list when BaseFragment reports a face change,
 * refills an empty list with ears for the selected face shape, and starts loadEmoji when the
 * subcategory differs.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class EarsFragment extends BaseFragment {

    AsyncTask loadTask;
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EarsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EarsFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_ears;
            // Unlike the body, cloth and cheek line pages, the category key is plain ears rather
            // than an iv_ prefixed id.
            Share.SELECTED_CAT = "ears";

            resumeTask(loadTask);
            // loadTask is overwritten with a new task after resumeTask is given the old one.
            loadItems();
        }
    }

    private void loadItems() {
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
        // Replays the last visibility hint on every resume, with no restart check.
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
            if (isFaceChanged("ears")) {
                showProgress();
                lst_Ears.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            currentCategory = "ears";

            // A list kept from an earlier load with an unchanged face is reused without a database
            // query.
            if (lst_Ears.size() == 0) {
                showProgress();
                lst_Ears.addAll(dbAdapter.getAllEars(Share.getSelectedFaceShape()));
            }

            if (isSubCatDifferent("ears")) {
                showProgress();
                // forceReload is not passed here, so loadEmoji gets only the list and category.
                new loadEmoji(lst_Ears, Share.SELECTED_CAT).execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        protected void onLoadFinished(Void aVoid) {
            super.onPostExecute(aVoid);

            // Needs a non-null getContext() when the task finishes.
            catTitleText.setText(getContext().getString(R.string.ears));
        }
    }
}
