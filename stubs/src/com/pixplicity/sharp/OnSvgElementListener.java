/*
 * Stand-in for com.pixplicity.sharp.OnSvgElementListener of the Sharp SVG library, which no
 * registry serves. Only the callbacks the app implements. Sharp calls them while it draws.
 */
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface OnSvgElementListener {

    void onSvgStart(Canvas canvas, RectF bounds);

    void onSvgEnd(Canvas canvas, RectF bounds);

    /**
     * Called before each fill and each stroke of an element is drawn. The paint may be changed;
     * the returned element is drawn (null skips it).
     */
    <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint);

    <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint);
}
