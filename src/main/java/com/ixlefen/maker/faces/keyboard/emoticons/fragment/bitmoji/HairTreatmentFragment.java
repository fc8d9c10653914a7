/*
 * Shows the hair-treatment picker page. On becoming visible it marks hair as the selected view and
 * "iv_hair_treatment" as the category, then starts loadEmojiItems. That task fetches treatment ids
 * for the face shape and chosen hair, fills the shared color list once, and hands both to the
 * inherited loadEmoji task. It finally sets the title and shows either content or an empty
 * message, and onPause cancels the task held in loadTask.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class HairTreatmentFragment extends BaseFragment {

    /**
     * Latest loadEmojiItems task; replaced on each visible hint and cancelled in onPause.
     */
    AsyncTask loadTask;
    /**
     * Last visibility hint, false until one arrives; onResume replays it.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","HairTreatmentFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        Log.e("setUserVisibleHint","HairTreatmentFragment isVisibleToUser --> "+isVisibleToUser);

        userVisible = isVisibleToUser;
        if(isVisibleToUser)
        {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_hair;
            Share.SELECTED_CAT = "iv_hair_treatment";

            // The previous task reference goes to resumeTask before loadItems overwrites loadTask
            // with a new one.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems()
    {
        loadTask = new HairTreatmentFragment.loadEmojiItems(true).execute();
    }

    @Override
    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        if (loadTask != null) {
            // Once cancelled with interruption, AsyncTask skips onPostExecute, so a paused page
            // gets no title or content update.
            if (!loadTask.isCancelled())
                loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        Log.e("alex onresume: ", "onresume");
        onSelectionChanged(userVisible);

    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean firstLoad;

        public loadEmojiItems(boolean firstLoad) {
            this.firstLoad = firstLoad;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isSubCatDifferent("hair_treatment")) {
                showProgress();
            }
        }

        String hairTreatmentIds = "";

        @Override
        protected Void doInBackground(Void... voids) {

            currentCategory = "hair_treatment";

            if (isSubCatDifferent("hair_treatment")) {
                showProgress();
                // Expects map_selected_cat to hold an entry under "hair"; its int value and the
                // face shape select which treatment ids come back.
                hairTreatmentIds = dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(), BaseActivity.map_selected_cat.get("hair").intValue());
            }

            if (Share.isValid(hairTreatmentIds)) {
                showProgress();

                // Filled only while empty and never cleared here, so later loads reuse it; index 0
                // is an empty string ahead of the database colors, so four colors give five
                // entries.
                if (lst_hair_treatment_color.size() == 0) {
                    lst_hair_treatment_color.add("");
                    lst_hair_treatment_color.addAll(dbAdapter.getHairTreatmentColor());
                }

                if (isSubCatDifferent("hair_treatment")) {
                    showProgress();
                    new HairTreatmentFragment.loadEmoji(hairTreatmentIds, lst_hair_treatment_color, firstLoad, Share.SELECTED_CAT).execute();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            catTitleText.setText(getContext().getString(R.string.hair_treatment));

            // Content or the not-available message is applied only under the same
            // isSubCatDifferent check that guarded the query.
            if (isSubCatDifferent("hair_treatment")) {
                if (Share.isValid(hairTreatmentIds)) {
                    showContent();
                } else {
                    hideProgress();
                    showEmptyMessage(getString(R.string.hair_treatment_not_avail));
                }
            }

        }
    }
}
