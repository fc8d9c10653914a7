/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener of the flask colour
 * picker, which no registry serves: the dialog button that hands over the chosen colour.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
