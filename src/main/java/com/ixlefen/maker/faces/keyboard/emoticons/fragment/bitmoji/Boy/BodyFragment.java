/*
 * Boy body category page: when it becomes visible it marks the body view and "iv_body" as selected
 * and starts loadEmojiItems. That task refills lst_Body from dbAdapter only when the cloth chosen
 * in BoyBaseActivity.map_selected_cat differs from BoyBaseActivity.SELECTED_LAST_CLOTH, and starts
 * loadEmoji when isSubCatChanged("body") reports a change. lst_Body, itemRecycler, mAdapter,
 * dbAdapter and the progress calls come from BaseFragment, while the selection state is static in
 * BoyBaseActivity and Share. The running task is cancelled in onPause.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.CategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

import java.util.ArrayList;

public class BodyFragment extends BaseFragment {
    /**
     * Last value given to setUserVisibleHint; onResume passes it to onLoadingChanged.
     */
    boolean isVisible = false;
    /**
     * Handle to the most recent load task; onPause cancels it and setUserVisibleHint hands it to
     * resumeTask before starting a new one.
     */
    AsyncTask loadTask;

    public BodyFragment() {
    }

    private void loadItems() {
        Log.e("setUserVisibleHint", "BodyFragment loadItems");
        // Creates and executes a new task on each call.
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "BodyFragment");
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
        // reapplies item heights. findViewHolderForAdapterPosition returns null for positions not
        // currently laid out, so only on-screen rows are updated.
        if (Share.RestartApp(activity)) {
            onLoadingChanged(isVisible);
            for (int i = 0; i < lst_Body.size(); i++) {
                Log.e("body: ", "i --> " + i);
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
        Log.e("setUserVisibleHint", "BodyFragment isVisibleToUser --> " + isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // Sets the static selection before loading, so code reading SELECTED_VIEW or
            // Share.SELECTED_CAT sees body as the active category.
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_body;
            Share.SELECTED_CAT = "iv_body";
            resumeTask(loadTask);
            loadItems();

            Log.e("body: ", "isFromSaveForBody --> " + Share.isFromSaveForBody);
            Log.e("body: ", "isFromSaveBodyLoad --> " + Share.isFromSaveBodyLoad);
            // Runs once after a save: the flag is set when the loop reaches the last index (with 3
            // items, at i == 2). With an empty lst_Body the flag stays false and the check repeats
            // on the next visibility.
            if (Share.isFromSaveForBody && !Share.isFromSaveBodyLoad && itemRecycler != null) {

                for (int i = 0; i < lst_Body.size(); i++) {
                    Log.e("body: ", "i --> " + i);
                    RecyclerView.ViewHolder holder = itemRecycler.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        mAdapter.setItemHeight((CategoriesAdapter.MyViewHolder) holder, i);
                    }
                    if (i == lst_Body.size() - 1) {
                        Share.isFromSaveBodyLoad = true;
                    }
                }
            }
        }
    }


    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        public loadEmojiItems(boolean reload) {
            new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "body";
            // Appends the body items for the current cloth and records that cloth; onPreExecute
            // cleared the list under the same condition, so the list then holds only this cloth's
            // items.
            if (BoyBaseActivity.SELECTED_LAST_CLOTH != BoyBaseActivity.map_selected_cat.get("cloth").intValue()) {
                BaseFragment.showProgress();
                lst_Body.addAll(dbAdapter.getBody(BoyBaseActivity.map_selected_cat.get("cloth").intValue()));
                BoyBaseActivity.SELECTED_LAST_CLOTH = BoyBaseActivity.map_selected_cat.get("cloth").intValue();
            }

            // Runs independently of the reload above, so an unchanged cloth can still trigger
            // loadEmoji when the sub-category changed.
            if (isSubCatChanged("body")) {
                BaseFragment.showProgress();
                new loadEmoji(lst_Body, "iv_body").execute();
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground and clears the list, so the later
            // addAll does not append to the previous cloth's items.
            if (BoyBaseActivity.SELECTED_LAST_CLOTH != BoyBaseActivity.map_selected_cat.get("cloth").intValue()) {
                BaseFragment.showProgress();
                lst_Body.clear();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText("Body");

            // Records the cloth again on the main thread after the background work.
            BoyBaseActivity.SELECTED_LAST_CLOTH = BoyBaseActivity.map_selected_cat.get("cloth").intValue();
        }
    }

}
