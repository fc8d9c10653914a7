/*
 * Loads the nose choices that match the selected face shape and hands them to a loadEmoji task
 * under the "iv_nose" category when the page becomes visible. setUserVisibleHint writes the shared
 * selection globals and starts loadEmojiItems. In onPreExecute, the task empties the shared nose
 * list if isFaceChanged reports a change for "nose". In the background it refills an empty list
 * from dbAdapter and starts the loader for a changed sub-category. onPause cancels the task, and
 * onResume replays the stored visibility flag.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlNoseFragment extends GirlBaseFragment {

    /**
     * Holds the current load task, which onPause passes to cancelTask. It is null before the first
     * visible hint.
     */
    AsyncTask loadTask;
    boolean visibleToUser = false;

    private void loadItems() {
        this.loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "NoseFragment");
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
        Log.e("setUserVisibleHint", "NoseFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (this.visibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_nose;
            Share.SELECTED_CAT = "iv_nose";
            // The earlier task goes to resumeTask first. loadItems then replaces the field with a
            // new task.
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
            if (GirlNoseFragment.this.isFaceChanged("nose")) {
                showProgress();
                // Emptying the list is what makes the size check below reload noses for the new
                // face shape.
                lst_Nose.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            GirlNoseFragment.this.selectedCat = "nose";
            // Only an empty list is queried, so repeated visits with the same face reuse the
            // class-level rows.
            if (GirlNoseFragment.lst_Nose.size() == 0) {
                showProgress();
                lst_Nose.addAll(GirlNoseFragment.this.dbAdapter.getAllNose(Share.getSelectedFaceShape()));
                Log.e("NoseFragment", "loadEmojiItems lst_Nose --> " + GirlNoseFragment.lst_Nose.size());
            }
            // The "nose" key gates the loader, which is given "iv_nose", the value also written to
            // Share.SELECTED_CAT.
            if (GirlNoseFragment.this.isSubCatChanged("nose")) {
                showProgress();
                new loadEmoji(lst_Nose, this.forceReload, "iv_nose").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GirlNoseFragment.this.catTitleText.setText(R.string.nose);
        }
    }
}
