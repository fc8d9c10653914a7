/*
 * Loads the head-wear choices for the current face shape and passes them to a loadEmoji task under
 * the "iv_headwear" category. setUserVisibleHint writes the shared selection globals and starts
 * loadEmojiItems. When isFaceChanged reports a change for "head_wear", the task's onPreExecute
 * empties the shared list, which makes doInBackground refill it from dbAdapter for
 * Share.getSelectedFaceShape(). onPause cancels the task, and onResume replays the stored
 * visibility flag.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlHeadWearFragment extends GirlBaseFragment {

    /**
     * Holds the latest loadEmojiItems task, which onPause passes to cancelTask. It is null before
     * the first show.
     */
    AsyncTask loadTask;
    boolean visibleToUser = false;

    private void loadItems() {
        this.loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "HeadWearFragment");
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
        Log.e("setUserVisibleHint", "HeadWearFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (this.visibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_headwear;
            Share.SELECTED_CAT = "iv_headwear";
            // The previous task, or null on the first show, goes to resumeTask before loadItems
            // replaces the field.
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
            if (GirlHeadWearFragment.this.isFaceChanged("head_wear")) {
                showProgress();
                // Emptying the list makes the size check in doInBackground true, so rows are
                // reloaded for the new face shape instead of reused.
                lst_headwear.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            GirlHeadWearFragment.this.selectedCat = "head_wear";
            if (GirlHeadWearFragment.lst_headwear.size() == 0) {
                showProgress();
                // An empty entry is added first, so database rows start at index 1. For example,
                // five rows from getAllHeadwear give a list of six entries.
                lst_headwear.add("");
                lst_headwear.addAll(GirlHeadWearFragment.this.dbAdapter.getAllHeadwear(Share.getSelectedFaceShape()));
            }
            // The check uses the "head_wear" key, while the loader gets "iv_headwear", the same
            // value written to Share.SELECTED_CAT.
            if (GirlHeadWearFragment.this.isSubCatChanged("head_wear")) {
                showProgress();
                new loadEmoji(lst_headwear, this.forceReload, "iv_headwear").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GirlHeadWearFragment.this.catTitleText.setText(R.string.head_wear);
        }
    }
}
