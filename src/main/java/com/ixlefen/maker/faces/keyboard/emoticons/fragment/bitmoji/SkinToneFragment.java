/*
 * One tab of the face maker that loads skin tones. When the tab becomes visible, it marks
 * view_skin_tone and "skin_tone" as the selection, passes the previous task to resumeTask and
 * starts a new loadEmojiItems. That task sets currentCategory to "skin", calls
 * dbAdapter.getSkinTone() while ary_face_color is a non-null, empty array, and starts
 * loadEmojiTone when isSubCatDifferent("skin") is true. onPause cancels the task, and onResume
 * replays onSelectionChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class SkinToneFragment extends BaseFragment {
    AsyncTask loadTask;
    /**
     * Last visibility passed to setUserVisibleHint, passed to onSelectionChanged in onResume.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "SkinToneFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "SkinToneFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_skin_tone;
            Share.SELECTED_CAT = "skin_tone";
            // resumeTask receives the previous task, null on the first visit, before loadItems
            // replaces it.
            resumeTask(loadTask);
            loadItems();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
            // Checked on the UI thread to show progress; doInBackground calls isSubCatDifferent
            // again before starting the tone loader.
            if (isSubCatDifferent("skin")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The category key here is "skin", while SELECTED_CAT holds "skin_tone".
            currentCategory = "skin";

            // getSkinTone is called only when the array exists but is empty; a null array skips
            // the call.
            if (ary_face_color != null && ary_face_color.length == 0) {
                dbAdapter.getSkinTone();
            }

            if (isSubCatDifferent("skin")) {
                // The category comes from Share.SELECTED_CAT as read when this background step
                // runs, not from a fixed value.
                new loadEmojiTone(forceReload, Share.SELECTED_CAT).execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Sets the title to the skin tone string once the background step returns.
            catTitleText.setText(getContext().getString(R.string.skin_tone));
        }
    }
}
