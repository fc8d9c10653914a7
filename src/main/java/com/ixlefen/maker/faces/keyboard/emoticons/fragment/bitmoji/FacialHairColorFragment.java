/*
 * Fills the facial-hair colour picker. When the page becomes visible, it records the view and
 * category and starts a background task. That task loads colours from the database into the
 * inherited list lst_Facial_hair_color once, while that list is empty. loadEmoji is started when
 * isSubCatDifferent reports a change for "facial_hair". After loading, the colours are shown only
 * if the chosen facial hair passes isValidSelection; otherwise an empty-state message takes their
 * place.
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

public class FacialHairColorFragment extends BaseFragment {

    AsyncTask loadTask;
    boolean visibleToUser=false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","FacialHairColorFragment");



    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","FacialHairColorFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser=isVisibleToUser;
        // The category is stored first because the background step passes Share.SELECTED_CAT to
        // loadEmoji.
        if(visibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW=BitmojiMakerActivity.view_facial_hair;
            Share.SELECTED_CAT="facial_hair_color";
            resumeTask(loadTask);
            loadItems();
        }


    }


    @Override
    public void onPause() {
        Log.e("tomas onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("tomas onresume: ","onresume");

          onSelectionChanged(visibleToUser);
    }



    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean forceReload;


        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;

        }

        protected void showTitle(Void result) {
            super.onPostExecute(result);

            catTitleText.setText(getContext().getString(R.string.facial_hair_color));

            // If the selected facial hair fails isValidSelection against facial_hair_path, the
            // progress is hidden and a message is shown in place of the colour list.
            if(isValidSelection(BaseActivity.map_selected_cat.get("facial_hair"),BaseActivity.facial_hair_path))
                showContent();
            else {

                hideProgress();

                showEmptyMessage(getString(R.string.no_need_pick_beard));
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No list is cleared here, so colours loaded once are reused on every later visit.
            if (isSubCatDifferent("facial_hair_color")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            currentCategory = "facial_hair_color";
            if (lst_Facial_hair_color.size() == 0) {
                showProgress();



                // Colours are fetched without any face or jaw argument, so the list does not
                // depend on other selections.
                lst_Facial_hair_color.addAll(dbAdapter.getFacialHairColor());


            }
            if (isSubCatDifferent("facial_hair")) {

                showProgress();

                // forceReload, always true when the task comes from loadItems, is passed to
                // loadEmoji along with the category.
                new loadEmoji(lst_Facial_hair_color, forceReload, Share.SELECTED_CAT).execute();
            }





            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            showTitle(result);
        }

    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }



}
