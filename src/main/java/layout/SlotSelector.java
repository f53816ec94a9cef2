package layout;

import app.graph.Edge;

/** Hands out the slots of a port-candidate set to edge ends; each take lowers the slot's remaining count. */
public interface SlotSelector {
    /** The first slot in order, whatever the edge. */
    SlotSpec next();

    /** The accepted slot with the best score for the edge end. */
    SlotSpec select(Edge edge, boolean incoming, int edgeCount);

    /** The accepted slot nearest to (x, y). */
    SlotSpec selectNearest(Edge edge, boolean incoming, double x, double y, int edgeCount);
}
