/*
 * Builds hair models for the current face shape into the shared lst_Hair list and passes them to
 * loadEmoji when the hair page becomes visible. Each model can optionally be paired with a hair
 * treatment. setUserVisibleHint sets the selected view and category and starts loadEmojiItems.
 * onPause cancels that task, and onResume re-applies the remembered visibility.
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
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.ArrayList;
import java.util.List;

public class HairFragment extends BaseFragment {
    boolean userVisible = false;
    AsyncTask loadTask;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "HairFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HairFragment isVisibleToUser --> " + isVisibleToUser);
        // Remembered for onResume, which passes it to onSelectionChanged.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_hair;
            // Set before loading because loadEmoji takes Share.SELECTED_CAT as its category.
            Share.SELECTED_CAT = "iv_hair";
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems() {
        // Each call replaces loadTask, so onPause cancels only the most recent task.
        loadTask = new loadEmojiItems(true).execute();
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        List<String> itemNames = new ArrayList<>();
        boolean reloadItems = false;

        public loadEmojiItems(boolean reloadItems) {
            this.reloadItems = reloadItems;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Either a face change or a different sub-category clears the cache, so switching back
            // from another category rebuilds the hair models.
            if (isFaceChanged("hair")||isSubCatDifferent("hair")) {
                showProgress();
                itemNames.clear();
                lst_Hair.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            currentCategory = "hair";
            if (lst_Hair.size() == 0) {
                showProgress();
                itemNames.addAll(dbAdapter.getAllHair(Share.getSelectedFaceShape()));
                for (int j = 0; j < itemNames.size(); j++) {
                    BodyPartModel model = new BodyPartModel();
                    model.setHair(itemNames.get(j));
                    // With a non-zero hair_treatment selection, each model gets the treatment for
                    // its 1-based position, so the first hair name is paired with index 1.
                    if (BaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                        model.setHair_treatment(dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(), j + 1));
                    }
                    lst_Hair.add(model);
                }
            }
            // Item views are rebuilt only while the sub-category still differs from hair.
            if (isSubCatDifferent("hair")) {
                showProgress();
                new loadEmoji(lst_Hair, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showTitle(aVoid);
        }

        protected void showTitle(Void aVoid) {
            catTitleText.setText(getContext().getString(R.string.hair));
        }
    }

    @Override
    public void onPause() {
        Log.e("robin onPause: ", "onPause");
            cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("robin onresume: ", "onresume");
        onSelectionChanged(userVisible);
    }
}
