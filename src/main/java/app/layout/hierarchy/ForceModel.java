package app.layout.hierarchy;

/** A force acting on a node. */
interface ForceModel
    {
    }
