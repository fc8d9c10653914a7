package com.ixlefen.maker.faces.keyboard.emoticons.adapter;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of favourite pictures (My Photos' Favourites tab): the same grid as the All tab.
 */
public class MyFavouriteAdapter extends MyPhotosAdapter {

    public MyFavouriteAdapter(Activity activity, ArrayList<File> files, OnItemClickListener listener) {
        super(activity, files, listener);
    }
}
