/*
 * Loads and shows the girl avatar's body choices in one tab of the maker. When the tab becomes
 * visible, setUserVisibleHint marks body as the edited part in shared static state and starts a
 * loadEmojiItems task, and onPause cancels that task. The task empties lst_Body on the UI thread,
 * refills it in the background from the database for the current cloth, and starts loadEmoji under
 * "iv_body" when the base class reports a sub-category change. After a save, row heights are
 * reapplied for the rows on screen.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.adapter.GirlCategoriesAdapter;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

import java.util.ArrayList;
import java.util.List;

public class GirlBodyFragment extends GirlBaseFragment {

    /**
     * The last visibility from setUserVisibleHint, which onResume hands back to onVisibleChanged
     * so that call sees the state from before the pause.
     */
    boolean userVisible = false;
    /**
     * The newest loadEmojiItems task, kept so onPause can cancel it and setUserVisibleHint can
     * pass it to resumeTask before it is replaced.
     */
    AsyncTask loadTask;

    private void loadItems() {
        Log.e("setUserVisibleHint", "BodyFragment loadItems");

        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        loadTask = new loadEmojiItems(true).execute();

    }

    public GirlBodyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "BodyFragment");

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
        // Visibility and row heights are replayed only when Share.RestartApp returns true for the
        // activity.
        if(Share.RestartApp(activity))
        {
            onVisibleChanged(userVisible);
            // findViewHolderForAdapterPosition returns null for rows not laid out, so only
            // on-screen rows are resized; e.g. 20 bodies with rows 0 to 5 shown give six
            // setItemHeight calls.
            for (int i = 0; i < lst_Body.size(); i++) {
                Log.e("body: ", "i --> " + i);
                if (itemsRecyclerView != null) {
                    GirlCategoriesAdapter.MyViewHolder viewHolder = (GirlCategoriesAdapter.MyViewHolder) itemsRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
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
        Log.e("setUserVisibleHint", "BodyFragment isVisibleToUser --> " + isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_body;
            Share.SELECTED_CAT = "iv_body";

            // resumeTask gets the previous task, before loadItems overwrites loadTask.
            resumeTask(loadTask);
            loadItems();
            Log.e("body: ", "isFromSaveForBody --> " + Share.isFromSaveForBody);
            Log.e("body: ", "isFromSaveBodyLoad --> " + Share.isFromSaveBodyLoad);
            // Runs only after a save has set isFromSaveForBody, only until isFromSaveBodyLoad is
            // set, and only once the list view exists.
            if (Share.isFromSaveForBody && !Share.isFromSaveBodyLoad && itemsRecyclerView != null) {
                for (int i = 0; i < lst_Body.size(); i++) {
                    Log.e("body: ", "i --> " + i);
                    GirlCategoriesAdapter.MyViewHolder viewHolder = (GirlCategoriesAdapter.MyViewHolder) itemsRecyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        mAdapter.setItemHeight(viewHolder, i);
                    }
                    // The flag is set on the last index inside the loop, so an empty lst_Body
                    // leaves it false and the block runs again on the next visit.
                    if (i == lst_Body.size() - 1) {
                        Share.isFromSaveBodyLoad = true;
                    }
                }
            }
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {


        public loadEmojiItems(boolean reloadFlag) {
            List<Integer> lstBodyIndex = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Tells the base fragment which category the calls below work on.
            selectedCat = "body";

            // Bodies are queried only when the cloth selection differs from the one recorded by an
            // earlier load.
            if (GirlBaseActivity.SELECTED_LAST_CLOTH != GirlBaseActivity.map_selected_cat.get("cloth"))
            {
                showProgress();
                // Appends rather than replaces; onPreExecute has already emptied a non-empty list
                // for a changed cloth.
                lst_Body.addAll(dbAdapter.getBody(GirlBaseActivity.map_selected_cat.get("cloth")));
                GirlBaseActivity.SELECTED_LAST_CLOTH = GirlBaseActivity.map_selected_cat.get("cloth");
            }

            if (isSubCatChanged("body")) {
                showProgress();
                // execute returns at once, so this task finishes without waiting for the body
                // items to be loaded.
                new GirlBodyFragment.loadEmoji(lst_Body, "iv_body").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            catTitleText.setText("Body");
            // Records the cloth again on the UI thread, including runs where no query was made.
            GirlBaseActivity.SELECTED_LAST_CLOTH = GirlBaseActivity.map_selected_cat.get("cloth");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears on the UI thread before doInBackground appends, so bodies for the previous
            // cloth are not kept. The check is on lst_Body, so an empty body list is not cleared.
            if (lst_Body.size() != 0 && GirlBaseActivity.SELECTED_LAST_CLOTH != GirlBaseActivity.map_selected_cat.get("cloth")) {
                showProgress();
                lst_Body.clear();
            }
        }
    }
}
