package com.ixlefen.maker.faces.keyboard.emoticons.activity;

/**
 * The viewer of the avatar gallery's Favourites tab: the favourite images ("images") from the
 * tapped "position", with "backTo" = "no" and no "From", so it is titled as the favourites view.
 */
public class AvtarImageSlideFavActivity extends AvtarImageSlideAllActivity {
}
