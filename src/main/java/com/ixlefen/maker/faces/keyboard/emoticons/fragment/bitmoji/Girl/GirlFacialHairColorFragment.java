/*
 * Loads the facial hair colour options for one tab of the maker screen and passes them to
 * loadEmoji. It then shows the option grid or a no-need message, depending on hasSelectedPath for
 * the chosen facial hair. A visible hint sets the activity's selected view to the same facial hair
 * view the style tab uses, sets Share.SELECTED_CAT, and starts a loadEmojiItems task. That task is
 * held in task so onPause can cancel it.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlFacialHairColorFragment extends GirlBaseFragment {

    boolean visible = false;
    AsyncTask task;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("StaticFieldLeak")
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * This is passed on to loadEmoji; loadItems always sets it to true.
         */
        boolean flag;

        public loadEmojiItems(boolean b) {
            flag = b;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "facial_hair_color";
            // The colour fetch takes no face or jaw argument, and nothing in this file clears the
            // list, so once filled it is reused by later runs here.
            if (lst_Facial_hair_color.size() == 0) {
                showProgress();
                lst_Facial_hair_color.addAll(dbAdapter.getFacialHairColor());
            }
            if (isSubCatChanged("facial_hair_color")) {
                showProgress();
                new loadEmoji(lst_Facial_hair_color, flag, "facial_hair_color").execute();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This only shows progress; no clear is needed because the fetch above takes no face
            // argument.
            if (isSubCatChanged("facial_hair_color")) {
                showProgress();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleText.setText(R.string.facial_hair_color);
            // hasSelectedPath checks the chosen facial_hair value against the activity's
            // facial_hair_path. On false, the grid is not shown, progress is hidden, and the
            // message is shown instead.
            if (hasSelectedPath(GirlBaseActivity.map_selected_cat.get("facial_hair"), GirlBaseActivity.facial_hair_path)) {
                showEmojiView();
            } else {
                hideProgress();
                // getString needs the fragment attached to a context, so the message is skipped
                // when the fragment was detached before the task finished.
                if (getContext() != null) {
                    showNoEmoji(getString(R.string.no_need_pick_beard));
                }
            }
        }
    }

    private void loadItems() {
        // Each call starts a new run with the flag set to true and overwrites task.
        task = (new loadEmojiItems(true)).execute();
    }

    @Override
    public void onPause() {
        Log.e("mira onPause: ", "onPause");
        cancelTask(task);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("mira onresume: ", "onresume");
        onVisibleChanged(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "FacialHairColorFragment isVisibleToUser --> " + isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_facial_hair;
            Share.SELECTED_CAT = "facial_hair_color";
            resumeTask(task);
            loadItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "FacialHairColorFragment");
    }


}
