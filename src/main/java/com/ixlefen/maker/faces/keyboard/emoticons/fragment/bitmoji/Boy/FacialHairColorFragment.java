/*
 * Shows the facial hair colour choices when this tab becomes visible, but only once a facial hair
 * has been picked. setUserVisibleHint starts a new loadEmojiItems task, and onPause cancels it.
 * The colour list is fetched from the database once and then reused. On completion the task either
 * shows the list or hides the progress and shows a message.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class FacialHairColorFragment extends BaseFragment {
    AsyncTask task;
    boolean visibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","FacialHairColorFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_facial_hair;
            Share.SELECTED_CAT = "facial_hair_color";
            resumeTask(task);
            loadItems();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "FacialHairColorFragment");
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        cancelTask(task);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        Log.e("alex onresume: ", "onresume");
        onLoadingChanged(visibleToUser);
    }

    private void loadItems() {
        task = new FacialHairColorFragment.loadEmojiItems(true).execute(new Void[0]);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        /**
         * Passed on to loadEmoji; loadItems always builds the task with true.
         */
        boolean reload = false;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Only shows progress; the colour list is not cleared here.
            if (isSubCatChanged("facial_hair_color")) {
                BaseFragment.showProgress();
            }
        }

        protected Void doInBackground(Void... params) {
            selectedCat = "facial_hair_color";
            // Filled only when empty, and this class never clears it, because the query takes no
            // face shape or jaw argument.
            if (BaseFragment.lst_Facial_hair_color.size() == 0) {
                BaseFragment.showProgress();
                BaseFragment.lst_Facial_hair_color.addAll(dbAdapter.getFacialHairColor());
            }
            if (isSubCatChanged("facial_hair_color")) {
                BaseFragment.showProgress();
                new loadEmoji(BaseFragment.lst_Facial_hair_color, reload, "facial_hair_color").execute(new Void[0]);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            catTitleView.setText(R.string.facial_hair_color);

            // Colours are shown only when hasSelection finds a facial hair pick. Otherwise the
            // progress is hidden and a message replaces the list. getString needs an attached
            // context, so the message is skipped once the fragment is detached.
            if (hasSelection(BoyBaseActivity.map_selected_cat.get("facial_hair"), BoyBaseActivity.facial_hair_path)) {
                showEmojiList();
            } else {
                BaseFragment.hideProgress();
                if (getContext() != null) {
                    showNoEmoji(getString(R.string.no_need_pick_beard));
                }
            }
        }
    }
}
