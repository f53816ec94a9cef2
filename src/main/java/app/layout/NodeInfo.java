package app.layout;

/** Per-node value for NodeOrderComparator: the node's offset from a landmark. */
class NodeInfo {
    private final Offset value;

    NodeInfo(Offset value) {
        this.value = value;
    }

    Offset getValue() { return value; }
}
