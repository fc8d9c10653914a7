/*
 * Loads and shows cheek line choices for the girl avatar, keyed to the selected face shape.
 * Becoming visible marks cheek lines as the edited part and starts a loadEmojiItems task; onPause
 * cancels it and onResume replays the last visibility. The task's onPreExecute clears the list
 * when isFaceChanged reports a change, doInBackground refills an empty list from the database, and
 * loadEmoji is started under "iv_cheekline" when the sub-category changed.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlCheekLinesFragment extends GirlBaseFragment {

    boolean userVisible = false;
    /**
     * The newest load task, cancelled in onPause and passed to resumeTask before loadItems
     * replaces it.
     */
    AsyncTask loadTask;

    private void loadItems() {
        Log.e("setUserVisibleHint", "BodyFragment loadItems");

        loadTask = new loadEmojiItems(true).execute();

    }

    public GirlCheekLinesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "CheekLinesFragment");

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

        // Unlike the body and cloth tabs, visibility is replayed on every resume, with no
        // RestartApp check.
        onVisibleChanged(userVisible);


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "CheekLinesFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_cheekline;
            Share.SELECTED_CAT = "iv_cheekline";

            resumeTask(loadTask);
            loadItems();

        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * Passed through to loadEmoji; loadItems always builds the task with true.
         */
        boolean reloadFlag;

        public loadEmojiItems(boolean reloadFlag) {
            this.reloadFlag = reloadFlag;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            selectedCat = "cheeklines";
            Log.e("doInBackground: ", "lst_cheek_lines --> " + lst_cheek_lines.size());

            // The list acts as a cache: it is queried only when empty, which is on the first load
            // or after onPreExecute cleared it for a new face shape.
            if (lst_cheek_lines.size() == 0) {
                showProgress();
                // An empty string goes at position 0, ahead of the database rows, moving each row
                // up one place; e.g. 8 stored cheek lines give a list of 9.
                lst_cheek_lines.add("");
                lst_cheek_lines.addAll(dbAdapter.getAllCheekLines(Share.getSelectedFaceShape()));
            }

            if (isSubCatChanged("cheeklines")) {
                showProgress();
                new GirlCheekLinesFragment.loadEmoji(lst_cheek_lines, reloadFlag, "iv_cheekline").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            catTitleText.setText(R.string.cheeklines);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing here on the UI thread, before doInBackground, makes its size check reload
            // the lines for the new face shape.
            if (isFaceChanged("cheeklines")) {
                showProgress();
                lst_cheek_lines.clear();
            }

        }
    }
}
