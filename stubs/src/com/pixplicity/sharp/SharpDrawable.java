/*
 * Stand-in for com.pixplicity.sharp.SharpDrawable of the Sharp SVG library, which no registry
 * serves: a picture drawable that scales the SVG picture to its bounds.
 */
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SharpDrawable extends PictureDrawable {

    SharpDrawable(Picture picture) {
        super(picture);
    }

    @Override
    public void draw(Canvas canvas) {
        if (getPicture() != null && !getBounds().isEmpty()) {
            canvas.drawPicture(getPicture(), getBounds());
        }
    }
}
