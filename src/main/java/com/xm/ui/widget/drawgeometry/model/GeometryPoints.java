/*
 * Mutable float point with public fields, cloneable so that subclasses are copied as their own
 * class.
 */
package com.xm.ui.widget.drawgeometry.model;

/**
 * A vertex of a geometry, in view coordinates.
 */
public class GeometryPoints implements Cloneable {
    public float x;
    public float y;

    public GeometryPoints() {
    }

    public GeometryPoints(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A copy of the same class, so a cloned CircularPoints keeps its radius.
     */
    @Override
    public GeometryPoints clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy; the fields here and in CircularPoints are
        // primitives, so the copy shares nothing with the original.
        return (GeometryPoints) super.clone();
    }
}
