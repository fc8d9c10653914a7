package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved custom emoji pictures (My Photos' All tab): the saved-images grid of the other
 * galleries.
 */
public class MyPhotosAdapter extends SavedGalleryAdapter {

    public MyPhotosAdapter(Activity activity, ArrayList<File> files, OnItemClickListener listener) {
        super(activity, files, listener);
    }
}
