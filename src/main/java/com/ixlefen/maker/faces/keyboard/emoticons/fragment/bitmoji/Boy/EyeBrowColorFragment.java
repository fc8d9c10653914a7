/*
 * Lets the user pick an eyebrow color for the boy avatar. When the tab becomes visible, it marks
 * the eyebrow view and the eyebrow_color category as selected, then starts a background task. That
 * task fills the shared lst_EyeBrow_color list from dbAdapter once, and starts loadEmoji when
 * isSubCatChanged reports that the selection differs. The running task is kept in loadTask so
 * onPause can cancel it, and onResume passes the last visibility value to onLoadingChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class EyeBrowColorFragment extends BaseFragment {
    AsyncTask loadTask;
    /**
     * Last value given to setUserVisibleHint; onResume reuses it, so a fragment resumed while
     * off-screen reports false to onLoadingChanged.
     */
    boolean isVisibleToUser = false;
    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyeBrowColorFragment");

    }

    @Override
    public void onPause() {
        Log.e("robin onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("robin onresume: ", "onresume");
        onLoadingChanged(isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EyeBrowColorFragment isVisibleToUser --> " + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Only a visible tab loads; the selection globals are set before the task starts.
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_eye_brow;
            Share.SELECTED_CAT = "eyebrow_color";
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Passed on to the three-argument loadEmoji call.
         */
        boolean is_load;

        public loadEmojiItems(boolean is_load) {
            this.is_load = is_load;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            selectedCat = "eyebrow_color";
            // The list is filled only while it is empty, so later visits reuse the rows already
            // read from the database.
            if (lst_EyeBrow_color.size() == 0) {
                lst_EyeBrow_color.addAll(dbAdapter.getEyebrowColor());
                showProgress();
            }

            if (isSubCatChanged("eyebrow_color")) {
                showProgress();
                new loadEmoji(lst_EyeBrow_color, is_load, "eyebrow_color").execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.eyebrows_color);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isSubCatChanged("eyebrow_color")) {
                showProgress();

            }
        }
    }

}
