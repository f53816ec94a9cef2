package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeList;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeList2;
import layout.grid.Row;

/**
 * A layer that keeps its nodes and edges and keeps the index of each of its nodes up to date.
 */
final class PathBuilder implements LayerNode {
    /** The node membership list. */
    NodeList2 members;
    /** The layer index. */
    int index;
    /** The flags of this layer. */
    byte flags;
    /** The edges added to this layer. */
    EdgeList incidentEdges;
    /** The owning layer list. */
    private final ItemList owner;

    /**
     * Creates a new instance.
     *
     * @param owner The owning layer list.
     */
    public PathBuilder(final ItemList owner, final byte flags, final int index) {
        this.owner = owner;
        this.members = new NodeList2();
        this.incidentEdges = new EdgeList();
        this.index = index;
        this.flags = flags;
    }

    /**
     * The listener gets the layer and the current size before the add, so nodes are numbered
     * 0..n-1 in insertion order.
     */
    public void addNode(final Node2 m) {
        final LayoutListener nfo = (LayoutListener) this.owner.owner.getNodeInfo(m);
        nfo.onItem(this);
        nfo.onIndex(this.members.size());
        this.members.add(m);
    }

    public int getIndex() {
        // Indices are refreshed lazily, only when the owner is marked dirty.
        if (this.owner.dirty) {
            this.owner.refreshIndices();
        }
        return this.index;
    }

    public Row getPayload() {
        return null;
    }

    public void setPayload(final Row payload) {
    }

    public NodeList2 getMembers() {
        return this.members;
    }

    public byte getFlags() {
        return this.flags;
    }

    public void commit() {
        // A negative index means the layer is not in the list; otherwise this layer is removed
        // from its owner.
        if (this.index < 0) {
            throw new IllegalStateException();
        }
        this.owner.remove(this.getIndex());
    }

    public void renumber(final EdgeChain orderedEdges) {
        // The new order must hold exactly the current nodes. Entries are overwritten in place and
        // renumbered from 0.
        if (orderedEdges.size() != this.members.size()) {
            throw new IllegalArgumentException();
        }
        ListEntry t1 = orderedEdges.firstCell();
        ListEntry t2 = this.members.firstCell();

        /** Reassign the index to each node. */
        int i = 0;
        while (t1 != null) {
            /** The node at the current position of the new order. */
            final Node2 m = (Node2) t1.getValue();
            t2.setValue(m);
            ((LayoutListener) this.owner.owner.getNodeInfo(m)).onIndex(i++);
            t1 = t1.next();
            t2 = t2.next();
        }
    }

    /**
     * Every entry identical to m is dropped, and the remaining nodes are renumbered consecutively,
     * e.g. removing the middle of three gives indices 0 and 1.
     */
    public void removeNode(final Node2 m) {
        /** Collapse the list. */
        int i = 0;
        ListEntry t1 = this.members.firstCell();
        while (t1 != null) {
            final Node2 k = (Node2) t1.getValue();
            if (k == m) {
                this.members.remove(t1);
            } else {
                ((LayoutListener) this.owner.owner.getNodeInfo(k)).onIndex(i++);
            }
            t1 = t1.next();
        }
    }

    public EdgeChain getEdges() {
        return this.incidentEdges;
    }

    public void addEdge(final Edge l) {
        this.incidentEdges.add(l);
    }
}
