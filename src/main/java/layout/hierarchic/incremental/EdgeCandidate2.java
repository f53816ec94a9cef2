package layout.hierarchic.incremental;

import app.graph.Node2;

/**
 * A node together with its candidate info.
 */
class EdgeCandidate2 {
    /** The node. */
    Node2 edge;
    /** The candidate info. */
    CandidateInfo info;

    /** Base constructor. */
    EdgeCandidate2(final Node2 edge, final CandidateInfo nfo) {
        this.edge = edge;
        this.info = nfo;
    }

    /** @return Returns the type. */
    byte getType() {
        // Type and order come from the candidate info, not the node, so a null info throws.
        return this.info.getType();
    }

    /** @return Returns the order. */
    int getOrder() {
        return this.info.getOrder();
    }
}
