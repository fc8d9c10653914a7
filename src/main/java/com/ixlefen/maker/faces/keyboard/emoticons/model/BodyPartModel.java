/*
 * Plain holder with one String field per layer, each reached only through its getter and setter
 * pair. No method checks, trims or changes what it stores, and nothing links one field to another,
 * so callers fill and read the layers they need in any order. Every field starts as null, so a
 * layer that was never set reads back as null.
 */
package com.ixlefen.maker.faces.keyboard.emoticons.model;

/**
 * One avatar's parts as SVG path strings, one per layer.
 */
public class BodyPartModel {
    /**
     * All twenty start as null; a blank or empty string is stored and returned just like any other
     * value.
     */
    private String jaw, nose, lips, hair, hair_treatment, facial_hair, glasses, cheeklines, headline, head_wear, left_ear, right_ear, left_eye, right_eye, left_eyebrow, right_eyebrow, left_eyeline, right_eyeline, body, cloth;

    /**
     * The first layer here is jaw, where BodyPartsModel has face; the other nineteen names match
     * between the two models.
     */
    public String getJaw() {
        return jaw;
    }

    public void setJaw(String jaw) {
        this.jaw = jaw;
    }

    public String getNose() {
        return nose;
    }

    public void setNose(String nose) {
        this.nose = nose;
    }

    public String getLips() {
        return lips;
    }

    public void setLips(String lips) {
        this.lips = lips;
    }

    public String getHair() {
        return hair;
    }

    public void setHair(String hair) {
        this.hair = hair;
    }

    public String getHair_treatment() {
        return hair_treatment;
    }

    public void setHair_treatment(String hair_treatment) {
        this.hair_treatment = hair_treatment;
    }

    public String getFacial_hair() {
        return facial_hair;
    }

    public void setFacial_hair(String facial_hair) {
        this.facial_hair = facial_hair;
    }

    public String getGlasses() {
        return glasses;
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses;
    }

    public String getCheeklines() {
        return cheeklines;
    }

    public void setCheeklines(String cheeklines) {
        this.cheeklines = cheeklines;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getHead_wear() {
        return head_wear;
    }

    public void setHead_wear(String head_wear) {
        this.head_wear = head_wear;
    }

    /**
     * Left and right ears, eyes, eyebrows and eyelines are separate fields, so each side is set on
     * its own and nothing copies one side into the other.
     */
    public String getLeft_ear() {
        return left_ear;
    }

    public void setLeft_ear(String left_ear) {
        this.left_ear = left_ear;
    }

    public String getRight_ear() {
        return right_ear;
    }

    public void setRight_ear(String right_ear) {
        this.right_ear = right_ear;
    }

    public String getLeft_eye() {
        return left_eye;
    }

    public void setLeft_eye(String left_eye) {
        this.left_eye = left_eye;
    }

    public String getRight_eye() {
        return right_eye;
    }

    public void setRight_eye(String right_eye) {
        this.right_eye = right_eye;
    }

    public String getLeft_eyebrow() {
        return left_eyebrow;
    }

    public void setLeft_eyebrow(String left_eyebrow) {
        this.left_eyebrow = left_eyebrow;
    }

    public String getRight_eyebrow() {
        return right_eyebrow;
    }

    public void setRight_eyebrow(String right_eyebrow) {
        this.right_eyebrow = right_eyebrow;
    }

    public String getLeft_eyeline() {
        return left_eyeline;
    }

    public void setLeft_eyeline(String left_eyeline) {
        this.left_eyeline = left_eyeline;
    }

    public String getRight_eyeline() {
        return right_eyeline;
    }

    public void setRight_eyeline(String right_eyeline) {
        this.right_eyeline = right_eyeline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCloth() {
        return cloth;
    }

    /**
     * Setting null clears the layer; no setter rejects null or blank strings.
     */
    public void setCloth(String cloth) {
        this.cloth = cloth;
    }
}
