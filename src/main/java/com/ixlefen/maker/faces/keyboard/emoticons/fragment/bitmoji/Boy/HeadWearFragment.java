/*
 * Shows head-wear choices in the boy avatar maker. When the page becomes visible, it sets the
 * shared selected view and category, then runs a background task. onPreExecute empties the shared
 * head-wear list when the face changed. doInBackground refills the list for the current face shape
 * and starts loadEmoji when the sub-category changed. onPause cancels the task, and onResume
 * passes the stored visibility to onLoadingChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class HeadWearFragment extends BaseFragment {

    /**
     * Last started load, used by resumeTask on the next visible call and by cancelTask in onPause.
     */
    AsyncTask loadTask;
    boolean visibleToUser = false;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.e("onCreate", "HeadWearFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HeadWearFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) return;

        BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_headwear;
        Share.SELECTED_CAT = "iv_headwear";
        resumeTask(loadTask);
        loadItems();
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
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
        onLoadingChanged(visibleToUser);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean forceReload;

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Emptying the list before the background step forces the refill below, so items from
            // the previous face shape are not reused.
            if (isFaceChanged("head_wear")) {
                showProgress();
                lst_headwear.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            selectedCat = "head_wear";
            if (lst_headwear.size() == 0) {
                showProgress();
                // An empty string is placed first, so database head-wear item n sits at index n+1
                // of the shared list.
                lst_headwear.add("");
                lst_headwear.addAll(dbAdapter.getAllHeadwear(Share.getSelectedFaceShape()));
            }
            if (isSubCatChanged("head_wear")) {
                showProgress();
                new loadEmoji(lst_headwear, forceReload, "iv_headwear").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only the title is updated after the load, and it runs on the main thread.
            catTitleView.setText(R.string.head_wear);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
