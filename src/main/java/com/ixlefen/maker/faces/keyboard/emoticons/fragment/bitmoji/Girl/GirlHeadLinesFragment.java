/*
 * Loads the head line choices for the girl avatar editor whenever this page becomes visible.
 * setUserVisibleHint records the hint, marks the head line view and category, and starts
 * loadEmojiItems through loadItems. onPreExecute empties the inherited lst_head_lines after a face
 * change, and doInBackground refills an empty list for the current face shape. It then starts
 * loadEmoji only when the headlines sub category changed. onPostExecute sets the title, and
 * onPause cancels the task.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlHeadLinesFragment extends GirlBaseFragment {

    /**
     * Last visibility hint; onResume passes it to onVisibleChanged.
     */
    boolean visibleToUser = false;
    AsyncTask loadTask;

    private void loadItems() {
        Log.e("setUserVisibleHint", "HeadLinesFragment loadItems");
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "HeadLinesFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        // Stops the current load when the page pauses; onResume replays the hint.
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("alex onresume: ", "onresume");
        onVisibleChanged(visibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HeadLinesFragment isVisibleToUser --> " + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_headline;
            Share.SELECTED_CAT = "iv_headline";
            // resumeTask gets the previous task, since loadItems replaces loadTask right after.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean forceReload;

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a face change clears the list; the head lines are queried per face shape.
            if (isFaceChanged("headlines")) {
                showProgress();
                lst_head_lines.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            selectedCat = "headlines";
            if (lst_head_lines.size() == 0) {
                showProgress();
                // An empty first entry precedes the database rows, so 8 rows from getAllHeadLines
                // give 9 entries.
                lst_head_lines.add("");
                lst_head_lines.addAll(dbAdapter.getAllHeadLines(Share.getSelectedFaceShape()));
            }

            if (isSubCatChanged("headlines")) {
                showProgress();
                // forceReload is always true here, because loadItems builds the task with true.
                new loadEmoji(lst_head_lines, forceReload, "iv_headline").execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(R.string.headlines);
        }
    }

}
