/*
 * Loads the facial hair styles for one tab of the maker screen and passes them to loadEmoji with
 * the iv_facial_hair tag. The styles are fetched for the selected face shape and the jaw in
 * map_selected_cat. Each loadEmojiItems run first compares the face and the jaw with the previous
 * run, and on a change clears the shared lst_Facial_Hair so it is refetched. The run then loads
 * the styles and sets the tab title. A visible hint sets the selected view and Share.SELECTED_CAT
 * and starts that task, which onPause cancels.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlFacialHairFragment extends GirlBaseFragment {
    boolean visible = false;
    AsyncTask task;
    /**
     * Holds the jaw seen by the previous run, as a string. It starts null, so the first run always
     * clears, even when the jaw entry is missing and reads as "null".
     */
    String lastJaw;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("StaticFieldLeak")
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * This is passed on to loadEmoji; loadItems always sets it to true.
         */
        boolean flag;

        public loadEmojiItems(boolean b) {
            flag = b;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "facial_hair";
            if (lst_Facial_Hair.size() == 0) {
                showProgress();
                // An empty string goes first, so index 0 holds no style and the database styles
                // start at index 1.
                lst_Facial_Hair.add("");
                lst_Facial_Hair.addAll(dbAdapter.getAllFacialHair(Share.getSelectedFaceShape(), GirlBaseActivity.map_selected_cat.get("jaw")));
            }
            if (isSubCatChanged("facial_hair")) {
                showProgress();
                new loadEmoji(lst_Facial_Hair, flag, "iv_facial_hair").execute();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs before doInBackground, so clearing on a face or jaw change makes the emptiness
            // check refetch the styles for the new face and jaw.
            String jaw = String.valueOf(GirlBaseActivity.map_selected_cat.get("jaw"));
            // For example, jaw 2 on the previous run and 3 now gives "3".equals("2") as false, so
            // the list is cleared even without a face change.
            if (isFaceChanged("facial_hair") || !jaw.equals(lastJaw)) {
                showProgress();
                lst_Facial_Hair.clear();
            }
            // This is updated on every run, whether or not it cleared, so the next run compares
            // against this jaw.
            lastJaw = jaw;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(R.string.facial_hair);
        }
    }

    private void loadItems() {
        // Each call starts a new run and overwrites task, so onPause cancels only the latest one.
        task = (new loadEmojiItems(true)).execute();
    }

    @Override
    public void onPause() {
        Log.e("mira onPause: ", "onPause");
        cancelTask(task);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("mira onresume: ", "onresume");
        onVisibleChanged(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "FacialHairFragment isVisibleToUser --> " + isVisibleToUser);
        visible = isVisibleToUser;
        // Sets the same SELECTED_VIEW as the colour tab.
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_facial_hair;
            Share.SELECTED_CAT = "iv_facial_hair";
            resumeTask(task);
            loadItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "FacialHairFragment");
    }
}
