package com.ixlefen.maker.faces.keyboard.emoticons.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One item on a StickerView. Its matrix places it over the picture; the tag tells where it came
 * from ("text" or "sticker").
 */
public abstract class Sticker {

    private String tag;
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * The sticker's box in the view's coordinates.
     */
    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }
}
