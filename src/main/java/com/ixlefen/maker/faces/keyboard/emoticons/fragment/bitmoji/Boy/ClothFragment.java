/*
 * Boy cloth category page: the mirror of the body page, with the roles of body and cloth swapped.
 * Becoming visible marks the cloth view and "iv_cloth" as selected and starts loadEmojiItems. That
 * task refills lst_Cloths from dbAdapter when the body chosen in BoyBaseActivity.map_selected_cat
 * differs from BoyBaseActivity.SELECTED_LAST_BODY, and starts loadEmoji when
 * isSubCatChanged("cloth") reports a change. The task is cancelled in onPause and also cancelled
 * and dropped in onDetach.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

import java.util.ArrayList;

public class ClothFragment extends BaseFragment {
    boolean isVisible = false;
    AsyncTask loadTask;

    public ClothFragment() {
    }

    private void loadItems() {
        Log.e("setUserVisibleHint", "ClothFragment loadItems");
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "ClothFragment");
    }

    /**
     * Cancels any running load and clears the handle, so a later resumeTask call gets null instead
     * of a task from the detached page.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        cancelTask(loadTask);
        loadTask = null;
    }

    @Override
    public void onPause() {
        Log.e("dev onPause: ", "onPause");

        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("dev onresume: ", "onresume");

        // Only when Share.RestartApp(activity) returns true: restores the loading state and
        // reapplies heights to cloth rows currently laid out; off-screen positions return a null
        // holder and are skipped.
        if (Share.RestartApp(activity)) {
            onLoadingChanged(isVisible);
            for (int i = 0; i < lst_Cloths.size(); i++) {
                if (itemRecycler != null) {
                    RecyclerView.ViewHolder holder = itemRecycler.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        mAdapter.setItemHeight((CategoriesAdapter.MyViewHolder) holder, i);
                    }
                }
            }
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "ClothFragment isVisibleToUser --> " + isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_cloth;
            Share.SELECTED_CAT = "iv_cloth";
            resumeTask(loadTask);
            loadItems();

            Log.e("cloth: ", "isFromSaveForBody --> " + Share.isFromSaveForBody);
            Log.e("cloth: ", "isFromSaveClothLoad --> " + Share.isFromSaveClothLoad);
            // Runs once after a save, setting isFromSaveClothLoad at the last index (with 4
            // cloths, at i == 3); with an empty list the flag stays false and the check repeats
            // next time.
            if (Share.isFromSaveForBody && !Share.isFromSaveClothLoad && itemRecycler != null) {
                for (int i = 0; i < lst_Cloths.size(); i++) {
                    RecyclerView.ViewHolder holder = itemRecycler.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        mAdapter.setItemHeight((CategoriesAdapter.MyViewHolder) holder, i);
                    }
                    if (i == lst_Cloths.size() - 1) {
                        Share.isFromSaveClothLoad = true;
                    }
                }
            }
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean reload;

        public loadEmojiItems(boolean reload) {
            new ArrayList<>();
            this.reload = reload;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "cloth";
            // Loads the cloths for the current body and records that body, so later runs skip the
            // query until the body selection changes.
            if (BoyBaseActivity.SELECTED_LAST_BODY != BoyBaseActivity.map_selected_cat.get("body").intValue()) {
                BaseFragment.showProgress();
                lst_Cloths.addAll(dbAdapter.getAllCloths(BoyBaseActivity.map_selected_cat.get("body").intValue()));
                BoyBaseActivity.SELECTED_LAST_BODY = BoyBaseActivity.map_selected_cat.get("body").intValue();
            }

            if (isSubCatChanged("cloth")) {
                BaseFragment.showProgress();
                // Passes reload, which loadItems always sets to true.
                new loadEmoji(lst_Cloths, reload, "iv_cloth").execute();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears only a non-empty list whose body changed; an empty list has nothing stale to
            // drop, and doInBackground fills it under the same body check.
            if (lst_Cloths.size() != 0 && BoyBaseActivity.SELECTED_LAST_BODY != BoyBaseActivity.map_selected_cat.get("body").intValue()) {
                BaseFragment.showProgress();
                lst_Cloths.clear();
            }

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.cloth);
            // Records the body again on the main thread after the background work.
            BoyBaseActivity.SELECTED_LAST_BODY = BoyBaseActivity.map_selected_cat.get("body").intValue();
        }
    }

}
