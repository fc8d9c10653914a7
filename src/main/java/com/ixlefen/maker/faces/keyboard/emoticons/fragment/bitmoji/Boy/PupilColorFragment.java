/*
 * Eye-colour tab: on becoming visible it selects the eyes view and the "pupil" category and runs
 * an AsyncTask. That task loads pupil colours from the database into the inherited lst_pupil_color
 * and passes them to loadEmoji when isSubCatChanged("pupil") reports a change. Unlike the nose
 * tab, the query takes no face shape and the list is never cleared here, so it is fetched only
 * while empty. onPause cancels the task and onResume replays the stored visibility.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class PupilColorFragment extends BaseFragment {

    /**
     * Stored on each hint so onResume can pass it to onLoadingChanged.
     */
    boolean visibleToUser = false;

    AsyncTask loadTask;

    public PupilColorFragment() {

    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "PupilColorFragment");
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
        Log.e("setUserVisibleHint", "PupilColorFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_eyes;
            Share.SELECTED_CAT = "pupil";
            // The previous task goes to resumeTask before loadItems starts a new one.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean reload;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected Void doInBackground(Void... params) {
            selectedCat = "pupil";
            if (lst_pupil_color.size() == 0) {
                showProgress();
                lst_pupil_color.addAll(dbAdapter.getPupilColor());
            }

            if (isSubCatChanged("pupil")) {
                showProgress();
                new loadEmoji(lst_pupil_color, reload, "pupil").execute();
            }

            return null;
        }

        /**
         * Progress is shown before the background step whenever the subcategory changed;
         * doInBackground checks the same condition again before launching loadEmoji.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isSubCatChanged("pupil")) {
                showProgress();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The title is set from a resource id once the background step returns.
            catTitleView.setText(R.string.eyes_color);
        }
    }
}
