package layout.circular;

import app.graph.Node2;

/** Reference to a node, identified by the node's index. */
class NodeRef {
    private final Node2 node;

    NodeRef(Node2 node) {
        this.node = node;
    }

    static int id(NodeRef ref) {
        return ref.node.index();
    }

    @Override
    public int hashCode() {
        return id(this);
    }
}
