package app.layout.hierarchy;

/** Read view of the force data of an edge. */
public interface EdgeView
    {
    }
