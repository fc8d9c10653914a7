/*
 * Shows the headwear-color picker page: when visible it sets the hair view and "head_wear_color"
 * category, then starts loadEmojiItems. The task loads headwear colors from the database once and
 * passes them to the inherited loadEmoji task when isSubCatDifferent allows. After finishing it
 * sets the title and shows either content or a message, depending on whether the current headwear
 * selection is valid for headwear_path.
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

public class HeadWearColorFragment extends BaseFragment {

    AsyncTask loadTask;
    /**
     * Last visibility hint, false until setUserVisibleHint runs; onResume passes it to
     * onSelectionChanged.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","HeadWearColorFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        Log.e("setUserVisibleHint","HeadWearColorFragment isVisibleToUser --> "+isVisibleToUser);
        userVisible = isVisibleToUser;
        if(isVisibleToUser)
        {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_hair;
            Share.SELECTED_CAT = "head_wear_color";


            // The old task reference is handed to resumeTask before loadItems replaces it.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private void loadItems()
    {
        loadTask = new HeadWearColorFragment.loadEmojiItems(true).execute();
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
        onSelectionChanged(userVisible);

    }
    
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean firstLoad;
        boolean pending = false;

        public loadEmojiItems(boolean firstLoad) {
            this.firstLoad = firstLoad;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isSubCatDifferent("head_wear_color")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            currentCategory = "head_wear_color";

            onSelectionChanged(userVisible);

            // Filled only while empty and never cleared in this class, so colors are read once; no
            // empty entry is added first, so index 0 is the first database color.
            if (lst_headwear_color.size() == 0) {
                showProgress();
                lst_headwear_color.addAll(dbAdapter.getHeadWearColor());
            }



            if (isSubCatDifferent("head_wear_color")) {
                showProgress();
                new HeadWearColorFragment.loadEmoji(lst_headwear_color, firstLoad, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            catTitleText.setText(getContext().getString(R.string.head_wear_color));

            // Checked on every completion regardless of isSubCatDifferent, and expects
            // map_selected_cat to hold a "head_wear" entry; a false result hides progress and
            // shows the no_need_pick_headwear_color message.
            if (isValidSelection(BaseActivity.map_selected_cat.get("head_wear").intValue(), BaseActivity.headwear_path)) {
                    showContent();
            } else {
                hideProgress();
                showEmptyMessage(getString(R.string.no_need_pick_headwear_color));
            }
        }

    }
}
