package com.ixlefen.maker.faces.keyboard.emoticons;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.pixplicity.sharp.OnSvgElementListener;
import com.pixplicity.sharp.Sharp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharpRenderTest {

    @Test
    public void listenerRecoloursElementById() {
        Sharp sharp = Sharp.loadString("<svg viewBox=\"0 0 10 10\"><g id=\"hair\"><path d=\"M0 0H10V10H0Z\" fill=\"#000000\"/></g></svg>");
        sharp.setOnElementListener(new OnSvgElementListener() {
            public void onSvgStart(Canvas canvas, RectF bounds) {
            }

            public void onSvgEnd(Canvas canvas, RectF bounds) {
            }

            public <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint) {
                if ("hair".equals(id)) {
                    paint.setColor(Color.RED);
                }
                return element;
            }

            public <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint) {
            }
        });
        Drawable[] drawable = new Drawable[1];
        sharp.getSharpPicture(picture -> drawable[0] = picture.getDrawable());
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        drawable[0].setBounds(0, 0, 10, 10);
        drawable[0].draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
    }
}
