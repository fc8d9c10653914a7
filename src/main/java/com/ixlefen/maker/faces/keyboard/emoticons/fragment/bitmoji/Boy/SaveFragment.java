/*
 * Final maker tab, with no item list. Becoming visible only marks the save view and the "save"
 * category as selected in the activity and Share statics, and hiding it changes nothing.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.fragment.bitmoji.Boy;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixlefen.maker.faces.keyboard.emoticons.activity.BitmojiBoyMakerActivity;
import com.ixlefen.maker.faces.keyboard.emoticons.common.Share;

public class SaveFragment extends BaseFragment {

    public SaveFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "SaveFragment");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("setUserVisibleHint", "SaveFragment isVisibleToUser --> " + isVisibleToUser);
        // This tab has no load task, so its lifecycle starts or cancels nothing.
        if (isVisibleToUser) {
            BitmojiBoyMakerActivity.SELECTED_VIEW = BitmojiBoyMakerActivity.view_save;
            Share.SELECTED_CAT = "save";
        }
    }
}
