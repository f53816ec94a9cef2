package app.algo;

import app.graph.Node2;

/** Traversal base: subclasses receive each visited node with its layer. */
public abstract class GraphTraversal {
    protected abstract void visit(Node2 node, int layer);
}
