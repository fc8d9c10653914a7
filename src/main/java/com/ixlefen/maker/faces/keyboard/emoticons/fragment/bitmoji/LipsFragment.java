/*
 * Shows the lips picker page: when visible it sets the lips view and "iv_lips" category and starts
 * loadEmojiItems. The task clears the cached lips list if isFaceChanged reports a change and
 * refills it from the database for the current face shape while it is empty, logging the count. It
 * passes the list to the inherited loadEmoji task when isSubCatDifferent allows, and sets the
 * title when done.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class LipsFragment extends BaseFragment {

    AsyncTask loadTask;
    /**
     * Last visibility hint, false by default, replayed through onSelectionChanged in onResume.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","LipsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        Log.e("setUserVisibleHint","LipsFragment isVisibleToUser --> "+isVisibleToUser);

        userVisible = isVisibleToUser;
        if(isVisibleToUser)
        {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_lips;
            Share.SELECTED_CAT = "iv_lips";

            // The previous task goes to resumeTask before loadItems stores a new one in loadTask.
            resumeTask(loadTask);
            loadItems();

        }
    }

    private void loadItems()
    {
        loadTask = new LipsFragment.loadEmojiItems(true).execute();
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

            if (isFaceChanged("lips")) {
                showProgress();
                // Clearing on the UI thread before doInBackground makes its size check refetch
                // lips for the new face shape.
                lst_Lips.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            currentCategory = "lips";

            if (lst_Lips.size() == 0) {
                showProgress();

                // No empty entry is placed first, so index 0 is the first lips row; an empty
                // result leaves the list empty, and it is queried again on the next load.
                lst_Lips.addAll(dbAdapter.getAllLips(Share.getSelectedFaceShape()));

                Log.e("LipsFragment","loadEmojiItems lst_Lips --> "+lst_Lips.size());
            }

            if (isSubCatDifferent("lips")) {
                showProgress();

                new LipsFragment.loadEmoji(lst_Lips, firstLoad, Share.SELECTED_CAT).execute();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Reached on the UI thread only if the task was not cancelled.
            catTitleText.setText(getContext().getString(R.string.lips));
        }
    }
}
