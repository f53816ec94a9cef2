/*
 * Holds one Edge, set at construction and returned by getNode.
 */
package app.layout2;

import app.graph.Edge;

class NodeWrapper {
    private final Edge node;

    public NodeWrapper(Edge node) {
        this.node = node;
    }

    public Edge getNode() {
        return node;
    }
}
