/*
 * Fills the facial-hair picker. When the page becomes visible, it records the view and category
 * and starts a background task. That task loads facial hair for the current face shape and jaw
 * into the inherited list lst_Facial_Hair, with an empty entry first. filledJaw remembers the jaw
 * used for the last fill, and the list is cleared when the face or that jaw changes so it is
 * rebuilt. loadEmoji runs when isSubCatDifferent reports a change, and onPause cancels the task.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.fragment.BaseFragment;

public class FacialHairFragment extends BaseFragment {

    AsyncTask loadTask;
    boolean visibleToUser=false;
    /**
     * Jaw value from map_selected_cat that the current list was built with; null until the first
     * fill.
     */
    Object filledJaw;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","FacialHairFragment");



    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","FacialHairFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser=isVisibleToUser;
        // View and category are stored before loading because the background step passes
        // Share.SELECTED_CAT to loadEmoji.
        if(visibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW= BitmojiMakerActivity.view_facial_hair;
            Share.SELECTED_CAT="iv_facial_hair";
            resumeTask(loadTask);
            loadItems();
        }


    }


    @Override
    public void onPause() {
        Log.e("tomas onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("tomas onresume: ","onresume");

        onSelectionChanged(visibleToUser);
    }



    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        boolean forceReload;


        public loadEmojiItems(boolean forceReload) {
            this.forceReload = forceReload;

        }

        protected void showTitle(Void result) {
            super.onPostExecute(result);
            catTitleText.setText(getContext().getString(R.string.facial_hair));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A changed face or jaw empties the list so it is rebuilt for the current selection.
            Object jaw = BaseActivity.map_selected_cat.get("jaw");
            // The jaw test handles null: a null jaw against a stored jaw clears the list, while
            // null against null does not.
            if (isFaceChanged("facial_hair") || (jaw == null ? filledJaw != null : !jaw.equals(filledJaw)))

                {
                    showProgress();
                    lst_Facial_Hair.clear();
                }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            currentCategory = "facial_hair";
            if (lst_Facial_Hair.size() == 0) {
                showProgress();

                // An empty string goes first, so position 0 holds no facial hair and database rows
                // start at 1.
                lst_Facial_Hair.add("");



                // Recorded from the same map entry as the query below, so the next onPreExecute
                // compares against the jaw this fill used.
                filledJaw = BaseActivity.map_selected_cat.get("jaw");
                lst_Facial_Hair.addAll(dbAdapter.getAllFacialHair(Share.getSelectedFaceShape(),
                        BaseActivity.map_selected_cat.get("jaw")));



            }
            if (isSubCatDifferent("facial_hair")) {

                showProgress();
                // forceReload is passed through to loadEmoji with the category set in
                // setUserVisibleHint.
                new loadEmoji(lst_Facial_Hair, forceReload, Share.SELECTED_CAT).execute();
            }







            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            showTitle(result);
        }

    }

    /**
     * Creates a new task on every call and replaces the old reference, so onPause cancels only the
     * latest task.
     */
    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }


}
