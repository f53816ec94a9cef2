/*
 * Per-node layout record that Chain writes into: the layer holding the node, the node's position
 * in it, and node, port and edge-entry links.
 */
package layout2;

import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;
import layout.hierarchic.incremental.ArrowMapper;
import layout.hierarchic.incremental.NodeInfo;
import layout.hierarchic.incremental.LayerNode;

interface ChainVisitor extends NodeInfo {
    void setChain(LayerNode chain);
    void setIndex(int index);
    void setNode(Node2 node);
    void setPort(ArrowMapper port);

    ListEntry getEdgeEntry(Edge edge);
    void setEdgeEntry(ListEntry entry);
}
