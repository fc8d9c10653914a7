/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder of the flask colour
 * picker, which no registry serves: builds an AlertDialog around a ColorPickerView of swatches;
 * the positive button hands the selected colour to its listener.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private int density = 10;
    private OnColorSelectedListener selectedListener;
    private ColorPickerView pickerView;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** The swatch grid has a single look, whichever wheel type is asked for. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        pickerView = new ColorPickerView(builder.getContext(), density);
        pickerView.setOnColorSelectedListener(selectedListener);
        builder.setView(pickerView);
        if (positiveListener != null) {
            // allColors here holds only the selected colour; the library's builder passes the
            // picker's whole array of colours instead.
            builder.setPositiveButton(positiveText, (dialog, which) -> positiveListener.onClick(
                    dialog, pickerView.getSelectedColor(), new Integer[]{pickerView.getSelectedColor()}));
        }
        return builder.create();
    }
}
