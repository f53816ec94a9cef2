package app.layout.hierarchy;

import app.graph.Edge;

/** Read view of the force data of an edge. */
public interface EdgeView
    {
    double length();

    Edge edge();

    LayoutNode sourceLayout();

    LayoutNode targetLayout();
    }
