/*
 * Hair colour tab of the boy maker. Becoming visible marks the hair view and the hair_color
 * category as selected and starts loadEmojiItems. The task loads the colour list once, since it
 * never clears it. When a hair treatment is selected, it fetches the treatment for the current
 * hair choice. If the sub category changed, it passes that treatment and the colours to loadEmoji,
 * then sets the title. onPause cancels the task through cancelTask.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class HairColorFragment extends BaseFragment {
    /**
     * Last visibility hint, reported again to onLoadingChanged from onResume.
     */
    boolean isVisible = false;


    public HairColorFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "HairColorFragment");
    }

    AsyncTask loadTask;

    @Override
    public void onPause() {
        Log.e("devuser onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("devuser onresume: ", "onresume");
        onLoadingChanged(isVisible);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HairColorFragment isVisibleToUser --> " + isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Shares view_hair with the hair tab; only the category string "hair_color" tells the
            // two apart.
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_hair;
            Share.SELECTED_CAT = "hair_color";
            // The earlier task goes to resumeTask before the new one replaces it.
            resumeTask(loadTask);
            loadItems();

        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean forceReload;

        public loadEmojiItems(boolean reload) {
            this.forceReload = reload;
        }

        /**
         * Stays empty unless a treatment is selected, and is passed to loadEmoji either way.
         */
        String hairTreatment = "";

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "hair_color";
            // The colour list does not depend on face shape and is never cleared here, so it is
            // read from the database only once.
            if (lst_hair_color.size() == 0) {
                showProgress();

                lst_hair_color.addAll(dbAdapter.getHairColor());
            }
            // 0 means no treatment; both map lookups are unboxed, so hair_treatment and hair
            // entries must be present.
            if (BoyBaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                showProgress();
                // The selected hair value is the position used to pick that hair's treatment.
                hairTreatment = dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(),
                        BoyBaseActivity.map_selected_cat.get("hair"));
            }
            if (isSubCatChanged("hair_color")) {
                showProgress();
                new loadEmoji(hairTreatment, lst_hair_color, forceReload, "hair_color").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.hair_color);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only shows progress; the colour list is kept because it does not change with the
            // face shape.
            if (isSubCatChanged("hair_color")) {
                showProgress();
            }
        }
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }
}
