/*
 * Shows the headline picker page: on becoming visible it sets the headline view and "iv_headline"
 * category, then runs loadEmojiItems. The task clears the cached headline list when isFaceChanged
 * reports a change, reloads it for the current face shape while it is empty, passes it to the
 * inherited loadEmoji task when isSubCatDifferent allows, and sets the page title.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class HeadLinesFragment extends BaseFragment {

    AsyncTask loadTask;
    /**
     * Last visibility hint, replayed through onSelectionChanged in onResume.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","HeadLinesFragment");
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        Log.e("setUserVisibleHint","HeadLinesFragment isVisibleToUser --> "+isVisibleToUser);

        userVisible = isVisibleToUser;
        if(isVisibleToUser)
        {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_headline;
            Share.SELECTED_CAT = "iv_headline";

            resumeTask(loadTask);
            loadItems();

        }
    }

    private void loadItems()
    {
        Log.e("setUserVisibleHint","HeadLinesFragment loadItems");

        loadTask = new HeadLinesFragment.loadEmojiItems(true).execute();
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

        boolean firstLoad;

        public loadEmojiItems(boolean firstLoad) {
            this.firstLoad = firstLoad;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isFaceChanged("headlines")) {
                showProgress();

                // Clearing here, on the UI thread before doInBackground starts, is what makes the
                // size check there reload headlines for the new face shape.
                lst_head_lines.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            currentCategory = "headlines";


            if (lst_head_lines.size() == 0) {
                showProgress();

                // An empty string sits at index 0 ahead of the database rows, so n headlines
                // become n + 1 entries.
                lst_head_lines.add("");
                lst_head_lines.addAll(dbAdapter.getAllHeadLines(Share.getSelectedFaceShape()));
            }

            if (isSubCatDifferent("headlines")) {
                showProgress();
                // firstLoad is true for every task created by loadItems.
                new HeadLinesFragment.loadEmoji(lst_head_lines, firstLoad, Share.SELECTED_CAT).execute();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread after doInBackground returns, and only if the task was not
            // cancelled.
            catTitleText.setText(getContext().getString(R.string.headlines));
        }
    }
}
