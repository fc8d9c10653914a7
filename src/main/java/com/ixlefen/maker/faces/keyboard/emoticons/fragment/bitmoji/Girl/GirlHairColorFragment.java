/*
 * Loads the hair color choices for the girl avatar editor and passes them, with the hair treatment
 * IDs for the chosen hair, to loadEmoji. setUserVisibleHint shares view_hair with the other hair
 * pages, sets the hair_color category and starts loadEmojiItems through loadItems. doInBackground
 * fills the inherited lst_hair_color once. It looks up treatment IDs when a treatment is selected
 * and starts loadEmoji only when the hair_color sub category changed. onPause cancels the task and
 * onResume replays the last visibility hint.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlHairColorFragment extends GirlBaseFragment {

    /**
     * Last visibility hint, replayed by onResume through onVisibleChanged.
     */
    boolean visibleToUser = false;
    AsyncTask loadTask;

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "HairColorFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        onVisibleChanged(visibleToUser);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HairColorFragment isVisibleToUser --> " + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_hair;
            Share.SELECTED_CAT = "hair_color";
            // resumeTask gets the previous task, because loadItems overwrites loadTask right
            // after.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Keeps its initial value when no hair treatment is selected, and is then passed to
         * loadEmoji unchanged.
         */
        String treatmentIds = "";

        boolean forceReload;

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list is not cleared here, because getHairColor takes no face shape and the same
            // colors serve every face.
            if (isSubCatChanged("hair_color")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            selectedCat = "hair_color";
            if (lst_hair_color.size() == 0) {
                showProgress();
                lst_hair_color.addAll(dbAdapter.getHairColor());
            }
            // A treatment selection of 0 skips the lookup. Otherwise the IDs come from the current
            // face shape and the currently selected hair, so changing the hair changes the IDs.
            if (GirlBaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                showProgress();
                treatmentIds = dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(), GirlBaseActivity.map_selected_cat.get("hair"));
            }

            if (isSubCatChanged("hair_color")) {
                showProgress();
                // Receives both the colors and the treatment IDs; forceReload is always true, set
                // by loadItems.
                new loadEmoji(treatmentIds, lst_hair_color, forceReload, "hair_color").execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(R.string.hair_color);
        }
    }

}
