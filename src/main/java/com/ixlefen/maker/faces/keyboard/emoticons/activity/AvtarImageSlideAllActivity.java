package com.ixlefen.maker.faces.keyboard.emoticons.activity;

import android.database.Cursor;

import com.ixlefen.maker.faces.keyboard.emoticons.database.AvtarDBAdapter;

/**
 * The viewer of saved avatars: the editor starts it after a save and the gallery's All tab on a
 * tap, with the extras "images", "position", "idneeddialog", "backTo" and "From". It shows, swipes
 * and marks favourites as the emoji viewer does, on the favourites of AvtarDBAdapter.
 */
public class AvtarImageSlideAllActivity extends ImageSlideAllActivity {

    @Override
    protected Cursor getSingleEmojiPath(String path) {
        return new AvtarDBAdapter(this).getSingleEmojiPath(path);
    }

    @Override
    protected void saveEmojiPath(String path) {
        new AvtarDBAdapter(this).saveEmojiPath(path);
    }

    @Override
    protected void deleteSingleEmojiPath(String path) {
        new AvtarDBAdapter(this).deleteSingleEmojiPath(path);
    }

    @Override
    protected Class<?> getGalleryClass() {
        return AvtarImagesActivity.class;
    }
}
