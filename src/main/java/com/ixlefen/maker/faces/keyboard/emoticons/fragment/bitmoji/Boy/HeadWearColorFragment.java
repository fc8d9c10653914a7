/*
 * Shows head-wear colour choices in the boy avatar maker. When the page becomes visible, it sets
 * the shared selected view and category, then runs a task. The task fills the shared colour list
 * from the database once and starts loadEmoji when the sub-category changed. After the load, the
 * list is shown only if hasSelection reports a head-wear choice for the stored index and path.
 * Otherwise, a message says no colour needs to be picked. onPause cancels the task and onResume
 * passes the stored visibility to onLoadingChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class HeadWearColorFragment extends BaseFragment {

    AsyncTask loadTask;
    boolean visibleToUser = false;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.e("onCreate", "HeadWearColorFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HeadWearColorFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) return;

        // The selected view is set to the hair view, the same value the hair-treatment page uses,
        // while the category string is head_wear_color.
        BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_hair;
        Share.SELECTED_CAT = "head_wear_color";
        resumeTask(loadTask);
        loadItems();
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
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
        onLoadingChanged(visibleToUser);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean forceReload;

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isSubCatChanged("head_wear_color")) {
                showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            selectedCat = "head_wear_color";
            // Reports the stored visibility again at the start of the background work, as onResume
            // also does.
            onLoadingChanged(visibleToUser);
            // Filled only while empty and never cleared here. No leading empty entry is added, so
            // database colour n stays at index n.
            if (lst_headwear_color.size() == 0) {
                showProgress();
                lst_headwear_color.addAll(dbAdapter.getHeadWearColor());
            }
            if (isSubCatChanged("head_wear_color")) {
                showProgress();
                new loadEmoji(lst_headwear_color, forceReload, "head_wear_color").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            catTitleView.setText(R.string.head_wear_color);
            // The index comes from the "head_wear" entry of map_selected_cat, which must exist
            // because it is unboxed. This check runs after every load, whether or not the
            // sub-category changed.
            if (hasSelection(BoyBaseActivity.map_selected_cat.get("head_wear").intValue(),
                    BoyBaseActivity.headwear_path)) {
                showEmojiList();
            } else {
                hideProgress();
                if (getContext() != null) {
                    showNoEmoji(getString(R.string.no_need_pick_headwear_color));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
