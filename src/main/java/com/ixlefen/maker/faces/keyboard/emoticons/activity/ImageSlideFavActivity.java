package com.ixlefen.maker.faces.keyboard.emoticons.activity;

/**
 * The viewer of the Favourites tab: the same viewer, started without "From", so it is titled as
 * the favourites view. An image unmarked here leaves the tab when the gallery reloads on resume.
 */
public class ImageSlideFavActivity extends ImageSlideAllActivity {
}
