package layout2;

import base.Edge;
import base.ListEntry;
import base.Node2;
import layout.hierarchic.incremental.ArrowMapper;
import layout.hierarchic.incremental.GridContext;
import layout.hierarchic.incremental.LayerNode;

/**
 * Per-node record through which a Chain stores the node's chain and its position in it.
 */
interface ChainVisitor extends GridContext {
    void setChain(LayerNode chain);
    void setIndex(int index);
    void setNode(Node2 node);
    void setPort(ArrowMapper port);

    ListEntry getEdgeEntry(Edge edge);
    void setEdgeEntry(ListEntry entry);
}
