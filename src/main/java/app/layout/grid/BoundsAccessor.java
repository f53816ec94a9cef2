package app.layout.grid;

import app.geom.Bounds;

/** Reads the sides of a box. */
interface BoundsAccessor {
    double getLeft(Bounds b);

    double getRight(Bounds b);

    double getBottom(Bounds b);

    double getTop(Bounds b);
}
