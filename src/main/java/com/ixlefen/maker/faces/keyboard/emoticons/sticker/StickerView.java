/*
 * Keeps an ordered list of stickers and paints them in that order, so a later sticker covers an
 * earlier one, then frames the picked one. addSticker centres a sticker through its matrix and
 * picks it. A down touch picks the last-listed sticker under the finger, and each move shifts the
 * picked sticker's matrix by the finger's travel since the previous event, kept in lastX and
 * lastY.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over the picture below it. A touch picks the topmost sticker under the
 * finger and drags it; the picked sticker has a frame until setControlItemsHidden.
 */
public class StickerView extends View {

    public List<Sticker> mStickers = new ArrayList<>();
    private Sticker currentSticker;
    private float lastX, lastY;
    private final Paint framePaint = new Paint();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * Adds the sticker in the middle of the view and makes it the picked one.
     */
    public void addSticker(Sticker sticker) {
        // Centres the box: a 1080-pixel-wide view and a 200-pixel sticker give x = (1080 - 200) /
        // 2 = 440; before layout the view's size is 0, which puts the sticker's centre at the
        // view's origin.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        mStickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void setControlItemsHidden() {
        currentSticker = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : mStickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            canvas.drawRect(currentSticker.getMappedBound(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first makes a down on empty space unpick; the loop runs from the end
                // and stops at the first hit.
                currentSticker = null;
                for (int i = mStickers.size() - 1; i >= 0 && currentSticker == null; i--) {
                    if (mStickers.get(i).getMappedBound().contains(event.getX(), event.getY())) {
                        currentSticker = mStickers.get(i);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker != null) {
                    currentSticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        // A down that hits nothing returns false, which leaves the rest of that gesture to other
        // views.
        return currentSticker != null;
    }
}
