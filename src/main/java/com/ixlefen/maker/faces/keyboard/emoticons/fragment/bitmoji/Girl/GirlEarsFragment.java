/*
 * Loads and shows ear choices for the girl avatar, keyed to the selected face shape. When the tab
 * becomes visible, it marks ears as the edited part and starts a loadEmojiItems task that onPause
 * cancels. The task clears lst_Ears when isFaceChanged reports a change, refills an empty list
 * from the database for the current face shape, and starts loadEmoji under "ears" when the
 * sub-category changed.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlEarsFragment extends GirlBaseFragment {

    /**
     * Last visibility, replayed into onVisibleChanged on each resume.
     */
    boolean userVisible=false;
    AsyncTask loadTask;


    private void loadItems() {
        // A fresh task is needed each time because an AsyncTask can run only once.
        loadTask = new loadEmojiItems(true).execute();
    }

    public GirlEarsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "EarsFragment");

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

        onVisibleChanged(userVisible);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "EarsFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser){
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_ears;
            // Unlike the iv_-prefixed keys of other tabs, the category key here is "ears", the
            // same string given to loadEmoji below.
            Share.SELECTED_CAT = "ears";

            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {


        public loadEmojiItems(boolean reloadFlag) {

        }

        @Override
        protected Void doInBackground(Void ... arg0) {

            selectedCat = "ears";
            // The list is queried only when empty, on first load or after onPreExecute cleared it
            // for a new face shape.
            if (lst_Ears.size()==0) {
                showProgress();
                lst_Ears.addAll(dbAdapter.getAllEars(Share.getSelectedFaceShape()));
            }

            if (isSubCatChanged("ears")) {
                showProgress();
                new GirlEarsFragment.loadEmoji(lst_Ears, "ears").execute();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            catTitleText.setText(R.string.ears);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on the UI thread before doInBackground makes its size check reload ears for
            // the new shape.
            if (isFaceChanged("ears")){
                showProgress();
                lst_Ears.clear();
            }
        }
    }
}
