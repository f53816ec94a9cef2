/*
 * Represents one layer in a Sequence. It holds an ordered node list and an edge list, and writes
 * into each node's ChainVisitor info, fetched from the owner's mapping, which chain holds the node
 * and the node's position in that chain. The stored chain index can go stale when the owner
 * inserts or removes earlier layers, so getIndex asks the owner to renumber first. insertNode,
 * reorderNodes and removeNode rewrite the per-node positions so that they follow the list order.
 */
package layout2;

import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeList;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeList2;
import layout.grid.Row;
import layout.hierarchic.incremental.LayerNode;

final class Chain implements LayerNode {
    /**
     * Position in the owner's list. It is -1 after removal and may be stale while the owner is
     * dirty, so read it through getIndex.
     */
    int index;
    byte kind;
    NodeList2 nodes;
    EdgeList edges;

    private final Sequence owner;

    /**
     * A chain that was already removed (index -1) is rejected with IllegalStateException.
     * Otherwise getIndex refreshes the index first, so the owner removes the correct slot.
     */
    public void removeFromSequence() {
        try {
            if (index < 0) {
                throw new IllegalStateException();
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }
        owner.removeAt(getIndex());
    }

    public Chain(Sequence owner, byte kind, int index) {
        this.owner = owner;
        this.nodes = new NodeList2();
        this.edges = new EdgeList();
        this.index = index;
        this.kind = kind;
    }

    /**
     * The node's position is the list size before the append; for example, the third node added
     * gets 2.
     */
    public void insertNode(Node2 node) {
        final ChainVisitor factory = (ChainVisitor) this.owner.factory.getNodeInfo(node);
        factory.setChain(this);
        factory.setIndex(nodes.size());
        this.nodes.add(node);
    }

    /**
     * When the owner is dirty, the whole owner is renumbered once, so later calls only read the
     * field.
     */
    public int getIndex() {
        try {
            if (owner.dirty) {
                owner.refreshIndices();
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }
        return index;
    }

    public byte getKind() {
        return this.kind;
    }

    public Row getStyle() {
        return null;
    }

    public void setStyle(Row style) {
        /* do nothing */
    }

    public NodeList2 getNodes() {
        return this.nodes;
    }

    public EdgeChain getEdges() {
        return this.edges;
    }

    public void addEdge(Edge edge) {
        this.edges.add(edge);
    }

    /**
     * The list cells are overwritten in place in oldOrder's order, so the same NodeList2 object is
     * kept. The sizes must match or IllegalArgumentException is thrown, and each node's stored
     * position becomes its new rank.
     */
    public void reorderNodes(EdgeChain oldOrder) {
        final boolean abort = LayoutConfig.abortFlag;
        ListEntry mySeq;
        final ListEntry newSeq;
        final int len;
        int i;
        try {

            // test precondition
            len = oldOrder.size();
            if (len != nodes.size()) {
                throw new IllegalArgumentException();
            }

            // apply order
            newSeq = oldOrder.firstCell();
            mySeq = nodes.firstCell();
            i = 0;
            for (ListEntry currSeq = newSeq; currSeq != null; currSeq = currSeq.next(), mySeq = mySeq.next(), ++i) {
                final Node2 node = (Node2) currSeq.getValue();
                mySeq.setValue(node);
                final ChainVisitor factory = (ChainVisitor) (this.owner.factory.getNodeInfo(node));
                factory.setIndex(i);
                if (abort) {
                    break;
                }
            }
        } catch (IllegalStateException ex) {
            throw ex;
        }
    }

    /**
     * Walks the list once, unlinking the entry that holds the node and numbering the remaining
     * nodes consecutively from 0. For example, removing B from A,B,C gives A=0 and C=1.
     */
    public void removeNode(Node2 node) {
        final boolean abort = LayoutConfig.abortFlag;
        ListEntry nextSeq;
        final ListEntry currSeq;
        int i;
        i = 0;

        // remove node from sequence, renumbering the remaining nodes
        currSeq = this.nodes.firstCell();
        for (nextSeq = currSeq; nextSeq != null; nextSeq = nextSeq.next()) {
            final Node2 currentNode = (Node2) nextSeq.getValue();
            try {
                if ((currentNode == node)) {
                    this.nodes.remove(nextSeq);
                    if (!abort) {
                        continue;
                    }
                }
            } catch (IllegalStateException ex) {
                throw ex;
            }
            final ChainVisitor factory = (ChainVisitor) (this.owner.factory.getNodeInfo(currentNode));
            factory.setIndex(i);
            ++i;
            if (abort) {
                break;
            }
        }
    }
}
