/*
 * Shows the headwear picker page: on becoming visible it sets the headwear view and "iv_headwear"
 * category and starts loadEmojiItems. That task drops the cached headwear list when isFaceChanged
 * reports a change and refills it for the current face shape. It passes the list to the inherited
 * loadEmoji task when isSubCatDifferent allows, then sets the title; onPause hands the task to
 * cancelTask.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class HeadWearFragment extends BaseFragment {

    AsyncTask loadTask;
    /**
     * Last visibility hint, replayed in onResume.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","HeadWearFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","HeadWearFragment isVisibleToUser --> "+isVisibleToUser);
        userVisible = isVisibleToUser;
        if(isVisibleToUser)
        {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_headwear;
            Share.SELECTED_CAT = "iv_headwear";

            // resumeTask receives the previous task before loadItems overwrites loadTask.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems()
    {
        loadTask = new HeadWearFragment.loadEmojiItems(true).execute();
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
        onSelectionChanged(userVisible);

    }


    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * Forwarded unchanged to loadEmoji; loadItems always passes true.
         */
        boolean firstLoad;

        public loadEmojiItems(boolean firstLoad) {
            this.firstLoad = firstLoad;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isFaceChanged("head_wear")) {
                showProgress();
                // Emptying the list here, before doInBackground runs, makes the size check there
                // reload headwear for the new face shape.
                lst_headwear.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            currentCategory = "head_wear";

            if (lst_headwear.size() == 0) {
                showProgress();
                // Index 0 holds an empty string ahead of the database rows, so three headwear rows
                // yield four entries.
                lst_headwear.add("");
                lst_headwear.addAll(dbAdapter.getAllHeadwear(Share.getSelectedFaceShape()));
            }

            if (isSubCatDifferent("head_wear")) {
                showProgress();
                new HeadWearFragment.loadEmoji(lst_headwear, firstLoad, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread only when the task finished without being cancelled; it sets
            // the title and nothing else.
            catTitleText.setText(getContext().getString(R.string.head_wear));
        }
    }


}
