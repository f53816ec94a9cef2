package layout2;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import layout.hierarchic.incremental.GroupNode;
import layout.hierarchic.incremental.LayerNodeMapping;
import layout.hierarchic.incremental.NodeInfo;

/** Looks up node and edge infos in the given maps (kept by reference). */
final class Layering implements LayerNodeMapping {
    private final EdgeSet nodeInfos;
    private final BoolMap edgeInfos;

    Layering(EdgeSet nodeInfos, BoolMap edgeInfos) {
        this.nodeInfos = nodeInfos;
        this.edgeInfos = edgeInfos;
    }

    @Override
    public NodeInfo getNodeInfo(Node2 node) {
        return (NodeInfo) this.nodeInfos.get(node);
    }

    @Override
    public GroupNode getEdgeInfo(Edge edge) {
        return (GroupNode) this.edgeInfos.get(edge);
    }
}
