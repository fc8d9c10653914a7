/*
 * Loads the glasses choices for the girl avatar editor each time this page becomes visible.
 * setUserVisibleHint records the hint, marks glasses as the selected view and category, and starts
 * a loadEmojiItems task through loadItems. onPreExecute empties the inherited lst_Glasses after a
 * face change, and doInBackground refills an empty list for the current face shape. It then starts
 * loadEmoji only when the glasses sub category changed. onPause cancels the task and onResume
 * replays the last hint.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlGlassesFragment extends GirlBaseFragment {

    /**
     * Last visibility hint, replayed by onResume; false until the first hint arrives.
     */
    boolean visibleToUser = false;
    AsyncTask loadTask;

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "GlassesFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        // Skips a null or already cancelled task; cancel(true) lets AsyncTask interrupt a running
        // doInBackground.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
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
        Log.e("setUserVisibleHint", "GlassesFragment isVisibleToUser --> " + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_glasses;
            Share.SELECTED_CAT = "iv_glasses";
            // resumeTask acts on the previous task, since loadItems replaces loadTask next.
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
            // Only a face change empties the list here; no other selection is checked for glasses.
            if (isFaceChanged("glasses")) {
                showProgress();
                lst_Glasses.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            selectedCat = "glasses";
            if (lst_Glasses.size() == 0) {
                showProgress();
                // An empty first entry precedes the database rows, so the list holds one more item
                // than getAllGlasses returns: 12 rows give 13 entries.
                lst_Glasses.add("");
                lst_Glasses.addAll(dbAdapter.getAllGlasses(Share.getSelectedFaceShape()));
            }

            if (isSubCatChanged("glasses")) {
                showProgress();
                // forceReload is true here, because loadItems always constructs the task with
                // true.
                new loadEmoji(lst_Glasses, forceReload, "iv_glasses").execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(R.string.glasses);
        }
    }

}
