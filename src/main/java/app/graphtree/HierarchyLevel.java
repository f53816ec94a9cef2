package app.graphtree;

import app.graph.NodeList2;

/**
 * Pairs a graph (startNode) with node, whose graph is the parent level. A null node means there is
 * no parent level.
 */
class HierarchyLevel {
    app.graph.Graph startNode;
    app.graph.Node2 node;

    private final HierarchyManager hierarchyManager;

    HierarchyLevel(HierarchyManager hierarchyManager, app.graph.Graph startNode, app.graph.Node2 node) {
        this.hierarchyManager = hierarchyManager;
        this.startNode = startNode;
        this.node = node;
    }

    app.graph.Graph getParentGraph() {
        return node != null ? node.getGraph() : null;
    }

    HierarchyLevel getParentLevel() {
        app.graph.Graph pg = getParentGraph();
        return pg != null ? HierarchyManager.getLevel(hierarchyManager, pg) : null;
    }

    app.graph.Graph getStartNode() {
        return startNode;
    }

    app.graph.Node2 getNode() {
        return node;
    }

    /**
     * Lists fromNode, then the owner node of each graph above it up to startNode. If fromNode is
     * already in startNode, only fromNode is listed.
     */
    NodeList2 collectPathTo(app.graph.Node2 fromNode) {
        int flag = HierarchyManager.flag;

        NodeList2 result = null;

        if( fromNode.getGraph() != startNode) {
            app.graph.Graph graph = fromNode.getGraph();
            // Build node sequence from lowest level node to highest.
            result = new NodeList2();
            result.addNode(fromNode);

            while(graph != startNode) {
                // The walk also stops when flag is nonzero, and the partial list is then returned.
                // Reaching the root graph before startNode yields null.
                if (flag != 0) break;
                if (graph == hierarchyManager.getRootGraph()) { graph = null; break; }
                result.addNode(hierarchyManager.getOwnerNode(graph));
                graph = hierarchyManager.getParentGraph(graph);
            }

            // Null when the parent chain ran out or hit the root before reaching startNode.
            if(graph == null) result = null;
        }
        else {
            // Sequence of the node alone.
            result = new NodeList2();
            result.addNode(fromNode);
        }

        return result;
    }

    void removeNode(app.graph.Node2 node) {
        int flag = HierarchyManager.flag;

        // Recurses on the same node after its inner graph is removed, so it ends only once
        // isFolder(node) no longer holds.
        if(hierarchyManager.isFolder(node)) {
            // Clear and remove the inner graph first
            hierarchyManager.getInnerGraph(node).clear();
            hierarchyManager.removeInnerGraph(node);
            removeNode(node);
            if (flag == 0) {
                return;
            }
        }

        app.graph.Node2 curNode = this.node;
        HierarchyLevel curLevel = getParentLevel();

        // Climbs from this level's node through each parent level. In each ancestor graph it
        // removes the edges whose endpoint record names node.
        for(; curLevel != null; curNode = curLevel.getNode(), curLevel = curLevel.getParentLevel()) {
            // Remove the edges that connect to the node
            app.graph.Graph graph = curNode.getGraph();

            app.graph.EdgeCursor edges = curNode.edges();
            while(edges.hasNext()) {
                app.graph.Edge edge = (app.graph.Edge) edges.currentObject();

                EdgeEndpoints gmd = HierarchyManager.getEdgeEndpoints(hierarchyManager, edge);
                if (flag != 0) break;
                if(gmd != null && (gmd.getSourceNode() == node || gmd.getTargetNode() == node))
                    graph.removeEdge(edge);

                edges.moveNext();
            }
            if (flag != 0) break;
        }
    }
}
