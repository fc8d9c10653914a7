/*
 * Holds twenty Drawable layers, one per face part, each behind a getter and setter that store and
 * return the same Drawable object, with no copy. Because the same instance is handed out, changing
 * its bounds, alpha or tint through a getter changes it for everything else that holds that
 * object.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.model;

import android.graphics.drawable.Drawable;

/**
 * One avatar's parts as drawn pictures, one per layer.
 */
public class BodyPartsModel {
    /**
     * All start null, so a getter returns null for any layer never set, and code that draws the
     * layers has to allow for that.
     */
    private Drawable face, nose, lips, hair, hair_treatment, facial_hair, glasses, cheeklines, headline, head_wear, left_ear, right_ear, left_eye, right_eye, left_eyebrow, right_eyebrow, left_eyeline, right_eyeline, body, cloth;

    /**
     * There is no jaw layer here: the first layer is face, where BodyPartModel has jaw.
     */
    public Drawable getFace() {
        return face;
    }

    public void setFace(Drawable face) {
        this.face = face;
    }

    public Drawable getNose() {
        return nose;
    }

    public void setNose(Drawable nose) {
        this.nose = nose;
    }

    public Drawable getLips() {
        return lips;
    }

    public void setLips(Drawable lips) {
        this.lips = lips;
    }

    public Drawable getHair() {
        return hair;
    }

    public void setHair(Drawable hair) {
        this.hair = hair;
    }

    public Drawable getHair_treatment() {
        return hair_treatment;
    }

    public void setHair_treatment(Drawable hair_treatment) {
        this.hair_treatment = hair_treatment;
    }

    public Drawable getFacial_hair() {
        return facial_hair;
    }

    public void setFacial_hair(Drawable facial_hair) {
        this.facial_hair = facial_hair;
    }

    public Drawable getGlasses() {
        return glasses;
    }

    public void setGlasses(Drawable glasses) {
        this.glasses = glasses;
    }

    public Drawable getCheeklines() {
        return cheeklines;
    }

    public void setCheeklines(Drawable cheeklines) {
        this.cheeklines = cheeklines;
    }

    public Drawable getHeadline() {
        return headline;
    }

    public void setHeadline(Drawable headline) {
        this.headline = headline;
    }

    public Drawable getHead_wear() {
        return head_wear;
    }

    public void setHead_wear(Drawable head_wear) {
        this.head_wear = head_wear;
    }

    /**
     * Each side of a paired part is its own field, so setting one side leaves the other unchanged.
     */
    public Drawable getLeft_ear() {
        return left_ear;
    }

    public void setLeft_ear(Drawable left_ear) {
        this.left_ear = left_ear;
    }

    public Drawable getRight_ear() {
        return right_ear;
    }

    public void setRight_ear(Drawable right_ear) {
        this.right_ear = right_ear;
    }

    public Drawable getLeft_eye() {
        return left_eye;
    }

    public void setLeft_eye(Drawable left_eye) {
        this.left_eye = left_eye;
    }

    public Drawable getRight_eye() {
        return right_eye;
    }

    public void setRight_eye(Drawable right_eye) {
        this.right_eye = right_eye;
    }

    public Drawable getLeft_eyebrow() {
        return left_eyebrow;
    }

    public void setLeft_eyebrow(Drawable left_eyebrow) {
        this.left_eyebrow = left_eyebrow;
    }

    public Drawable getRight_eyebrow() {
        return right_eyebrow;
    }

    public void setRight_eyebrow(Drawable right_eyebrow) {
        this.right_eyebrow = right_eyebrow;
    }

    public Drawable getLeft_eyeline() {
        return left_eyeline;
    }

    public void setLeft_eyeline(Drawable left_eyeline) {
        this.left_eyeline = left_eyeline;
    }

    public Drawable getRight_eyeline() {
        return right_eyeline;
    }

    public void setRight_eyeline(Drawable right_eyeline) {
        this.right_eyeline = right_eyeline;
    }

    public Drawable getBody() {
        return body;
    }

    public void setBody(Drawable body) {
        this.body = body;
    }

    public Drawable getCloth() {
        return cloth;
    }

    /**
     * Keeps the given Drawable, and whatever it refers to, reachable for as long as this model is.
     */
    public void setCloth(Drawable cloth) {
        this.cloth = cloth;
    }
}
