/*
 * Loads hair treatment colors for the girl avatar editor, but only when the selected hair has
 * treatment IDs. setUserVisibleHint marks the hair view and the hair treatment category and starts
 * loadEmojiItems through loadItems. doInBackground fetches treatment IDs for the current face
 * shape and hair when the sub category changed. If Share.isValid accepts them, it fills
 * lst_hair_treatment_color once and starts loadEmoji. onPostExecute then shows the emoji view or a
 * no-treatment message. onPause cancels the task.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlHairTreatmentFragment extends GirlBaseFragment {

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
        Log.e("onCreate", "HairTreatmentFragment");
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
        Log.e("setUserVisibleHint", "HairTreatmentFragment isVisibleToUser --> " + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_hair;
            Share.SELECTED_CAT = "iv_hair_treatment";
            // resumeTask acts on the previous task, because loadItems overwrites loadTask next.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean forceReload;
        /**
         * Set only when the sub category changed; otherwise it keeps its initial value for the
         * checks below and in onPostExecute.
         */
        String treatmentIds = "";

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isSubCatChanged("hair_treatment")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            selectedCat = "hair_treatment";
            // The IDs depend on the currently selected hair, so they are looked up again on each
            // change of this sub category.
            if (isSubCatChanged("hair_treatment")) {
                showProgress();
                treatmentIds = dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(), GirlBaseActivity.map_selected_cat.get("hair"));
            }
            if (Share.isValid(treatmentIds)) {
                showProgress();
                // An empty first entry precedes the colors. The list is filled once and reused,
                // because getHairTreatmentColor takes no face shape.
                if (lst_hair_treatment_color.size() == 0) {
                    lst_hair_treatment_color.add("");
                    lst_hair_treatment_color.addAll(dbAdapter.getHairTreatmentColor());
                }
                // Starts loadEmoji only when the sub category changed, so a repeat visit with the
                // same selection starts no new load.
                if (isSubCatChanged("hair_treatment")) {
                    showProgress();
                    new loadEmoji(treatmentIds, lst_hair_treatment_color, forceReload, "iv_hair_treatment").execute();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(R.string.hair_treatment);
            // Runs on the UI thread and applies the same sub category and isValid checks as
            // doInBackground, so the emoji view is shown only where a load was started.
            if (isSubCatChanged("hair_treatment")) {
                if (Share.isValid(treatmentIds)) {
                    showEmojiView();
                } else {
                    hideProgress();
                    // getString needs the fragment to be attached, so the message is skipped when
                    // there is no context.
                    if (getContext() != null) {
                        showNoEmoji(getString(R.string.hair_treatment_not_avail));
                    }
                }
            }
        }
    }

}
