/*
 * One tab of the boy bitmoji maker. When it becomes visible, it marks the nose view and the
 * "iv_nose" category as selected and starts an AsyncTask. That task fills the inherited lst_Nose
 * from the database for the current face shape and hands it to loadEmoji. onPreExecute clears the
 * list when the face has changed, so doInBackground fetches it again. onPause cancels the running
 * task, and onResume replays the last visibility through onLoadingChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class NoseFragment extends BaseFragment {

    /**
     * Last value from setUserVisibleHint, replayed into onLoadingChanged on resume.
     */
    boolean visibleToUser = false;
    /**
     * Most recent load task, replaced on each visible hint and cancelled in onPause.
     */
    AsyncTask loadTask;

    public NoseFragment() {

    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "NoseFragment");
    }

    @Override
    public void onPause() {
        Log.e("bansi onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("bansi onresume: ", "onresume");
        onLoadingChanged(visibleToUser);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "NoseFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // resumeTask is given the previous task before loadItems replaces it with a new one.
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_nose;
            Share.SELECTED_CAT = "iv_nose";
            resumeTask(loadTask);
            loadItems();
        }

    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean reload;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        /**
         * The list is fetched only while empty, and loadEmoji runs only when
         * isSubCatChanged("nose") reports a change. A repeat visit with the same face and
         * subcategory therefore skips both the query and loadEmoji.
         */
        @Override
        protected Void doInBackground(Void... params) {
            selectedCat = "nose";
            if (lst_Nose.size() == 0) {
                showProgress();
                lst_Nose.addAll(dbAdapter.getAllNose(Share.getSelectedFaceShape()));
                Log.e("NoseFragment", "loadEmojiItems lst_Nose --> " + lst_Nose.size());
            }
            if (isSubCatChanged("nose")) {
                showProgress();
                new loadEmoji(lst_Nose, reload, "iv_nose").execute();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isFaceChanged("nose")) {
                showProgress();
                lst_Nose.clear();
            }
        }

        /**
         * The title is set only while the fragment still has a context.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getContext() != null) {
                catTitleView.setText(getContext().getString(R.string.nose));
            }
        }
    }
}
