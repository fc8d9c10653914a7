/*
 * Jaw tab of the boy maker. When it becomes visible, it marks jaw as the selected view and
 * category and starts loadEmojiItems. The task's onPreExecute clears the cached lst_Jaw when the
 * face shape or the chosen facial hair has changed. doInBackground then rebuilds the list from the
 * database, attaching the matching facial hair to each jaw, and starts loadEmoji when the sub
 * category changed. onPostExecute sets the category title. onPause cancels the task through
 * cancelTask, and onResume reports the stored visibility to onLoadingChanged.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlefen.maker.faces.keyboard.emoticons.R;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.activity.BoyBaseActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;
import com.ixlefen.maker.faces.keyboard.emoticons.model.BodyPartModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FragmentJaw extends BaseFragment {
    /**
     * Last value from setUserVisibleHint, kept so onResume can report it again.
     */
    boolean isVisible = false;

    public FragmentJaw() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "FragmentJaw");
    }

    /**
     * Most recent load task; it is cancelled on pause and passed to resumeTask when the tab
     * becomes visible.
     */
    AsyncTask loadTask;

    @Override
    public void onPause() {
        Log.e("devuser onPause: ", "onPause");
        cancelTask(loadTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("devuser onresume: ", "onresume");
        onLoadingChanged(isVisible);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "FragmentJaw isVisibleToUser JAWWW--> " + isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_jaw;
            Share.SELECTED_CAT = "iv_jaw";
            // The earlier task goes to resumeTask before a new one is started and replaces it in
            // loadTask.
            resumeTask(loadTask);
            loadItems();
        }
    }

    /**
     * The constructor argument is ignored; each loadItems call creates a fresh instance, so items
     * starts empty.
     */
    private class loadEmojiItems extends AsyncTask<Void, Void, Void> {
        public loadEmojiItems(boolean isCustomBody) {

        }

        List<String> items = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            selectedCat = "jaw";
            // An empty lst_Jaw means the cache is missing or was cleared in onPreExecute, so the
            // list is rebuilt from the database.
            if (lst_Jaw.size() == 0) {
                showProgress();

                items.addAll(dbAdapter.getAllJaw(Share.getSelectedFaceShape()));
                for (int i = 0; i < items.size(); i++) {
                    BodyPartModel model = new BodyPartModel();
                    model.setJaw(items.get(i));
                    // The Integer is unboxed for this comparison, so map_selected_cat must hold a
                    // facial_hair entry; 0 means no facial hair is attached.
                    if (BoyBaseActivity.map_selected_cat.get("facial_hair") != 0) {
                        // Jaws are looked up by 1-based position: the third jaw (i = 2) asks for
                        // facial hair at position 3 with the selected facial hair value.
                        model.setFacial_hair(dbAdapter.getJawFacialHair(Share.getSelectedFaceShape(), i + 1,
                                BoyBaseActivity.map_selected_cat.get("facial_hair")));
                    }
                    lst_Jaw.add(model);
                }
            }
            if (isSubCatChanged("jaw")) {
                showProgress();
                new loadEmoji(lst_Jaw, "iv_jaw").execute();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            catTitleView.setText(R.string.jaw);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so clearing here forces
            // the rebuild above.
            if (isFaceChanged("jaw") || isFacialHairChanged()) {
                showProgress();
                lst_Jaw.clear();
            }
        }
    }

    // true when the selected facial hair differs from the one stored for this sub category
    protected boolean isFacialHairChanged() {
        // A missing key or a null entry counts as changed, so the first load always rebuilds. For
        // example, a selected value of 2 against a stored 2 gives false, and against a stored 3
        // gives true.
        if (BoyBaseActivity.map_sub_cat.containsKey("facial_hair")) {
            Map<String, Integer> data = BoyBaseActivity.map_sub_cat.get("facial_hair");
            if (data != null) {
                return !Objects.equals(BoyBaseActivity.map_selected_cat.get("facial_hair"), data.get("facial_hair"));
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    private void loadItems() {
        loadTask = new loadEmojiItems(true).execute();
    }
}
