/*
 * Adds a radius to a GeometryPoints position; clone() on it copies the radius as well.
 */
package com.xm.ui.widget.drawgeometry.model;

/**
 * A circle's center with its radius; also the center and rotate button of a geometry.
 */
public class CircularPoints extends GeometryPoints {
    public float mRadius;

    public CircularPoints(float x, float y, float radius) {
        super(x, y);
        this.mRadius = radius;
    }
}
