/*
 * Hair tab of the boy maker. Becoming visible marks hair as the selected view and category and
 * starts loadEmojiItems. The task clears its cache in onPreExecute when the face shape or hair sub
 * category changed. doInBackground then rebuilds lst_Hair as one model per hair name, adding that
 * hair's treatment when a treatment is selected. It starts loadEmoji when the sub category changed
 * and sets the title on the UI thread. onPause cancels the task through cancelTask.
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
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.ArrayList;
import java.util.List;

public class HairFragment extends BaseFragment {
    /**
     * Last visibility hint, reported again to onLoadingChanged from onResume.
     */
    boolean isVisible = false;

    public HairFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "HairFragment");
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
        Log.e("setUserVisibleHint", "HairFragment isVisibleToUser --> " + isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_hair;
            Share.SELECTED_CAT = "iv_hair";
            // The earlier task goes to resumeTask before a new one is started and stored.
            resumeTask(loadTask);
            loadItems();

        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * The reload argument is ignored; this task never passes a force flag to loadEmoji.
         */
        public loadEmojiItems(boolean reload) {

        }

        List<String> hairNames = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "hair";
            // A cache miss, either first use or a clear in onPreExecute, rebuilds the models from
            // the database.
            if (lst_Hair.size() == 0) {
                showProgress();
                hairNames.addAll(dbAdapter.getAllHair(Share.getSelectedFaceShape()));
                for (int i = 0; i < hairNames.size(); i++) {
                    BodyPartModel model = new BodyPartModel();
                    model.setHair(hairNames.get(i));
                    // When a treatment is selected, each hair gets the treatment at its 1-based
                    // position; for example, the first hair (i = 0) uses position 1.
                    if (BoyBaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                        model.setHair_treatment(dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(),
                                i + 1));
                    }
                    lst_Hair.add(model);
                }
            }
            // A sub-category change has already cleared lst_Hair in onPreExecute, so here
            // loadEmoji receives a freshly rebuilt list.
            if (isSubCatChanged("hair")) {
                showProgress();
                new loadEmoji(lst_Hair, "iv_hair").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.hair);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Either change empties the cache on the UI thread before doInBackground, which forces
            // the rebuild.
            if (isFaceChanged("hair") || isSubCatChanged("hair")) {
                showProgress();
                hairNames.clear();
                lst_Hair.clear();
            }
        }
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

}
