/*
 * Lets the user pick a head-wear colour. When the page becomes visible, setUserVisibleHint writes
 * the shared selection globals and starts a loadEmojiItems task. That task fills the class-level
 * colour list from dbAdapter once. If the "head_wear_color" sub-category has changed, it hands the
 * list to a loadEmoji task. Back on the UI thread, the task sets the title and then checks the
 * head-wear selection kept by GirlBaseActivity to decide between the emoji view and a message.
 * onPause cancels the running task, and onResume replays the stored visibility flag through
 * onVisibleChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlHeadWearColorFragment extends GirlBaseFragment {

    /**
     * Holds the most recent loadEmojiItems task. loadItems replaces it and onPause hands it to
     * cancelTask. It is null until the page has been shown once.
     */
    AsyncTask loadTask;
    /**
     * Holds the last value given to setUserVisibleHint, so that onResume and the background step
     * can pass it on to onVisibleChanged.
     */
    boolean visibleToUser = false;

    private void loadItems() {
        // The reload flag is always true here, so every loadEmoji started by this task receives
        // true.
        this.loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "HeadWearColorFragment");
    }

    @Override
    public void onPause() {
        Log.e("bansi onPause: ", "onPause");
        cancelTask(this.loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("bansi onresume: ", "onresume");
        onVisibleChanged(this.visibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "HeadWearColorFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (this.visibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_hair;
            Share.SELECTED_CAT = "head_wear_color";
            // resumeTask gets the earlier task before loadItems overwrites the field, so it never
            // sees the task that is started next.
            resumeTask(this.loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean forceReload;

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (GirlHeadWearColorFragment.this.isSubCatChanged("head_wear_color")) {
                GirlHeadWearColorFragment.showProgress();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            GirlHeadWearColorFragment.this.selectedCat = "head_wear_color";
            GirlHeadWearColorFragment.this.onVisibleChanged(GirlHeadWearColorFragment.this.visibleToUser);
            // The list is class-level and is filled only while it is empty, so the database is
            // read once and later visits reuse the same rows.
            if (GirlHeadWearColorFragment.lst_headwear_color.size() == 0) {
                showProgress();
                lst_headwear_color.addAll(GirlHeadWearColorFragment.this.dbAdapter.getHeadWearColor());
            }
            if (GirlHeadWearColorFragment.this.isSubCatChanged("head_wear_color")) {
                showProgress();
                new loadEmoji(GirlHeadWearColorFragment.lst_headwear_color, this.forceReload, "head_wear_color").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            GirlHeadWearColorFragment.this.catTitleText.setText(R.string.head_wear_color);
            // The stored "head_wear" index and headwear_path decide the branch: a selected path
            // shows the emoji view and ends here, otherwise progress is hidden and the message
            // below is used.
            if (GirlHeadWearColorFragment.this.hasSelectedPath(GirlBaseActivity.map_selected_cat.get("head_wear").intValue(), GirlBaseActivity.headwear_path)) {
                GirlHeadWearColorFragment.this.showEmojiView();
                return;
            }
            GirlHeadWearColorFragment.hideProgress();
            GirlHeadWearColorFragment girlHeadWearColorFragment = GirlHeadWearColorFragment.this;
            // getString needs an attached context, so the message is skipped if the fragment was
            // detached while the task ran.
            if (girlHeadWearColorFragment.getContext() != null) {
                girlHeadWearColorFragment.showNoEmoji(girlHeadWearColorFragment.getString(R.string.no_need_pick_headwear_color));
            }
        }
    }
}
