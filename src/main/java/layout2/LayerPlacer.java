/*
 * Assigns nodes to layers and turns that assignment into vertical room for each node.
 * computeLayers runs a NodeOrder layering and then a Compactor pass into a Sequence. Before these
 * passes it hides group nodes, constraint nodes, special edges and unflagged edges through a
 * Batch. It then records each node's layer and, for every layer, the top, bottom, height and mean
 * y of its nodes that are not marked as constraints. getNodeBounds needs computeLayers first; it
 * returns a box bounded by the nearest non-empty layers around the node's own layer, or by those
 * layers' mean y values when that room is too small.
 */
package layout2;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Bounds;
import app.geom.NodeBounds;
import java.awt.geom.Rectangle2D;
import layout.LayoutGraph;
import layout.Rect;
import app.layout.group.Hierarchy;
import layout.hierarchic.LayerStrategy;
import layout.hierarchic.NodeOrder;
import layout.hierarchic.incremental.Compactor;
import layout.hierarchic.incremental.LayerList;
import layout.hierarchic.incremental.LayerNode;
import layout.hierarchic.incremental.LayoutConfig;
import layout.hierarchic.incremental.LayoutDataProvider;
import app.util.Batch;
import app.util.Factories;

/**
 * Computes a layering for a given graph and derives node bounds from it.
 */

class LayerPlacer {

    /**
     * Extra space added on every side of the box from computeBounds.
     */
    private final static double PADDING = 100;

    /**
     * Layer index for each node; -1 for nodes that were not placed in any layer.
     */
    private EdgeSet layerOf;

    /**
     * Per layer, the smallest top over unconstrained nodes; it stays at the graph bottom when the
     * layer has none.
     */
    private double[] layerTops;

    private double[] layerBottoms;

    /**
     * Per layer, the mean y of unconstrained nodes after computeLayers; 0 for a layer without such
     * nodes.
     */
    private double[] layerSums;

    /**
     * Only layers with at least one unconstrained node bound their neighbours in getNodeBounds.
     */
    private boolean[] layerHasNodes;

    /**
     * Per layer, the tallest node, or the span of the unconstrained nodes when that is larger.
     */
    private double[] layerHeights;

    /**
     * Gap kept between a node's box and the neighbouring layers.
     */
    private double spacing;

    LayerPlacer(final double spacing) {
        this.spacing = spacing;
    }

    /**
     * Computes the layer assignment for the given graph and stores the layer index of every node
     * together with the extent of each layer.
     */
    public void computeLayers(final LayoutGraph graph, final Hierarchy hMgr) {
        final boolean abort = layout2.LayoutConfig.abortFlag;
        final Rectangle2D rect;
        layerOf = Factories.createEdgeSet();
        final NodeCursor nodes;
        rect = graph.getBounds();

        final EdgeSet chains = Factories.createEdgeSet();
        final BoolMap flags = Factories.createBoolMap();
        final LayoutDataProvider mapping = new LayoutDataProvider(chains, flags);

        // Every node starts at layer -1 with a new NodeLayerInfo, which the Sequence's mapping
        // hands to Chain as the node's per-node record.
        for (nodes = graph.nodeCursor(); nodes.valid(); nodes.next()) {
            layerOf.put(nodes.current(), -1);
            Node2 node = nodes.current();
            chains.put(node, new NodeLayerInfo(null, null, null));
            if (abort) {
                Graph.counter++;
                break;
            }
        }
        final LayerList list = new Sequence(mapping);
        final DataProvider constraints = graph.getDataProvider(layout2.LayoutConfig.CONSTRAINT_NODES_KEY);

        final Batch tracker;
        final NodeList2 constraintNodes;
        tracker = new Batch(graph);

        constraintNodes = new NodeList2();
        // Group nodes are only hidden. Nodes flagged by CONSTRAINT_NODES_KEY are hidden and also
        // collected for the second round.
        for (final NodeCursor nc = graph.nodeCursor(); nc.valid(); nc.next()) {
            final Node2 node = nc.current();
            if (hMgr.isGroup(node)) {
                tracker.add(node);
                if (!abort) {
                    continue;
                }
            }
            if (constraints.getBool(node)) {
                constraintNodes.add(node);
                tracker.add(node);
            }
            if (abort) {
                break;
            }
        }
        for (EdgeCursor ec = graph.edgeCursor(); ec.valid(); ec.next()) {
            final Edge edge = ec.current();
            if (edge.isSpecial()) {
                tracker.add(edge);
            }
            if (abort) {
                break;
            }
        }

        // First layering pass over the nodes and edges still visible.
        final NodeOrder layerer = new NodeOrder();
        layerer.setSpacing(30.0);
        layerer.apply(graph, list, mapping);

        // Second round without the constraint nodes
        tracker.add(constraintNodes, true);
        final DataProvider constraintProvider = graph.getDataProvider(layout2.LayoutConfig.CONSTRAINT_KEY);
        boolean edgesComplete = true;
        // Before compaction, special edges and edges lacking the CONSTRAINT_KEY flag are hidden as
        // well.
        for (EdgeCursor ec = graph.edgeCursor(); ec.valid(); ec.next()) {
            final Edge edge = ec.current();
            if (abort) {
                edgesComplete = false;
                break;
            }
            // The node constraint flags are exposed as LAYER_KEY only if every edge was visited,
            // and the key is removed again right after the Compactor.
            if (edge.isSpecial() || (constraintProvider != null && !constraintProvider.getBool(edge))) {
                tracker.add(edge);
            }
        }
        if (edgesComplete) {
            graph.setDataProvider(LayoutConfig.LAYER_KEY, constraints);
        }

        final Compactor natural = new Compactor(new LayerStrategy());
        natural.apply(graph, list, mapping);
        graph.removeDataProvider(LayoutConfig.LAYER_KEY);

        // Every per-layer array is sized to the final layer count.
        layerTops = new double[list.size()];
        layerBottoms = new double[list.size()];
        layerHeights = new double[list.size()];
        layerSums = new double[list.size()];
        layerHasNodes = new boolean[list.size()];

        for (int i = 0; i < list.size(); ++i) {
            final LayerNode layer = list.getItem(i);
            // Top starts at the graph bottom and bottom at the graph top, so the first
            // unconstrained node replaces both.
            layerTops[i] = rect.getMaxY();
            layerBottoms[i] = rect.getMinY();
            int nodeCount = 0;
            if (abort) {
                break;
            }

            for (final NodeCursor layerNC = layer.getNodes().cursor(); layerNC.valid(); layerNC.next()) {
                final Node2 curr = layerNC.current();
                boolean interesting;
                // Every node, constrained or not, raises the layer height and gets its layer
                // index.
                layerHeights[i] = Math.max(layerHeights[i], graph.getHeight(curr));
                layerOf.put(curr, i);
                interesting = constraints.getBool(curr);
                if (abort) {
                    break;
                }
                // Only unconstrained nodes count toward extent and mean y; for example, nodes at y
                // 100 and 140 give a layerSums value of 120.
                if (!interesting) {
                    nodeCount += 1;
                    layerSums[i] = layerSums[i] + graph.getY(curr);
                    layerTops[i] = Math.min(layerTops[i], graph.getTop(curr));
                    layerBottoms[i] = Math.max(layerBottoms[i], graph.getTop(curr) + graph.getHeight(curr));
                    layerHeights[i] = Math.max(layerHeights[i], layerBottoms[i] - layerTops[i]);
                }
            }
            if (nodeCount > 0) {
                layerHasNodes[i] = true;
                layerSums[i] /= nodeCount;
            }

        }

        tracker.flush();

    }

    /**
     * Returns the layer that has been computed for the given node.
     */
    public int getLayer(final Node2 node) {
        // Meaningful only after computeLayers; -1 means the node is in no layer.
        return layerOf.getInt(node);
    }

    /**
     * Returns the bounds that have been computed for the given node. Only nodes accepted by the
     * given assignment (all nodes, if it is null) are taken into account.
     */
    public Bounds getNodeBounds(final Node2 node, final LayoutGraph graph, final EdgeSet assignment) {

        final boolean abort = layout2.LayoutConfig.abortFlag;
        // A node without a layer gets null.
        final int layer = layerOf.getInt(node);
        if (layer < 0) {
            return null;
        }

        // The default limits come from the padded box around all assigned nodes.
        final Rectangle2D nodeBounds = computeBounds(graph, node, assignment);
        double top = nodeBounds.getMinY();
        double topFallback = nodeBounds.getMinY();
        // Walks back to the nearest earlier layer with unconstrained nodes. That layer's bottom
        // plus spacing becomes the top, and its mean y becomes the fallback.
        int j = layer - 1;
        while (j >= 0) {
            if (layerHasNodes[j]) {
                top = layerBottoms[j] + spacing;
                topFallback = layerSums[j];
                if (!abort) {
                    break;
                }
            }
            j--;
            if (abort) {
                break;
            }
        }
        double bottom = nodeBounds.getMaxY();
        double bottomFallback = nodeBounds.getMaxY();

        // Walks forward to the nearest later non-empty layer in the same way, using its top minus
        // spacing. The comparison ends as -1, 0 or 1 as the room is smaller than, equal to or
        // larger than the node height.
        int k = layer + 1;
        int comparison;
        while (true) {
            if (k < layerHasNodes.length) {
                comparison = layerHasNodes[k] ? 1 : 0;
                if (abort) {
                    break;
                }
                if (comparison == 0) {
                    k += 1;
                    continue;
                }
                bottom = layerTops[k] - spacing;
                bottomFallback = layerSums[k];
            }
            final double space = bottom - top;
            final double height = graph.getHeight(node);
            comparison = space < height ? -1 : (space == height ? 0 : 1);
            break;
        }
        // When the room does not exceed the node height, the neighbours' mean y values are used:
        // their span if it is larger than the node, otherwise a box of node height centred on
        // their midpoint. For example, means 100 and 120 with height 40 give delta (100 - 120 +
        // 40) / 2 = 10 and a box from 90 to 130.
        if (comparison <= 0) {
            if (bottomFallback - topFallback > graph.getHeight(node)) {
                return new Bounds(nodeBounds.getX(), topFallback, nodeBounds.getWidth(), bottomFallback - topFallback);
            } else {
                final double delta = (topFallback - bottomFallback + graph.getHeight(node)) * 0.5;
                return new Bounds(nodeBounds.getX(), topFallback - delta, nodeBounds.getWidth(), graph.getHeight(node));
            }
        }
        // With enough room, the box spans exactly from top to bottom.
        return new Bounds(nodeBounds.getX(), top, nodeBounds.getWidth(), bottom - top);
    }

    /**
     * Computes the bounding rect of a virtual node.
     *
     * @param vNode The virtual node.
     * @return The bounding rect of the virtual node.
     */
    private Rectangle2D computeBounds(final LayoutGraph graph, final Node2 vNode, final DataProvider assignment) {
        // Bounding box of every node the assignment accepts (all nodes when it is null), grown on
        // each side by spacing, PADDING and the node's own size. For example, x 0..200 with
        // spacing 20 and width 50 gives -170..370. With no accepted node, the result is the node's
        // size at the origin.
        final boolean abort = layout2.LayoutConfig.abortFlag;
        final NodeBounds origin = graph.getNodeBounds(vNode);
        double xMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;
        boolean hasInfo = false;

        for (final NodeCursor nc = graph.nodeCursor(); nc.valid(); nc.next()) {
            if (assignment == null || assignment.getBool(nc.current())) {
                final Rect rect = graph.getNodeBox(nc.current());
                xMin = Math.min(xMin, rect.getX());
                yMin = Math.min(yMin, rect.getY());
                xMax = Math.max(xMax, rect.getX() + rect.getWidth());
                yMax = Math.max(yMax, rect.getY() + rect.getHeight());
                hasInfo = true;
            }
            if (abort) {
                break;
            }
        }
        if (hasInfo) {
            return new Rectangle2D.Double(xMin - spacing - origin.getWidth() - PADDING, yMin - spacing - origin.getHeight() - PADDING, xMax - xMin + (2 * (spacing + PADDING + origin.getWidth())), yMax - yMin + (2 * (spacing + PADDING + origin.getHeight())));
        }
        return new Rectangle2D.Double(0, 0, origin.getWidth(), origin.getHeight());

    }
}
