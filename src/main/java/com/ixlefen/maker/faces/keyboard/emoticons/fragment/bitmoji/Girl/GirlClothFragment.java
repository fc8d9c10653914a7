/*
 * Loads and shows the girl avatar's cloth choices, with the list tied to the currently selected
 * body. When the tab becomes visible, setUserVisibleHint marks cloth as the edited part and starts
 * a loadEmojiItems task, which onPause and onDetach cancel. The task clears lst_Cloths on the UI
 * thread when the body has changed, appends the database cloths for that body in the background
 * and records the body in GirlBaseActivity.SELECTED_LAST_BODY. It then starts loadEmoji under
 * "iv_cloth" when the sub-category changed, and row heights are reapplied after a save or restart.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlCategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

import java.util.ArrayList;
import java.util.List;

public class GirlClothFragment extends GirlBaseFragment {
    /**
     * The newest loadEmojiItems task; it is cancelled on pause and detach and is passed to
     * resumeTask before it is replaced.
     */
    AsyncTask loadTask;
    /**
     * Visibility last reported by setUserVisibleHint, replayed into onVisibleChanged by onResume.
     */
    boolean userVisible = false;

    private void loadItems() {
        Log.e("setUserVisibleHint", "ClothFragment loadItems");
        loadTask = new loadEmojiItems(true).execute();

    }

    public GirlClothFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "ClothFragment");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels and drops the task when the fragment leaves its activity, so loadTask no longer
        // points at it.
        cancelTask(loadTask);
        loadTask = null;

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
         // Heights are reapplied only when Share.RestartApp returns true for the activity.
         if(Share.RestartApp(activity))
        {

        onVisibleChanged(userVisible);

        // Only rows with a laid-out holder are resized; e.g. 30 cloths with rows 0 to 8 on screen
        // give nine setItemHeight calls.
        for (int i = 0; i < lst_Cloths.size(); i++) {

            if (itemsRecyclerView != null) {
                GirlCategoriesAdapter.MyViewHolder viewHolder = (GirlCategoriesAdapter.MyViewHolder) itemsRecyclerView.findViewHolderForAdapterPosition(i);
                if(viewHolder != null)
                {
                    mAdapter.setItemHeight(viewHolder, i);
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
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_cloth;
            Share.SELECTED_CAT = "iv_cloth";

            resumeTask(loadTask);
            loadItems();
            Log.e("cloth: ", "isFromSaveForBody --> " + Share.isFromSaveForBody);
            Log.e("cloth: ", "isFromSaveClothLoad --> " + Share.isFromSaveClothLoad);
            // Runs after a save flagged by isFromSaveForBody until isFromSaveClothLoad is set, and
            // only when the list view exists.
            if (Share.isFromSaveForBody && !Share.isFromSaveClothLoad && itemsRecyclerView != null) {
                for (int i = 0; i < lst_Cloths.size(); i++) {

                    GirlCategoriesAdapter.MyViewHolder viewHolder = (GirlCategoriesAdapter.MyViewHolder) itemsRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        mAdapter.setItemHeight(viewHolder, i);
                    }

                    // Set on the last index, so an empty lst_Cloths leaves the flag false and the
                    // block runs again next time.
                    if (i == lst_Cloths.size() - 1) {
                        Share.isFromSaveClothLoad = true;
                    }
                }
            }
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        /**
         * Forwarded to loadEmoji; loadItems always passes true.
         */
        boolean reloadFlag;

        public loadEmojiItems(boolean reloadFlag) {
            List<Integer> lstClothIndex = new ArrayList<>();
            this.reloadFlag = reloadFlag;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            selectedCat = "cloth";

            // Cloths are queried only when the body selection differs from the one recorded by an
            // earlier load.
            if (GirlBaseActivity.SELECTED_LAST_BODY != GirlBaseActivity.map_selected_cat.get("body")) {
                showProgress();
                // Appends to the list, which onPreExecute has already emptied if it held cloths
                // for another body.
                lst_Cloths.addAll(dbAdapter.getAllCloths( GirlBaseActivity.map_selected_cat.get("body")));
                GirlBaseActivity.SELECTED_LAST_BODY = GirlBaseActivity.map_selected_cat.get("body");
            }

            if (isSubCatChanged("cloth")) {
                showProgress();
                // execute returns at once, so this task does not wait for the cloth items.
                new GirlClothFragment.loadEmoji(lst_Cloths, reloadFlag, "iv_cloth").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            catTitleText.setText(R.string.cloth);
            // Records the body again on the UI thread, so it is stored even when doInBackground
            // made no query.
            GirlBaseActivity.SELECTED_LAST_BODY = GirlBaseActivity.map_selected_cat.get("body");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A list is cleared only if it has entries and the recorded body differs from the
            // current one; an empty list goes straight on to doInBackground, which fills it for
            // that body.
            if (lst_Cloths.size() != 0 && GirlBaseActivity.SELECTED_LAST_BODY != GirlBaseActivity.map_selected_cat.get("body")) {
                showProgress();
                lst_Cloths.clear();
            }
        }
    }


}
