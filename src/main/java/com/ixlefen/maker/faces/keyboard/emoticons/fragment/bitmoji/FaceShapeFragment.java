/*
 * Fills the face-shape picker. When the page becomes visible, it records the selected view and
 * category and starts a background task. That task loads face shapes for the selected jaw from the
 * database into the inherited list lst_Face_Shape. The list is emptied when isSubCatDifferent
 * reports a change for "face" and refilled only while empty, and the same check then starts
 * loadEmoji. onPause cancels the running task, and onResume passes the last visibility to
 * onSelectionChanged.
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

public class FaceShapeFragment extends BaseFragment {

    AsyncTask loadTask;
    boolean visibleToUser=false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate","FaceShapeFragment");


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","FaceShapeFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser=isVisibleToUser;
        // The category is stored before loading because doInBackground passes Share.SELECTED_CAT
        // to loadEmoji.
        if(visibleToUser) {
            BitmojiMakerActivity.SELECTED_VIEW=BitmojiMakerActivity.view_face_shape;
            Share.SELECTED_CAT="iv_face";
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
            catTitleText.setText(getContext().getString(R.string.face_shape));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread; clearing here makes the size check in doInBackground refill
            // the list.
            if (isSubCatDifferent("face"))
            {
                showProgress();
                lst_Face_Shape.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            currentCategory = "face";
            if (lst_Face_Shape.size() == 0) {
                showProgress();

                // The rows depend only on the jaw entry of map_selected_cat, and no spacing
                // rewrite is applied to them.
                lst_Face_Shape.addAll(dbAdapter
                        .getFaceShape(BaseActivity.map_selected_cat.get("jaw")));



            }
            if (isSubCatDifferent("face")) {

                showProgress();
                new loadEmoji(lst_Face_Shape, Share.SELECTED_CAT).execute();
            }




            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            showTitle(result);
        }

    }

    /**
     * Always starts a new task with forceReload true and keeps it so onPause can cancel it.
     */
    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }
}
