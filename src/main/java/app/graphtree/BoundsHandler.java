package app.graphtree;

import app.geom.Insets2;

import java.awt.geom.Rectangle2D;

/**
 * The automatic bounds of a group node: the bounds its content asks for, and the insets kept
 * around that content.
 */
public interface BoundsHandler {
    Rectangle2D getBounds();

    Insets2 getInsets();
}
