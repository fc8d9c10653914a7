/*
 * Loads the face shape options for one tab of the maker screen from the database, using the jaw
 * stored in map_selected_cat, and passes them to loadEmoji with the iv_face tag. A visible hint
 * sets the activity's selected view and Share.SELECTED_CAT and starts a loadEmojiItems task held
 * in task. onPause cancels that task, and onResume replays the last visible value through
 * onVisibleChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Girl;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiGirlMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.GirlBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class GirlFaceShapeFragment extends GirlBaseFragment {

    boolean visible = false;
    AsyncTask task;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("StaticFieldLeak")
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        public loadEmojiItems(boolean b) {

        }


        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "face";
            // Rows are added as fetched, with no empty first entry and no rewriting.
            if (lst_Face_Shape.size() == 0) {
                showProgress();
                lst_Face_Shape.addAll(dbAdapter.getFaceShape(GirlBaseActivity.map_selected_cat.get("jaw")));
            }
            if (isSubCatChanged("face")) {
                showProgress();
                new loadEmoji(lst_Face_Shape, "iv_face").execute();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the eye tabs, the clear is gated on isSubCatChanged rather than
            // isFaceChanged. A reported change therefore empties the list here, and doInBackground
            // then refetches it for the current jaw.
            if (isSubCatChanged("face")) {
                showProgress();
                lst_Face_Shape.clear();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // This is set after doInBackground returns, while any loadEmoji task it started runs
            // on its own.
            catTitleText.setText(R.string.face_shape);
        }
    }

    private void loadItems() {
        // Each call starts a new run and overwrites task, so onPause cancels only the latest one.
        task = (new loadEmojiItems(true)).execute();
    }

    @Override
    public void onPause() {
        Log.e("mira onPause: ", "onPause");
        cancelTask(task);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("mira onresume: ", "onresume");
        onVisibleChanged(visible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "FaceShapeFragment isVisibleToUser --> " + isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiGirlMakerActivity.SELECTED_VIEW = BitmojiGirlMakerActivity.view_face_shape;
            Share.SELECTED_CAT = "iv_face";
            resumeTask(task);
            loadItems();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "FaceShapeFragment");
    }
}
