/*
 * Stand-in for com.flask.colorpicker.OnColorSelectedListener of the flask colour picker, which
 * no registry serves: told each colour the user taps.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
