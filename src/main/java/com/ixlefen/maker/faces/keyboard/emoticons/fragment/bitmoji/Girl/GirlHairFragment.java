/*
 * Loads the hairstyle choices for the girl avatar editor when this page becomes visible.
 * setUserVisibleHint marks the hair view and category and starts loadEmojiItems through loadItems.
 * onPreExecute empties the inherited lst_Hair when the face or the hair sub category changed.
 * doInBackground rebuilds an empty list with one BodyPartModel per hair name for the current face
 * shape, and then starts loadEmoji only if the hair sub category changed. onPostExecute sets the
 * title, and onPause cancels the task.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.ArrayList;
import java.util.List;

public class GirlHairFragment extends GirlBaseFragment {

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
        Log.e("onCreate", "HairFragment");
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
        Log.e("setUserVisibleHint", "HairFragment isVisibleToUser --> " + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_hair;
            Share.SELECTED_CAT = "iv_hair";
            // resumeTask is given the previous task, since loadItems replaces loadTask on the next
            // line.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * Created new with each task, so it only holds names fetched by this run.
         */
        List<String> hairNames = new ArrayList<>();

        public loadEmojiItems(boolean forceReload) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A change to the hair sub category also clears the list, so the model list is rebuilt
            // then as well.
            if (isFaceChanged("hair") || isSubCatChanged("hair")) {
                showProgress();
                hairNames.clear();
                lst_Hair.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            selectedCat = "hair";
            if (lst_Hair.size() == 0) {
                showProgress();
                hairNames.addAll(dbAdapter.getAllHair(Share.getSelectedFaceShape()));
                for (int i = 0; i < hairNames.size(); i++) {
                    BodyPartModel item = new BodyPartModel();
                    item.setHair(hairNames.get(i));
                    // A treatment selection of 0 leaves items without a treatment value. Otherwise
                    // each item gets the treatment for its one-based position: the first hair (i =
                    // 0) is queried as 1.
                    if (GirlBaseActivity.map_selected_cat.get("hair_treatment") != 0) {
                        item.setHair_treatment(dbAdapter.getAllHairTreatment(Share.getSelectedFaceShape(), i + 1));
                    }
                    lst_Hair.add(item);
                }
            }
            // Checked again after the rebuild; loadEmoji starts only when the hair sub category
            // changed.
            if (isSubCatChanged("hair")) {
                showProgress();
                new loadEmoji(lst_Hair, "iv_hair").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(R.string.hair);
        }
    }

}
