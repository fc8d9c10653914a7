/*
 * One tab of the face maker that loads the nose shapes that fit the selected face shape. When the
 * tab becomes visible, it marks the nose as the selected view and category, passes the previous
 * load task to resumeTask and starts a new loadEmojiItems. That task empties the cached lst_Nose
 * when isFaceChanged reports a change, refills it from the database for
 * Share.getSelectedFaceShape(), and starts loadEmoji only when isSubCatDifferent("nose") is true.
 * onPause cancels the current task, and onResume replays onSelectionChanged with the last
 * visibility.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class NoseFragment extends BaseFragment {
    AsyncTask loadTask;
    /**
     * Last value passed to setUserVisibleHint, kept so onResume can pass the same visibility to
     * onSelectionChanged.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "NoseFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "NoseFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_nose;
            Share.SELECTED_CAT = "iv_nose";

            // resumeTask gets the task from the previous visit, which is null the first time,
            // before loadItems replaces it.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems() {
        // Each visit builds a new task with forceReload true, and that flag is passed on to
        // loadEmoji.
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
            // Nose items depend on the face shape, so drop the cached list when it changed
            if (isFaceChanged("nose")) {
                showProgress();
                lst_Nose.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            currentCategory = "nose";
            // The database is read only when the list is empty, so going back to the tab with the
            // same face shape reuses the cached items.
            if (lst_Nose.size() == 0) {
                showProgress();
                lst_Nose.addAll(dbAdapter.getAllNose(Share.getSelectedFaceShape()));
                Log.e("NoseFragment", "loadEmojiItems lst_Nose --> " + lst_Nose.size());
            }

            if (isSubCatDifferent("nose")) {
                showProgress();
                // The nose category is passed directly, so a tab switch in between does not change
                // it.
                new loadEmoji(lst_Nose, forceReload, "iv_nose").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the background step, setting the category title to the
            // nose string.
            catTitleText.setText(getContext().getString(R.string.nose));
        }
    }
}
