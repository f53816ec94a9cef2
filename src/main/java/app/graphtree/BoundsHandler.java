package app.graphtree;

import app.geom.Insets2;

import java.awt.geom.Rectangle2D;

/**
 * The automatic bounds of a group node: whether they are on (apply), the bounds its content asks
 * for, and the insets kept around that content.
 */
public interface BoundsHandler {
    void apply(boolean enabled);

    boolean isValid();

    Rectangle2D getBounds();

    Insets2 getInsets();

    void setInsets(Insets2 insets);
}
