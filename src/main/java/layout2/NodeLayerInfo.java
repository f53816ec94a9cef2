/*
 * Per-node record of a layering, filled through setters: setChain and setIndex place the node in a
 * layer and at a position within it, and the node and its ArrowMapper context can be replaced
 * later. The layer number is not stored; it is read from the chain on every call.
 */
package layout2;

import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;
import layout.hierarchic.incremental.ArrowMapper;
import layout.hierarchic.incremental.GridInfo;
import layout.hierarchic.incremental.LayerNode;

/**
 * Info of a plain node of the layering: its chain (layer) and place in it, node, descriptor and
 * swimlane. A plain node has no edge entries.
 */
final class NodeLayerInfo implements ChainVisitor {
    private Node2 node;
    private final GridInfo info;
    private ArrowMapper port;
    private LayerNode chain;
    private int index;

    NodeLayerInfo(Node2 node, GridInfo info, ArrowMapper port) {
        this.node = node;
        this.info = info;
        this.port = port;
    }

    @Override
    public byte getPosition() {
        return 0;
    }

    @Override
    public Edge getEdge() {
        return null;
    }

    @Override
    public GridInfo getGridInfo() {
        return this.info;
    }

    @Override
    public ArrowMapper getContext() {
        return this.port;
    }

    @Override
    public Node2 getNode() {
        return this.node;
    }

    /**
     * Needs setChain first: with no chain set, the call on null throws NullPointerException.
     */
    @Override
    public int getLayer() {
        return this.chain.getIndex();
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public int getSpan() {
        return 0;
    }

    @Override
    public void setChain(LayerNode chain) {
        this.chain = chain;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setNode(Node2 node) {
        this.node = node;
    }

    @Override
    public void setPort(ArrowMapper port) {
        this.port = port;
    }

    /**
     * Plain nodes keep no edge entries, so both edge-entry accessors throw rather than return a
     * placeholder.
     */
    @Override
    public ListEntry getEdgeEntry(Edge edge) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setEdgeEntry(ListEntry entry) {
        throw new UnsupportedOperationException();
    }
}
