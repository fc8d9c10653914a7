/*
 * Loads and shows the eyebrow colour options when this page becomes visible. Becoming visible
 * writes the shared selected view and category, then starts a background load. That load fills the
 * colour list from the database the first time and hands it to loadEmoji. Pausing cancels the
 * load, and resuming passes the last visibility hint to onSelectionChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class EyeBrowColorFragment extends BaseFragment {

    /**
     * Most recent load started by loadItems; cancelled in onPause and passed to resumeTask on the
     * next visible hint.
     */
    AsyncTask loadTask;
    /**
     * Last visibility hint, replayed through onSelectionChanged in onResume.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyeBrowColorFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EyeBrowColorFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_eye_brow;
            Share.SELECTED_CAT = "eyebrow_color";
            // The previous task is passed to resumeTask before loadItems overwrites the field with
            // a new one.
            resumeTask(loadTask);
            loadItems();
        }

    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean reload;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isSubCatDifferent("eyebrow_color")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            currentCategory = "eyebrow_color";
            // The colour list is queried only while it is empty, so later loads reuse the rows
            // already fetched.
            if (lst_EyeBrow_color.size() == 0) {
                lst_EyeBrow_color.addAll(dbAdapter.getEyebrowColor());
                showProgress();
            }
            if (isSubCatDifferent("eyebrow_color")) {
                showProgress();
                // Here the reload flag is passed on to loadEmoji, together with the category set
                // in setUserVisibleHint.
                new loadEmoji(lst_EyeBrow_color, reload, Share.SELECTED_CAT).execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showTitle(aVoid);
        }

        /**
         * Called from onPostExecute, which runs on the main thread, so the title view can be set
         * here.
         */
        protected void showTitle(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(getContext().getString(R.string.eyebrows_color));
        }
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
        onSelectionChanged(userVisible);
    }
}
