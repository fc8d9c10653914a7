/*
 * Drives the body page of the bitmoji maker. When the page becomes visible, it marks body as the
 * selected view and category, then runs a load task. That task refetches body items only when the
 * selected cloth differs from the one recorded after the last load. The list, adapter, recycler
 * view and database access come from BaseFragment, and the last cloth selection is kept in a
 * static BaseActivity field. After a save, visible item holders are resized once, tracked through
 * Share flags.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.activity.BaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BodyFragment extends BaseFragment {

    /**
     * Most recently started load task; cancelled in onPause.
     */
    AsyncTask loadTask;

    /**
     * Last visibility hint, replayed through onSelectionChanged when the restart check passes in
     * onResume.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "BodyFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "BodyFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;

        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_body;
            Share.SELECTED_CAT = "iv_body";

            // loadTask is replaced right after resumeTask, so each time the page becomes visible a
            // new load starts.
            resumeTask(loadTask);
            loadItems();

            Log.e("body: ", "isFromSaveForBody --> " + Share.isFromSaveForBody);
            Log.e("body: ", "isFromSaveBodyLoad --> " + Share.isFromSaveBodyLoad);

            // Runs only once per save: the loop sets isFromSaveBodyLoad on reaching the last
            // index, even if some holders were off screen and skipped.
            if (Share.isFromSaveForBody && recyclerView != null) {
                if (!Share.isFromSaveBodyLoad) {
                    for (int i = 0; i < lst_Body.size(); i++) {
                        Log.e("body: ", "i --> " + i);
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null)
                            mAdapter.setItemHeight((CategoriesAdapter.MyViewHolder) holder, i);

                        if (i == lst_Body.size() - 1)
                            Share.isFromSaveBodyLoad = true; //check last item or position load data
                    }
                }
            }
        }
    }

    private void loadItems() {
        Log.e("setUserVisibleHint", "BodyFragment loadItems");
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onPause() {
        Log.e("jordan onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("jordan onresume: ", "onresume");
        // Re-applies visibility state and item heights only when Share.RestartApp reports true for
        // this activity.
        if (Share.RestartApp(activity)) {
            onSelectionChanged(userVisible);
            for (int i = 0; i < lst_Body.size(); i++) {
                Log.e("body: ", "i --> " + i);
                if (recyclerView != null) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null)
                        mAdapter.setItemHeight((CategoriesAdapter.MyViewHolder) holder, i);
                }
            }
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean forceReload;
        List<String> items = new ArrayList<>();

        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears only once lst_Cloths holds items and the cloth selection differs from
            // SELECTED_LAST_CLOTH, so an unchanged cloth keeps the loaded body list.
            if (lst_Cloths.size() != 0) {
                if (BaseActivity.SELECTED_LAST_CLOTH != BaseActivity.map_selected_cat.get("cloth")) {
                    showProgress();
                    lst_Body.clear();
                }
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            currentCategory = "body";

            // Same comparison as in onPreExecute, so body items for the selected cloth are
            // appended to the list that was just cleared.
            if (BaseActivity.SELECTED_LAST_CLOTH != BaseActivity.map_selected_cat.get("cloth")) {
                showProgress();
                lst_Body.addAll(dbAdapter.getBody(BaseActivity.map_selected_cat.get("cloth")));
            }

            // Starts a separate loadEmoji task for the list when BaseFragment reports that the
            // body subcategory differs.
            if (isSubCatDifferent("body")) {
                showProgress();
                new loadEmoji(lst_Body, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        protected void onLoadFinished(Void aVoid) {
            super.onPostExecute(aVoid);

            catTitleText.setText("Body");

            // Recording the cloth here makes the next load skip the refetch unless the cloth
            // selection changes again.
            BaseActivity.SELECTED_LAST_CLOTH = BaseActivity.map_selected_cat.get("cloth");
        }
    }
}
