/*
 * Mutable holder for an integer point and float X and Y scales, each exposed through a plain
 * getter and setter, all starting at zero.
 */
package com.pelmezo.pocketktv.model;

public class PointerState {
    private int pointerId = -1;
    private int pointX = 0;
    private int pointY = 0;

    /**
     * Scales default to 0, not 1, so a state whose scale is never set reports zero.
     */
    private float scaleX = 0.0f;
    private float scaleY = 0.0f;


    public void setPointX(final int pointX) {
        this.pointX = pointX;
    }

    public void setPointY(final int pointY) {
        this.pointY = pointY;
    }

    public void setScaleX(final float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(final float scaleY) {
        this.scaleY = scaleY;
    }

    public int getPointX() {
        return pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }
}
