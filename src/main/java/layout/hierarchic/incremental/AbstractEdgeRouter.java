package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.DataKeys;
import layout.LayoutGraph;

import java.util.Comparator;

/**
 * Base class for stages that route edges node by node, using replacement nodes for the edges of nodes with a
 * positive order.
 */
public abstract class AbstractEdgeRouter implements LayoutStage {
    /**
     * The direction.
     */
    private byte direction = 0;

    /**
     * The spacing.
     */
    private int spacing = 4;

    /** Creates a router with direction 0 and spacing 4. */
    protected AbstractEdgeRouter() {
        this.direction = 0;
        this.spacing = 4;
    }

    /**
     * Returns the spacing.
     * @return the value.
     */
    public int getSpacing() {
        return this.spacing;
    }

    /**
     * Sets the spacing.
     * @param spacing the value to set.
     */
    public void setSpacing(final int spacing) {
        this.spacing = spacing;
    }

    /**
     * Sets the direction.
     * @param direction the value to set.
     */
    public void setDirection(final byte direction) {
        this.direction = direction;
    }

    /**
     * Returns the direction.
     * @return the value.
     */
    public byte getDirection() {
        return this.direction;
    }

    public abstract void undoLayout(LayoutGraph g, LayerList layers, LayerNodeMapping mapping, LayoutGraphOps helper);

    public void applyLayout(final LayoutGraph g, final LayerList layers, final LayerNodeMapping mapping, final LayoutGraphOps helper) {
        // The order matters. Replacement nodes must exist before the comparators mark them, and
        // they are removed only after routing has copied their ends back.
        final ReplacementMap props = this.buildCandidates(g, layers, mapping, helper);
        final Comparator[] reverse = this.createComparators(props, g, layers, mapping);
        // createComparators returns the comparator from spanComparator(false) first, and it is
        // passed as the first argument here.
        this.routeEdgeGroups(reverse[0], reverse[1], g, layers, mapping, helper);
        this.assignTracks(props, g, mapping, helper);
    }

    /**
     * Routes the edges at every node with position 0, layer by layer.
     * @param reverse the first comparator.
     * @param outbound the second comparator.
     * @param g the graph to work on.
     * @param layers the layering.
     * @param mapping the mapping.
     */
    protected void routeEdgeGroups(final Comparator reverse, final Comparator outbound, final LayoutGraph g, final LayerList layers, final LayerNodeMapping mapping,
                                   final LayoutGraphOps helper) {
        /**
         * Process all nodes of each layer in member order.
         */
        for (int j = 0; j < layers.size(); j++) {
            for (ListEntry t1 = layers.get(j).getMembers().firstCell(); t1 != null; t1 = t1.next()) {
                final Node2 n1 = (Node2) t1.getValue();
                final byte position = mapping.getNodeInfo(n1).getPosition();
                // Nodes of any position other than 0 are skipped.
                if (position == 0) {
                    this.routeEdge(n1, reverse, outbound, g, mapping, helper);
                }
            }
        }
    }

    /**
     * Performs the routing for a single node.
     * @param head the node.
     * @param reverse the first comparator.
     * @param outbound the second comparator.
     * @param g the graph to work on.
     * @param mapping the mapping.
     */
    protected abstract void routeEdge(Node2 head, Comparator reverse, Comparator outbound, LayoutGraph g, LayerNodeMapping mapping, LayoutGraphOps helper);

    /**
     * Creates a replacement node for each edge leaving a node with a positive order and maps it to that edge.
     * @param g  the graph to work on.
     * @param layers the layering.
     * @param mapping the mapping.
     * @param helper the graph operations helper.
     * @return the mapping.
     */
    protected ReplacementMap buildCandidates(final LayoutGraph g, final LayerList layers, final LayerNodeMapping mapping, final LayoutGraphOps helper) {
        // There is one new node per outgoing edge of each node with positive order. The edge list
        // also holds incoming edges, which the source test filters out.
        final ReplacementMap props = new ReplacementMap();

        /** For each outgoing edge of each node with a positive order. */
        for (int j = 0; j < layers.size(); j++) {
            for (ListEntry t1 = layers.get(j).getMembers().firstCell(); t1 != null; t1 = t1.next()) {
                final Node2 n1 = (Node2) t1.getValue();
                final NodeInfo info = mapping.getNodeInfo(n1);
                if (info.getOrder() > 0) {
                    for (ListEntry t2 = info.getEdgeList(); t2 != null; t2 = t2.next()) {
                        final Edge l = (Edge) t2.getValue();

                        /** Only edges leaving this node are replaced. */
                        final boolean goingUp = l.getSource().equals(n1);

                        if (goingUp) {
                            /** Hook up a replacement node for the edge. */
                            final Node2 n2 = g.newNode();
                            props.put(n2, l);

                            /** Connect the replacement node according to the edge's direction. */
                            if (mapping.getEdgeInfo(l).isFlipped()) {
                                helper.createReversedEdge(n2, n1, l, false, true);
                                helper.createEdge(n2, l.getTarget(), l, false, true);
                            } else {
                                helper.createEdge(n1, n2, l, true, false);
                                helper.createReversedEdge(l.getTarget(), n2, l, true, false);
                            }
                        }
                    }
                }
            }
        }
        return props;
    }

    /**
     * Copies ports and end points from the edges at each replacement node to the replaced edge, then removes
     * the replacement nodes.
     * @param props the mapping from replacement nodes to the replaced edges.
     * @param g  the graph to work on.
     * @param mapping the mapping.
     * @param helper the helper for the graph.
     */
    protected void assignTracks(final ReplacementMap props, final LayoutGraph g, final LayerNodeMapping mapping, final LayoutGraphOps helper) {
        // The edge is registered again before its ends are set, and finishEdge is called only
        // after both ends are copied.
        NodeCursor nc = props.nodes().cursor();

        while (nc.valid()) {
            final Node2 n1 = nc.current();
            final Edge l = props.get(n1);
            g.registerEdge(l);
            final GroupNode props0 = mapping.getEdgeInfo(l);

            final int d1 = n1.outDegree();

            // A positive degree reads the previous and next edges at their start sides; otherwise
            // the first and last edges are read at their end sides.
            if (d1 > 0) {
                final Edge lI = n1.getPrevEdge();
                final Edge lJ = n1.getNextEdge();
                final GroupNode propsI = mapping.getEdgeInfo(lI);
                final GroupNode propsJ = mapping.getEdgeInfo(lJ);

                // If the first edge meets the replaced edge's source, the ends keep their sides;
                // otherwise start and end are swapped.
                if (lI.getTarget() == l.getSource()) {
                    /** Positions must be matched. */
                    if (propsI.getStartPort() != props0.getEndPort()) {
                        helper.setEdgeEnd(l, true, propsI.getStartPort());
                    }
                    if (propsJ.getStartPort() != props0.getStartPort()) {
                        helper.setEdgeEnd(l, false, propsJ.getStartPort());
                    }

                    g.setStartPoint(l, g.getStartPoint(lI));
                    g.setEndPoint(l, g.getStartPoint(lJ));
                } else {
                    /** Positions must be mirrored. */
                    if (propsJ.getStartPort() != props0.getEndPort()) {
                        helper.setEdgeEnd(l, true, propsJ.getStartPort());
                    }
                    if (propsI.getStartPort() != props0.getStartPort()) {
                        helper.setEdgeEnd(l, false, propsI.getStartPort());
                    }

                    g.setStartPoint(l, g.getStartPoint(lJ));
                    g.setEndPoint(l, g.getStartPoint(lI));
                }
            } else {
                final Edge lI = n1.getFirstEdge();
                final Edge lJ = n1.getLastEdge();
                final GroupNode propsI = mapping.getEdgeInfo(lI);
                final GroupNode propsJ = mapping.getEdgeInfo(lJ);

                if (lI.getSource() == l.getSource()) {
                    /** Positions must be matched. */
                    if (propsI.getEndPort() != props0.getEndPort()) {
                        helper.setEdgeEnd(l, true, propsI.getEndPort());
                    }
                    if (propsJ.getEndPort() != props0.getStartPort()) {
                        helper.setEdgeEnd(l, false, propsJ.getEndPort());
                    }

                    g.setStartPoint(l, g.getEndPoint(lI));
                    g.setEndPoint(l, g.getEndPoint(lJ));
                } else {
                    /** Positions must be mirrored. */
                    if (propsJ.getEndPort() != props0.getEndPort()) {
                        helper.setEdgeEnd(l, true, propsJ.getEndPort());
                    }
                    if (propsI.getEndPort() != props0.getStartPort()) {
                        helper.setEdgeEnd(l, false, propsI.getEndPort());
                    }

                    g.setStartPoint(l, g.getEndPoint(lJ));
                    g.setEndPoint(l, g.getEndPoint(lI));
                }
            }

            g.finishEdge(l);

            nc.advance();
        }

        // Nodes are removed in a separate pass, after every edge has been finished.
        nc = props.nodes().cursor();
        while (nc.valid()) {
            /** Remove the replacement nodes. */
            g.removeNode(nc.current());
            nc.advance();
        }
    }

    /**
     * Creates the comparators used for routing.
     * @param props The replacement mapping.
     * @param g     The graph to work on.
     * @param layers  the layering.
     * @param mapping the mapping.
     * @return the outbound and the reverse comparator.
     */
    private Comparator[] createComparators(final ReplacementMap props, final LayoutGraph g, final LayerList layers, final LayerNodeMapping mapping) {
        // Replacement nodes are marked -1 by index after the factory is built and before the
        // comparators are taken from it.
        final int[] zIndices = new int[g.nodeCount()];

        /**
         * Create the order factory.
         */
        final EdgeOrderFactory h = EdgeOrderFactory.fromGraph(g, layers, mapping, zIndices,
                new int[g.nodeCount()],
                new byte[g.layerCount()],
                new int[g.layerCount()],
                new byte[g.layerCount()],
                new int[g.layerCount()],
                (byte) 1, (byte) 0);

        /** Mark the replacement nodes. */
        for (final NodeCursor nc = props.nodes().cursor(); nc.valid(); nc.advance()) {
            zIndices[nc.current().getIndex()] = -1;
        }

        final Comparator reverse = h.spanComparator(true);
        // A context is attached only when the comparator is of the configurable kind. Reverse uses
        // the primary data and outbound the secondary.
        if (reverse instanceof SpanComparator) {
            final SpanComparator co = (SpanComparator) reverse;
            co.setContext(new ComparatorContext(g.getData(DataKeys.PRIMARY), co.getBase(), this.direction,
                    this.spacing));
        }

        final Comparator outbound = h.spanComparator(false);
        if (outbound instanceof ReverseSpanComparator) {
            final ReverseSpanComparator o = (ReverseSpanComparator) outbound;
            o.setContext(new ComparatorContext(g.getData(DataKeys.SECONDARY), o.getBase(), this.direction,
                    this.spacing));
        }

        // Outbound comes first and reverse second.
        return new Comparator[]{outbound, reverse};
    }
}
