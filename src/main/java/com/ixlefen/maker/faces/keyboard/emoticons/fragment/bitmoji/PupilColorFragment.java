/*
 * One tab of the face maker that loads pupil colours for the eye view. When the tab becomes
 * visible, it sets SELECTED_VIEW to view_eyes and SELECTED_CAT to "pupil", passes the previous
 * task to resumeTask and starts a new loadEmojiItems. The task fills lst_pupil_color from
 * getPupilColor only while the list is empty, with no face-shape check, and starts loadEmoji only
 * when isSubCatDifferent("pupil") is true. onPause cancels the task, and onResume replays
 * onSelectionChanged with the last visibility.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class PupilColorFragment extends BaseFragment {
    AsyncTask loadTask;
    /**
     * Holds the last visibility passed to setUserVisibleHint, for use in onResume.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "PupilColorFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "PupilColorFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // The pupil tab reuses the eyes view as its selected view and has no view of its own.
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_eyes;
            Share.SELECTED_CAT = "pupil";

            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems() {
        // Each visit starts a new task with forceReload true, which loadEmoji receives.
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
            // Shows progress on the UI thread before the background step; doInBackground calls
            // isSubCatDifferent again before it starts loadEmoji.
            if (isSubCatDifferent("pupil")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            currentCategory = "pupil";

            // The colour list loads only once; after that it is reused on every visit.
            if (lst_pupil_color.size() == 0) {
                showProgress();
                lst_pupil_color.addAll(dbAdapter.getPupilColor());
            }
            if (isSubCatDifferent("pupil")) {
                showProgress();
                // Uses this tab's own category, whatever tab is selected when this runs.
                new loadEmoji(lst_pupil_color, forceReload, "pupil").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Sets the title to the eyes colour string after loading finishes.
            catTitleText.setText(getContext().getString(R.string.eyes_color));
        }
    }
}
