/*
 * Loads the face-shape parts that match the selected jaw into a shared static list and hands the
 * list to loadEmoji when this tab becomes visible. setUserVisibleHint starts a new loadEmojiItems
 * task, and onPause cancels it. The list is cleared when isSubCatChanged reports a face change and
 * is refilled from the database when empty.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class FaceShapeFragment extends BaseFragment {
    AsyncTask task;
    boolean visibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint","FaceShapeFragment isVisibleToUser --> "+isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_face_shape;
            Share.SELECTED_CAT = "iv_face";
            resumeTask(task);
            loadItems();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("onCreate", "FaceShapeFragment");
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    public void onPause() {
        Log.e("alex onPause: ", "onPause");
        cancelTask(task);
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        Log.e("alex onresume: ", "onresume");
        onLoadingChanged(visibleToUser);
    }

    private void loadItems() {
        task = new FaceShapeFragment.loadEmojiItems(true).execute(new Void[0]);
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        public loadEmojiItems(boolean reload) {

        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the eye tabs, clearing depends on isSubCatChanged rather than isFaceChanged,
            // and the query is keyed by the selected jaw instead of the face shape.
            if (isSubCatChanged("face")) {
                BaseFragment.showProgress();
                BaseFragment.lst_Face_Shape.clear();
            }
        }

        @SuppressLint("WrongThread")
        protected Void doInBackground(Void... params) {
            selectedCat = "face";
            if (BaseFragment.lst_Face_Shape.size() == 0) {
                BaseFragment.showProgress();
                BaseFragment.lst_Face_Shape.addAll(dbAdapter.getFaceShape(BoyBaseActivity.map_selected_cat.get("jaw")));
            }
            Log.e("TAG", "doInBackground: needsToUpdate  " + isSubCatChanged("face"));
            // isSubCatChanged is checked again here, and loadEmoji runs only if it still reports a
            // change.
            if (isSubCatChanged("face")) {
                BaseFragment.showProgress();
                new loadEmoji(BaseFragment.lst_Face_Shape, "iv_face").execute(new Void[0]);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            catTitleView.setText(R.string.face_shape);
        }
    }
}
