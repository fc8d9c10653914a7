/*
 * Skin-tone tab: on becoming visible it selects the skin-tone view and the "skin_tone" category,
 * then runs an AsyncTask. That task queries tones when the inherited ary_face_color is unset and
 * starts loadEmojiTone when isSubCatChanged("skin") reports a change. It uses two keys:
 * selectedCat is "skin" while Share.SELECTED_CAT is "skin_tone". onPause cancels the task and
 * onResume replays the stored visibility.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class SkinToneFragment extends BaseFragment {

    /**
     * Last hint value, replayed by onResume into onLoadingChanged.
     */
    boolean visibleToUser = false;
    AsyncTask loadTask;

    public SkinToneFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "SkinToneFragment");
    }

    @Override
    public void onPause() {
        Log.e("bansi onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("bansi onresume: ", "onresume");
        onLoadingChanged(visibleToUser);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "SkinToneFragment isVisibleToUser --> " + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_skin_tone;
            Share.SELECTED_CAT = "skin_tone";
            // resumeTask receives the previous task before loadItems replaces loadTask.
            resumeTask(loadTask);
            loadItems();
        }
    }

    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {

        boolean reload;

        public loadEmojiItems(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected Void doInBackground(Void... params) {
            selectedCat = "skin";
            // Tones are queried when ary_face_color is null or empty.
            if (ary_face_color == null || ary_face_color.length == 0) {
                dbAdapter.getSkinTone();
            }

            // Tones go through loadEmojiTone with no item list, unlike the list-based tabs;
            // progress is shown only in onPreExecute.
            if (isSubCatChanged("skin")) {
                new loadEmojiTone(reload, "skin_tone").execute();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isSubCatChanged("skin")) {
                showProgress();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The title is set from a resource id once the background step returns.
            catTitleView.setText(R.string.skin_tone);
        }
    }
}
