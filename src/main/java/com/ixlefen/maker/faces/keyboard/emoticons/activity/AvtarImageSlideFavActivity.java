package com.ixlefen.maker.faces.keyboard.emoticons.activity;

/**
 * Viewer of the gallery's Favourites tab: the favourite images ("images") from the tapped
 * "position", with "backTo" = "no". It shows, swipes and toggles favourites as the All viewer does.
 */
public class AvtarImageSlideFavActivity extends AvtarImageSlideAllActivity {
}
