/*
 * Iterates the out-edges of one node and, for the edge at the cursor, reports the object that the
 * hierarchy manager's node mapping holds for that edge's target. The movement methods step along
 * the edge list, and some of them wrap around at its ends.
 */
package app.graphtree;

// Cursor over the nodes mapped to the targets of a node's edges
final class ChildNodeCursor implements app.graph.NodeCursor {

    app.graph.Node2 node;
    app.graph.Edge edge;

    private final HierarchyManager hierarchyManager;

    ChildNodeCursor(HierarchyManager hierarchyManager, app.graph.Node2 indexNode) {
        this.hierarchyManager = hierarchyManager;
        node = indexNode;
        // Starts at the first out-edge; the cursor is exhausted once edge becomes null.
        edge = indexNode.firstOutEdge();
    }

    public Object currentObject() {
        return HierarchyManager.getNodeMapping(hierarchyManager).get(edge.target());
    }

    public void resetToStart() {
        // Steps forward one edge and wraps to the first out-edge after the last.
        edge = edge.nextOutEdge();
        if(edge == null)
            edge = node.firstOutEdge();
    }

    public void moveBack() {
        edge = edge.prevOutEdge();
        if(edge == null)
            edge = node.lastOutEdge();
    }

    public void moveNext() {
        edge = edge.nextOutEdge();
    }

    public app.graph.Node2 currentNode() {
        return (app.graph.Node2) HierarchyManager.getNodeMapping(hierarchyManager).get(edge.target());
    }

    public boolean hasNext() {
        return edge != null;
    }

    public void advanceInEdges() {
        edge = edge.prevOutEdge();
    }

    public int getDegree() {
        return node.outDegree();
    }

    public void resetOutEdges() {
        edge = node.firstOutEdge();
    }

    public void resetInEdges() {
        edge = node.lastOutEdge();
    }
}
