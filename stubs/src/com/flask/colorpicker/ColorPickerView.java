/*
 * Stand-in for com.flask.colorpicker.ColorPickerView of the flask colour picker, which no
 * registry serves: a grid of colour swatches, `density` hues across and three shades down plus
 * a grey row; a tap selects a swatch (ringed) and tells the listener.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the flask library, whose picker draws a colour wheel of dots, this stub paints a fixed
 * grid of square swatches and picks one when a touch is lifted.
 */
public class ColorPickerView extends View {

    /**
     * The flask library also offers a CIRCLE wheel type; this stub has FLOWER only.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int ROWS = 4;
    private final int[] colors;
    private final int columns;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density) {
        super(context);
        columns = Math.max(density, 2);
        colors = new int[columns * ROWS];
        float[][] shades = {{0.4f, 1f}, {1f, 1f}, {1f, 0.6f}};
        for (int c = 0; c < columns; c++) {
            for (int r = 0; r < shades.length; r++) {
                colors[r * columns + c] = Color.HSVToColor(new float[]{360f * c / columns, shades[r][0], shades[r][1]});
            }
            int grey = Math.round(255f * c / (columns - 1));
            colors[3 * columns + c] = Color.rgb(grey, grey, grey);
        }
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * ROWS / columns);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = (float) getWidth() / columns;
        for (int i = 0; i < colors.length; i++) {
            float left = (i % columns) * size, top = (i / columns) * size;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawRect(left, top, left + size, top + size, paint);
            if (i == selected) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawRect(left + paint.getStrokeWidth() / 2, top + paint.getStrokeWidth() / 2,
                        left + size - paint.getStrokeWidth() / 2, top + size - paint.getStrokeWidth() / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float size = (float) getWidth() / columns;
            int column = Math.min((int) (event.getX() / size), columns - 1);
            int row = Math.min((int) (event.getY() / size), ROWS - 1);
            selected = Math.max(row, 0) * columns + Math.max(column, 0);
            invalidate();
            if (listener != null) {
                listener.onColorSelected(colors[selected]);
            }
        }
        return true;
    }
}
