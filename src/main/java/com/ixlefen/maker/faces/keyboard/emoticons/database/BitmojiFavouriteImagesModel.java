/*
 * Holds one favourite image record as an Integer id, a string path and a byte array, each with a
 * getter and a setter.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.database;

public class BitmojiFavouriteImagesModel {
    Integer id;
    String imagePath;
    /**
     * The getter and setter hand over this same array reference without copying it, so a change
     * made through either one alters the stored bytes.
     */
    byte[] imageUrl;

    public BitmojiFavouriteImagesModel(Integer id, byte[] imageUrl, String imagePath) {
        this.id = id;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
    }

    public Integer getId() {
        return this.id;
    }

    public String getImage_Path() {
        return this.imagePath;
    }

    public byte[] getImage_url() {
        return this.imageUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage_Path(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImage_url(byte[] imageUrl) {
        this.imageUrl = imageUrl;
    }
}
