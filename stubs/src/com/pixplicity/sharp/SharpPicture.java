/*
 * Stand-in for com.pixplicity.sharp.SharpPicture of the Sharp SVG library, which no registry
 * serves: the rendered picture of one SVG document, handed out as a drawable.
 */
package com.pixplicity.sharp;

import android.graphics.Picture;
import android.view.View;

public class SharpPicture {

    private final Picture mPicture;

    SharpPicture(Picture picture) {
        mPicture = picture;
    }

    public SharpDrawable getDrawable() {
        return new SharpDrawable(mPicture);
    }

    /**
     * The view that will show the drawable is switched to software drawing, which pictures need
     * on older devices.
     */
    public SharpDrawable getDrawable(View view) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return getDrawable();
    }
}
