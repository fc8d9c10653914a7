/*
 * Shows lip choices in the boy avatar maker. When the page becomes visible, it sets the shared
 * selected view and category, then runs a background task. onPreExecute clears the shared lip list
 * when the face changed. doInBackground refills the list for the current face shape and starts
 * loadEmoji when the sub-category changed. onPause cancels the task, and onResume passes the
 * stored visibility to onLoadingChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class LipsFragment extends BaseFragment {

    /**
     * Last started load, kept so that cancelTask and resumeTask can act on it. It is null before
     * the page is first shown.
     */
    AsyncTask loadTask;
    boolean visibleToUser = false;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.e("onCreate", "LipsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "LipsFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) return;

        BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_lips;
        Share.SELECTED_CAT = "iv_lips";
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
            // Clearing here makes the size check in doInBackground reload lips for the new face
            // shape instead of keeping the old ones.
            if (isFaceChanged("lips")) {
                showProgress();
                lst_Lips.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            selectedCat = "lips";
            if (lst_Lips.size() == 0) {
                showProgress();
                // Unlike head lines and head wear, no leading empty entry is added, so database
                // lip n sits at index n.
                lst_Lips.addAll(dbAdapter.getAllLips(Share.getSelectedFaceShape()));
                Log.e("LipsFragment", "loadEmojiItems lst_Lips --> " + lst_Lips.size());
            }
            // The shared list is handed to loadEmoji only when the sub-category changed.
            // Otherwise, the already loaded items stay as they are.
            if (isSubCatChanged("lips")) {
                showProgress();
                new loadEmoji(lst_Lips, forceReload, "iv_lips").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Sets only the title on the main thread, with no empty-result message for this page.
            catTitleView.setText(R.string.lips);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
