/*
 * Selects the skin-tone page and starts a loadEmojiTone task for it when the page becomes visible.
 * setUserVisibleHint writes the shared selection globals and starts loadEmojiItems. That task asks
 * dbAdapter for skin tones while ary_face_color is empty, then starts the tone loader when the
 * "skin" sub-category has changed, and finally sets the title. onPause cancels the task, and
 * onResume replays the stored visibility flag through onVisibleChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlSkinToneFragment extends GirlBaseFragment {

    /**
     * Holds the latest load task, which onPause cancels. It is null before the first show.
     */
    AsyncTask loadTask;
    boolean visibleToUser = false;

    private void loadItems() {
        this.loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onAttach(Context context) {
        // Only delegates to the base class.
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "SkinToneFragment");
    }

    @Override
    public void onPause() {
        Log.e("bansi onPause: ", "onPause");
        cancelTask(this.loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("bansi onresume: ", "onresume");
        onVisibleChanged(this.visibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "SkinToneFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (this.visibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_skin_tone;
            Share.SELECTED_CAT = "skin_tone";
            // The old task goes to resumeTask before loadItems stores a new one.
            resumeTask(this.loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean forceReload;

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress is shown here, on the UI thread, only for a changed "skin" sub-category.
            // doInBackground shows none.
            if (GirlSkinToneFragment.this.isSubCatChanged("skin")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // selectedCat and isSubCatChanged use "skin", while Share.SELECTED_CAT and the tone
            // loader use "skin_tone". A change to either key has to keep this split.
            GirlSkinToneFragment.this.selectedCat = "skin";
            // The database is queried when ary_face_color is null or empty.
            if (ary_face_color == null || ary_face_color.length == 0) {
                GirlSkinToneFragment.this.dbAdapter.getSkinTone();
            }
            if (GirlSkinToneFragment.this.isSubCatChanged("skin")) {
                // Runs only for a changed "skin" sub-category. The page's own category is passed
                // directly, so a tab switch in between does not change it.
                new loadEmojiTone(this.forceReload, "skin_tone").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the background step, so the title is set after any
            // loader has been started.
            GirlSkinToneFragment.this.catTitleText.setText(R.string.skin_tone);
        }
    }
}
