package app.layout.hierarchy;

import app.graph.Node2;

/** State of a node in the force layout. */
public interface LayoutNode
    {
    double getX();

    double getY();

    boolean isHorizontallyMovable();

    boolean isVerticallyMovable();

    /** How strongly the node currently moves, 0 (still) to 1. */
    double weight();

    Node2 getNode();
    }
