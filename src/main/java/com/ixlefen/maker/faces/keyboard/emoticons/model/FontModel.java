package com.ixlefen.maker.faces.keyboard.emoticons.model;

/**
 * One entry of FontActivity's font grid: the asset name of the font without ".ttf".
 */
public class FontModel {
    private String font_name;

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }
}
