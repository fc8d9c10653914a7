/*
 * Loads the facial hair parts for the current face shape and jaw into a shared static list and
 * hands it to loadEmoji when this tab becomes visible. setUserVisibleHint starts a new
 * loadEmojiItems task, and onPause cancels it. The task clears the list when the face or the jaw
 * has changed since the last run, and it refills the list when empty.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class FacialHairFragment extends BaseFragment {
    AsyncTask task;
    boolean visibleToUser = false;
    /**
     * The jaw value seen by the previous load. It starts as null, so the first onPreExecute always
     * clears the list, because equals(null) is false.
     */
    String lastJaw;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","FacialHairFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_facial_hair;
            // The shared key set here is iv_facial_hair, while the change checks below use
            // facial_hair.
            Share.SELECTED_CAT = "iv_facial_hair";
            resumeTask(task);
            loadItems();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "FacialHairFragment");
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        cancelTask(task);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        Log.e("alex onresume: ", "onresume");
        onLoadingChanged(visibleToUser);
    }

    private void loadItems() {
        task = new FacialHairFragment.loadEmojiItems(true).execute(new Void[0]);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean reload = false;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on a face or jaw change makes doInBackground re-query with the current face
            // shape and jaw.
            String jaw = String.valueOf(BoyBaseActivity.map_selected_cat.get("jaw"));
            if (isFaceChanged("facial_hair") || !jaw.equals(lastJaw)) {
                BaseFragment.showProgress();
                BaseFragment.lst_Facial_Hair.clear();
            }
            // Recorded after the check, so the next run compares against this jaw.
            lastJaw = jaw;
        }

        protected Void doInBackground(Void... params) {
            selectedCat = "facial_hair";
            if (BaseFragment.lst_Facial_Hair.size() == 0) {
                BaseFragment.showProgress();
                // An empty string sits at index 0, ahead of the rows queried for the current face
                // shape and jaw.
                BaseFragment.lst_Facial_Hair.add("");
                BaseFragment.lst_Facial_Hair.addAll(dbAdapter.getAllFacialHair(Share.getSelectedFaceShape(), BoyBaseActivity.map_selected_cat.get("jaw")));
            }
            // loadEmoji starts only when isSubCatChanged reports a change, and receives the reload
            // flag, which loadItems always sets to true.
            if (isSubCatChanged("facial_hair")) {
                BaseFragment.showProgress();
                new loadEmoji(BaseFragment.lst_Facial_Hair, reload, "iv_facial_hair").execute(new Void[0]);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            catTitleView.setText(R.string.facial_hair);
        }
    }
}
