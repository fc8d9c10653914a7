/*
 * Stand-in for com.pixplicity.sharp.Sharp of the Sharp SVG library, which no registry serves.
 * A small SVG renderer with the members the app calls: it parses an SVG string (svg, g, path,
 * rect, circle, ellipse, line, polygon, polyline; fill, stroke, opacity, transform, style) and
 * records it into an android.graphics.Picture. Before each fill and stroke it hands the
 * element's id (or the id of the nearest group holding it) and its Paint to the listener, so a
 * listener can recolour parts by id. Path data is parsed by androidx.core's PathParser.
 */
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sharp {

    public interface PictureCallback {
        void onPictureReady(SharpPicture picture);
    }

    private static final Pattern TRANSFORM = Pattern.compile("(matrix|translate|scale|rotate|skewX|skewY)\\s*\\(([^)]*)\\)");

    private final String mSvg;
    private OnSvgElementListener mListener;

    private Sharp(String svg) {
        mSvg = svg;
    }

    public static Sharp loadString(String svg) {
        return new Sharp(svg);
    }

    public void setOnElementListener(OnSvgElementListener listener) {
        mListener = listener;
    }

    /**
     * Renders on the calling thread (the listener is called there) and hands the picture over on
     * the main thread.
     */
    public void getSharpPicture(final PictureCallback callback) {
        // Here the listener calls happen on the caller's thread, while the library parses on a
        // background task, so its listener calls come off the main thread.
        final SharpPicture picture = new SharpPicture(render());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onPictureReady(picture);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onPictureReady(picture));
        }
    }

    /** Inherited drawing state of one element. */
    private static class Style {
        Integer fill = Color.BLACK, stroke;
        float fillOpacity = 1, strokeOpacity = 1, opacity = 1, strokeWidth = 1, miter = 4;
        boolean evenOdd, hidden;
        Paint.Cap cap = Paint.Cap.BUTT;
        Paint.Join join = Paint.Join.MITER;
        String id;

        Style copy() {
            Style s = new Style();
            s.fill = fill; s.stroke = stroke; s.fillOpacity = fillOpacity; s.strokeOpacity = strokeOpacity;
            s.opacity = opacity; s.strokeWidth = strokeWidth; s.miter = miter; s.evenOdd = evenOdd;
            s.hidden = hidden; s.cap = cap; s.join = join; s.id = id;
            return s;
        }
    }

    private Picture render() {
        Picture picture = new Picture();
        Canvas canvas = null;
        RectF canvasBounds = null;
        Deque<Style> styles = new ArrayDeque<>();
        styles.push(new Style());
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(mSvg));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    Style style = styles.peek().copy();
                    styles.push(style);
                    if (name.equals("svg") && canvas == null) {
                        float[] box = numbers(parser.getAttributeValue(null, "viewBox"));
                        float w = box.length == 4 ? box[2] : length(parser.getAttributeValue(null, "width"), 100);
                        float h = box.length == 4 ? box[3] : length(parser.getAttributeValue(null, "height"), 100);
                        canvas = picture.beginRecording((int) Math.ceil(w), (int) Math.ceil(h));
                        canvasBounds = new RectF(0, 0, w, h);
                        if (box.length == 4) {
                            canvas.translate(-box[0], -box[1]);
                        }
                        if (mListener != null) {
                            mListener.onSvgStart(canvas, canvasBounds);
                        }
                        canvas.save();
                        continue;
                    }
                    if (canvas == null) {
                        continue;
                    }
                    canvas.save();
                    applyStyle(parser, style, name);
                    String transform = parser.getAttributeValue(null, "transform");
                    if (transform != null) {
                        canvas.concat(transform(transform));
                    }
                    Path path = style.hidden ? null : shape(parser, name);
                    if (path != null) {
                        draw(canvas, canvasBounds, style, path);
                    }
                } else if (event == XmlPullParser.END_TAG && canvas != null) {
                    styles.pop();
                    canvas.restore();
                    if (parser.getName().equals("svg") && parser.getDepth() == 1) {
                        if (mListener != null) {
                            mListener.onSvgEnd(canvas, canvasBounds);
                        }
                        picture.endRecording();
                        canvas = null;
                    }
                }
            }
        } catch (Exception e) {
            // This stub throws a plain RuntimeException, where the library throws its own
            // SvgParseException.
            throw new RuntimeException("Cannot parse SVG: " + e.getMessage(), e);
        }
        return picture;
    }

    private static void applyStyle(XmlPullParser parser, Style style, String name) {
        String id = parser.getAttributeValue(null, "id");
        if (id != null) {
            style.id = id;
        }
        if (name.equals("defs") || name.equals("clipPath") || name.equals("mask") || name.equals("symbol")) {
            style.hidden = true;
        }
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            property(style, parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        String css = parser.getAttributeValue(null, "style");
        if (css != null) {
            for (String declaration : css.split(";")) {
                int colon = declaration.indexOf(':');
                if (colon > 0) {
                    property(style, declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
                }
            }
        }
    }

    private static void property(Style style, String key, String value) {
        switch (key) {
            case "fill": style.fill = colour(value, style.fill); break;
            case "stroke": style.stroke = colour(value, style.stroke); break;
            case "fill-opacity": style.fillOpacity = length(value, 1); break;
            case "stroke-opacity": style.strokeOpacity = length(value, 1); break;
            case "opacity": style.opacity *= length(value, 1); break;
            case "stroke-width": style.strokeWidth = length(value, 1); break;
            case "stroke-miterlimit": style.miter = length(value, 4); break;
            case "fill-rule": style.evenOdd = value.equals("evenodd"); break;
            case "stroke-linecap": style.cap = value.equals("round") ? Paint.Cap.ROUND : value.equals("square") ? Paint.Cap.SQUARE : Paint.Cap.BUTT; break;
            case "stroke-linejoin": style.join = value.equals("round") ? Paint.Join.ROUND : value.equals("bevel") ? Paint.Join.BEVEL : Paint.Join.MITER; break;
            case "display": style.hidden |= value.equals("none"); break;
            case "visibility": style.hidden = value.equals("hidden"); break;
            default: break;
        }
    }

    /** "none" and paint servers (url(#…)) paint nothing; an unknown colour keeps the inherited one. */
    private static Integer colour(String value, Integer inherited) {
        value = value.trim();
        if (value.equals("none") || value.startsWith("url(")) {
            return null;
        }
        try {
            if (value.startsWith("rgb(")) {
                String[] parts = value.substring(4, value.indexOf(')')).split(",");
                int[] rgb = new int[3];
                for (int i = 0; i < 3; i++) {
                    String part = parts[i].trim();
                    rgb[i] = part.endsWith("%") ? Math.round(Float.parseFloat(part.substring(0, part.length() - 1)) * 2.55f) : Integer.parseInt(part);
                }
                return Color.rgb(rgb[0], rgb[1], rgb[2]);
            }
            if (value.length() == 4 && value.charAt(0) == '#') {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return inherited;
        }
    }

    private static Matrix transform(String value) {
        Matrix matrix = new Matrix();
        Matcher m = TRANSFORM.matcher(value);
        while (m.find()) {
            float[] a = numbers(m.group(2));
            Matrix step = new Matrix();
            switch (m.group(1)) {
                case "matrix": step.setValues(new float[]{a[0], a[2], a[4], a[1], a[3], a[5], 0, 0, 1}); break;
                case "translate": step.setTranslate(a[0], a.length > 1 ? a[1] : 0); break;
                case "scale": step.setScale(a[0], a.length > 1 ? a[1] : a[0]); break;
                case "rotate": step.setRotate(a[0], a.length > 2 ? a[1] : 0, a.length > 2 ? a[2] : 0); break;
                case "skewX": step.setSkew((float) Math.tan(Math.toRadians(a[0])), 0); break;
                default: step.setSkew(0, (float) Math.tan(Math.toRadians(a[0]))); break;
            }
            matrix.preConcat(step);
        }
        return matrix;
    }

    private static Path shape(XmlPullParser parser, String name) {
        Path path = new Path();
        switch (name) {
            case "path":
                String d = parser.getAttributeValue(null, "d");
                return d == null ? null : PathParser.createPathFromPathData(d);
            case "rect":
                RectF r = new RectF(attr(parser, "x"), attr(parser, "y"), 0, 0);
                r.right = r.left + attr(parser, "width");
                r.bottom = r.top + attr(parser, "height");
                float rx = attr(parser, "rx"), ry = attr(parser, "ry");
                path.addRoundRect(r, rx > 0 ? rx : ry, ry > 0 ? ry : rx, Path.Direction.CW);
                return path;
            case "circle":
                path.addCircle(attr(parser, "cx"), attr(parser, "cy"), attr(parser, "r"), Path.Direction.CW);
                return path;
            case "ellipse":
                float cx = attr(parser, "cx"), cy = attr(parser, "cy"), erx = attr(parser, "rx"), ery = attr(parser, "ry");
                path.addOval(new RectF(cx - erx, cy - ery, cx + erx, cy + ery), Path.Direction.CW);
                return path;
            case "line":
                path.moveTo(attr(parser, "x1"), attr(parser, "y1"));
                path.lineTo(attr(parser, "x2"), attr(parser, "y2"));
                return path;
            case "polygon":
            case "polyline":
                float[] p = numbers(parser.getAttributeValue(null, "points"));
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (i == 0) {
                        path.moveTo(p[0], p[1]);
                    } else {
                        path.lineTo(p[i], p[i + 1]);
                    }
                }
                if (name.equals("polygon")) {
                    path.close();
                }
                return path;
            // Text and any element not named above draw nothing in this stub, while the library
            // also draws text elements.
            default:
                return null;
        }
    }

    private void draw(Canvas canvas, RectF canvasBounds, Style style, Path path) {
        path.setFillType(style.evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        if (style.fill != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.fill);
            paint.setAlpha(Math.round(Color.alpha(style.fill) * style.fillOpacity * style.opacity));
            drawElement(canvas, canvasBounds, style.id, path, bounds, paint);
        }
        if (style.stroke != null && style.strokeWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(style.stroke);
            paint.setAlpha(Math.round(Color.alpha(style.stroke) * style.strokeOpacity * style.opacity));
            paint.setStrokeWidth(style.strokeWidth);
            paint.setStrokeCap(style.cap);
            paint.setStrokeJoin(style.join);
            paint.setStrokeMiter(style.miter);
            drawElement(canvas, canvasBounds, style.id, path, bounds, paint);
        }
    }

    private void drawElement(Canvas canvas, RectF canvasBounds, String id, Path path, RectF bounds, Paint paint) {
        Path element = mListener == null ? path : mListener.onSvgElement(id, path, bounds, canvas, canvasBounds, paint);
        if (element != null) {
            canvas.drawPath(element, paint);
            if (mListener != null) {
                mListener.onSvgElementDrawn(id, element, canvas, paint);
            }
        }
    }

    private static float attr(XmlPullParser parser, String name) {
        return length(parser.getAttributeValue(null, name), 0);
    }

    /** A number with an optional unit such as "px" (dropped); fallback when absent or unreadable. */
    private static float length(String value, float fallback) {
        if (value == null) {
            return fallback;
        }
        Matcher m = Pattern.compile("^\\s*[-+]?(\\d*\\.?\\d+|\\d+\\.)([eE][-+]?\\d+)?").matcher(value);
        return m.find() ? Float.parseFloat(m.group().trim()) : fallback;
    }

    private static float[] numbers(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new float[0];
        }
        String[] parts = value.trim().split("[\\s,]+");
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = length(parts[i], 0);
        }
        return result;
    }
}
