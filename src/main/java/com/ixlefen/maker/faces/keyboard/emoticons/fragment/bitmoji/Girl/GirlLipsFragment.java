/*
 * Loads the lip choices for the selected face shape and hands them to a loadEmoji task under the
 * "iv_lips" category each time the page becomes visible. setUserVisibleHint writes the shared
 * selection globals and starts loadEmojiItems. Its onPreExecute clears the shared lip list when
 * isFaceChanged reports a change for "lips", and doInBackground refills an empty list from
 * dbAdapter. onPause cancels the task, and onResume replays the stored visibility flag.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlLipsFragment extends GirlBaseFragment {

    /**
     * Holds the latest load task, which onPause cancels. It stays null until the page is first
     * shown.
     */
    AsyncTask loadTask;
    boolean visibleToUser = false;

    private void loadItems() {
        this.loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "LipsFragment");
    }

    @Override
    public void onPause() {
        Log.e("bansi onPause: ", "onPause");
        cancelTask(this.loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("bansi onresume: ", "onresume");
        onVisibleChanged(this.visibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "LipsFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (this.visibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_lips;
            Share.SELECTED_CAT = "iv_lips";
            // resumeTask receives the old task before loadItems stores the new one.
            resumeTask(this.loadTask);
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
            if (GirlLipsFragment.this.isFaceChanged("lips")) {
                showProgress();
                // Clearing here forces doInBackground to query lips for the new face shape.
                // Without it, rows for the old shape would stay in the shared list.
                lst_Lips.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            GirlLipsFragment.this.selectedCat = "lips";
            // The list is only filled from an empty state. For example, if the face is unchanged
            // and the list already holds rows, no query runs and those rows are passed on as they
            // are.
            if (GirlLipsFragment.lst_Lips.size() == 0) {
                showProgress();
                lst_Lips.addAll(GirlLipsFragment.this.dbAdapter.getAllLips(Share.getSelectedFaceShape()));
                Log.e("LipsFragment", "loadEmojiItems lst_Lips --> " + GirlLipsFragment.lst_Lips.size());
            }
            // The loader starts only for a changed "lips" sub-category and receives "iv_lips",
            // matching Share.SELECTED_CAT.
            if (GirlLipsFragment.this.isSubCatChanged("lips")) {
                showProgress();
                new loadEmoji(lst_Lips, this.forceReload, "iv_lips").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GirlLipsFragment.this.catTitleText.setText(R.string.lips);
        }
    }
}
