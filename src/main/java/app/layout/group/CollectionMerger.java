package app.layout.group;

import app.graph.EdgeChain;

/**
 * Holds up to four lists and merges the ones that are set
 * into a single new list.
 */
class CollectionMerger {

    EdgeChain nodes = null;
    EdgeChain edges = null;
    EdgeChain labels = null;
    EdgeChain ports = null;

    /**
     * Returns a new chain in the fixed order nodes, edges, labels, ports. Unset lists are skipped,
     * so with none set the chain is empty.
     */
    public EdgeChain union() {
        final EdgeChain c = new EdgeChain();
        if (nodes != null) {
            c.addAll(nodes);
        }
        if (edges != null) {
            c.addAll(edges);
        }
        if (labels != null) {
            c.addAll(labels);
        }
        if (ports != null) {
            c.addAll(ports);
        }
        return c;
    }

}
