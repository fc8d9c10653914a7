/*
 * Loads the pupil colour choices and hands them to a loadEmoji task under the "pupil" category
 * when the page becomes visible. Unlike the face-part pages, nothing here clears the shared colour
 * list, so it is read from dbAdapter only while it is empty. setUserVisibleHint writes the shared
 * selection globals and starts loadEmojiItems. onPause cancels the task, and onResume replays the
 * stored visibility flag through onVisibleChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlPupilColorFragment extends GirlBaseFragment {

    /**
     * Holds the most recent load task, which onPause cancels. It is null until the page is shown.
     */
    AsyncTask loadTask;
    boolean visibleToUser = false;

    private void loadItems() {
        this.loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "PupilColorFragment");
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
        Log.e("setUserVisibleHint", "PupilColorFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (this.visibleToUser) {
            // This page selects the eyes view, and onPostExecute uses the eyes_color title.
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_eyes;
            Share.SELECTED_CAT = "pupil";
            // resumeTask sees the previous task before loadItems replaces it.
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
            if (GirlPupilColorFragment.this.isSubCatChanged("pupil")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            GirlPupilColorFragment.this.selectedCat = "pupil";
            // getPupilColor takes no face shape, so a filled list stays valid and is never
            // reloaded here.
            if (GirlPupilColorFragment.lst_pupil_color.size() == 0) {
                showProgress();
                lst_pupil_color.addAll(GirlPupilColorFragment.this.dbAdapter.getPupilColor());
            }
            // "pupil" serves as the sub-category key, as selectedCat and as the loader's category.
            if (GirlPupilColorFragment.this.isSubCatChanged("pupil")) {
                showProgress();
                new loadEmoji(lst_pupil_color, this.forceReload, "pupil").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GirlPupilColorFragment.this.catTitleText.setText(R.string.eyes_color);
        }
    }
}
