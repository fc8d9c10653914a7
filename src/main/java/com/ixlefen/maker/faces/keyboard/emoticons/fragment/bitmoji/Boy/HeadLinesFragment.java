/*
 * Shows the head-line choices of the boy avatar maker. When the page becomes visible, it sets the
 * shared selected view and category, then runs a background task. onPreExecute clears the shared
 * head-line list when the face changed. doInBackground refills the list for the current face shape
 * and starts loadEmoji when the sub-category changed. onPause cancels the task through cancelTask,
 * and onResume passes the stored visibility to onLoadingChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class HeadLinesFragment extends BaseFragment {

    /**
     * Last started load, kept so that resumeTask and cancelTask can act on it. It is null before
     * the first visible call.
     */
    AsyncTask loadTask;
    boolean visibleToUser = false;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.e("onCreate", "HeadLinesFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HeadLinesFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) return;

        BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_headline;
        Share.SELECTED_CAT = "iv_headline";
        resumeTask(loadTask);
        loadItems();
    }

    private void loadItems() {
        Log.e("setUserVisibleHint", "HeadLinesFragment loadItems");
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
            // Clearing here, before doInBackground runs, makes the size check below refill the
            // list for the new face shape. Without it, items for the old face would stay.
            if (isFaceChanged("headlines")) {
                showProgress();
                lst_head_lines.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            selectedCat = "headlines";
            if (lst_head_lines.size() == 0) {
                showProgress();
                // An empty string goes in ahead of the database rows, so database head line n sits
                // at index n+1.
                lst_head_lines.add("");
                lst_head_lines.addAll(dbAdapter.getAllHeadLines(Share.getSelectedFaceShape()));
            }
            if (isSubCatChanged("headlines")) {
                showProgress();
                new loadEmoji(lst_head_lines, forceReload, "iv_headline").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only the title is set after loading. Unlike the hair-treatment page, there is no
            // separate empty-result message here.
            catTitleView.setText(R.string.headlines);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
