// Stand-in for the point value of the DOT vendor's shared library (com.bribetra.commons, not shipped here).
package com.bribetra.commons.geom;

public final class Point {
    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
