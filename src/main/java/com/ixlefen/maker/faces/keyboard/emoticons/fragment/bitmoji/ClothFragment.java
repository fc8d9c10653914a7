/*
 * Drives the cloth page of the bitmoji maker, mirroring the body page with the roles swapped. It
 * reloads cloth items only when the selected body differs from SELECTED_LAST_BODY, the body
 * recorded after its previous load. Becoming visible sets cloth as the selected view and category,
 * replaces loadTask with a new load, and after a save resizes visible item holders once. The task
 * is cancelled on pause, and on detach it is cancelled and the reference dropped.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ClothFragment extends BaseFragment {

    /**
     * Cancelled in onPause and onDetach, and set to null on detach.
     */
    AsyncTask loadTask;
    /**
     * Replayed through onSelectionChanged in onResume when Share.RestartApp passes.
     */
    boolean userVisible = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "ClothFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "ClothFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW = BitmojiMakerActivity.view_cloth;
            Share.SELECTED_CAT = "iv_cloth";

            resumeTask(loadTask);
            loadItems();

            Log.e("cloth: ", "isFromSaveForBody --> " + Share.isFromSaveForBody);
            Log.e("cloth: ", "isFromSaveClothLoad --> " + Share.isFromSaveClothLoad);

            // One pass per save: isFromSaveClothLoad is set when the loop reaches the last index,
            // whether or not each holder was on screen.
            if (Share.isFromSaveForBody && recyclerView != null) {
                if (!Share.isFromSaveClothLoad) {
                    for (int i = 0; i < lst_Cloths.size(); i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null)
                            mAdapter.setItemHeight((CategoriesAdapter.MyViewHolder) holder, i);
                        if (i == lst_Cloths.size() - 1)
                            Share.isFromSaveClothLoad = true;
                    }
                }
            }
        }
    }

    private void loadItems() {
        Log.e("setUserVisibleHint", "ClothFragment loadItems");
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
        // Item heights are re-applied only for holders currently laid out;
        // findViewHolderForAdapterPosition returns null for the rest.
        if (Share.RestartApp(activity)) {
            onSelectionChanged(userVisible);
            for (int i = 0; i < lst_Cloths.size(); i++) {
                if (recyclerView != null) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null)
                        mAdapter.setItemHeight((CategoriesAdapter.MyViewHolder) holder, i);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelTask(loadTask);
        loadTask = null;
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
            // An empty list is never cleared here; doInBackground still fills it when the body
            // selection changed.
            if (lst_Cloths.size() != 0) {
                if (BaseActivity.SELECTED_LAST_BODY != BaseActivity.map_selected_cat.get("body")) {
                    showProgress();
                    lst_Cloths.clear();
                }
            }

        }

        @Override
        protected Void doInBackground(Void... voids) {
            currentCategory = "cloth";

            // Fetches cloths for the selected body and appends them to the list cleared in
            // onPreExecute.
            if (BaseActivity.SELECTED_LAST_BODY != BaseActivity.map_selected_cat.get("body")) {
                showProgress();
                lst_Cloths.addAll(dbAdapter.getAllCloths(BaseActivity.map_selected_cat.get("body")));
            }

            if (isSubCatDifferent("cloth")) {
                showProgress();
                // forceReload, always true from loadItems, is passed on.
                new loadEmoji(lst_Cloths, forceReload, Share.SELECTED_CAT).execute();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onLoadFinished(aVoid);
        }

        protected void onLoadFinished(Void aVoid) {
            super.onPostExecute(aVoid);

            // getContext() must be non-null when this runs after the background step.
            catTitleText.setText(getContext().getString(R.string.cloth));
            // Stored after the load so the next visible hint skips the refetch while the body
            // selection stays the same.
            BaseActivity.SELECTED_LAST_BODY = BaseActivity.map_selected_cat.get("body");
        }
    }
}
