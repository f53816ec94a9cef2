package app.layout.grid;

import app.graph.Node2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edges that share a port group id at one node (at their target or source). Groups are equal
 * when node, id and end agree. A group collects the path segments its edges share.
 */
class PortGroup {
    private final Node2 node;
    private final Object id;
    private final boolean atTarget;
    private final List edges = new ArrayList();
    private final List segmentList = new ArrayList();
    private final Set segmentSet = new HashSet();
    private boolean processed;
    private double segmentLength;

    PortGroup(Node2 node, Object id, boolean atTarget) {
        this.node = node;
        this.id = id;
        this.atTarget = atTarget;
    }

    public boolean equals(Object o) {
        if (!(o instanceof PortGroup)) return false;
        PortGroup g = (PortGroup) o;
        return node == g.node && atTarget == g.atTarget && (id == null ? g.id == null : id.equals(g.id));
    }

    public int hashCode() {
        return node.hashCode() * 31 + (id == null ? 0 : id.hashCode()) + (atTarget ? 1 : 0);
    }

    void addSegment(PathSegment segment) {
        if (segmentSet.add(segment)) segmentList.add(segment);
    }

    void removeSegment(PathSegment segment) {
        if (segmentSet.remove(segment)) segmentList.remove(segment);
    }

    static List edges(PortGroup g) { return g.edges; }

    static List segmentList(PortGroup g) { return g.segmentList; }

    static Set segmentSet(PortGroup g) { return g.segmentSet; }

    static boolean isProcessed(PortGroup g) { return g.processed; }

    static void setProcessed(PortGroup g, boolean processed) { g.processed = processed; }

    /** The common length of the first segments of the group's edges. */
    static void setSegmentLength(PortGroup g, double length) { g.segmentLength = length; }
}
