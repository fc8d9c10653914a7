/*
 * Loads and shows eyebrow colour choices for the girl avatar. Becoming visible marks the eyebrow
 * view as the edited part under the "eyebrow_color" key and starts a loadEmojiItems task, which
 * onPause cancels. The colour list does not depend on face shape or another part. It is filled
 * from the database once, while it is empty, and no code in this class clears it, so later visits
 * reuse it. loadEmoji is started only when the base class reports a change for "eyebrow_color".
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlEyeBrowColorFragment extends GirlBaseFragment {
    boolean userVisible = false;
    /**
     * Newest load task, cancelled in onPause and passed to resumeTask before loadItems replaces
     * it.
     */
    AsyncTask loadTask;

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    public GirlEyeBrowColorFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EyeBrowColorFragment");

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
        // Replays the visibility saved by setUserVisibleHint so the base class sees it after a
        // pause.
        onVisibleChanged(userVisible);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EyeBrowColorFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_eye_brow;
            Share.SELECTED_CAT = "eyebrow_color";

            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * Forwarded to loadEmoji; loadItems always passes true.
         */
        boolean reloadFlag;

        public loadEmojiItems(boolean reloadFlag) {
            this.reloadFlag = reloadFlag;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            selectedCat = "eyebrow_color";
            // The list is filled only while it is empty, so the database is read on the first
            // visit and the cached colours serve every later one.
            if (lst_EyeBrow_color.size() == 0) {
                lst_EyeBrow_color.addAll(dbAdapter.getEyebrowColor());
                showProgress();
            }

            if (isSubCatChanged("eyebrow_color")) {
                showProgress();
                new GirlEyeBrowColorFragment.loadEmoji(lst_EyeBrow_color, reloadFlag, "eyebrow_color").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            catTitleText.setText(R.string.eyebrows_color);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This only shows progress and clears nothing; doInBackground checks isSubCatChanged
            // again before it starts loadEmoji.
            if (isSubCatChanged("eyebrow_color")){
                showProgress();
            }
        }
    }
}
