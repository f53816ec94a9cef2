package layout;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.geom.OrientedBox;
import app.geom.Point;

import java.util.ArrayList;

/**
 * Wraps a Layouter. Before the layout the port geometries of nodes and edges
 * are stored relative to the center of the (source) node; after the layout
 * they are applied again.
 */
public class PortAssignmentLayouter implements Container {

    private Layouter layouter;

    private DataProvider sourceMap;
    private DataProvider targetMap;

    /**
     * These maps are created by assignBends. They stay null when a provider was already registered
     * under their key, and clearTemporaryMaps removes only these.
     */
    private BoolMap edgeBends;
    private EdgeSet nodeBends;

    private boolean bendsEnabled = false;
    private boolean pathsEnabled = true;
    private boolean labelsEnabled = false;
    private boolean snapPorts = false;

    private boolean edgesEnabled = true;
    private boolean centerPorts = false;
    private boolean flipped = false;
    private boolean alignLabels = true;
    private boolean autoSize = true;

    /**
     * Sets the delegate layouter.
     * @param layouter The layouter to set
     */
    public void setLayouter(Layouter layouter) {
        this.layouter = layouter;
    }

    /**
     * @return The set Delegate layouter
     */
    public Layouter getLayouter() {
        return layouter;
    }

    public void doLayout(LayoutGraph graph) {
        if (layouter != null) {
            // Geometries are stored only when paths or bends are enabled. Applying still runs
            // either way and also uses providers the caller registered under the same keys.
            try {
                if (isPathsEnabled() || isBendsEnabled()) {
                    assignBends(graph);
                }
                layouter.doLayout(graph);
                applyBendsToEdges(graph);
            } finally {
                // Removal must come after applying, because applyBendsToEdges reads the stored
                // geometries through the registered keys.
                clearTemporaryMaps(graph);
            }
        }
    }

    /**
     * @return The auto size state
     */
    public boolean isAutoSize() {
        return autoSize;
    }

    /**
     * @param autoSize The auto size state to set
     */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    /**
     * @return The flipped state
     */
    public boolean isFlipped() {
        return flipped;
    }

    /**
     * @param flipped The flipped state to set
     */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isAlignLabels() {
        return alignLabels;
    }

    /**
     * @param alignLabels The align label state to set
     */
    public void setAlignLabels(boolean alignLabels) {
        this.alignLabels = alignLabels;
    }

    public boolean canLayout(LayoutGraph graph) {
        return layouter != null ? layouter.canLayout(graph) : false;
    }

    private boolean hasSourceMap() {
        return sourceMap != null;
    }

    /**
     * @return the bendsEnabled
     */
    public boolean isBendsEnabled() {
        return bendsEnabled;
    }

    /**
     * @param bendsEnabled
     *            the bendsEnabled to set
     */
    public void setBendsEnabled(boolean bendsEnabled) {
        this.bendsEnabled = bendsEnabled;
    }

    /**
     * @return the pathsEnabled
     */
    public boolean isPathsEnabled() {
        return pathsEnabled;
    }

    /**
     * @param paths
     *            the pathsEnabled to set
     */
    public void setPathsEnabled(boolean paths) {
        this.pathsEnabled = paths;
    }

    /**
     * @return the edgesEnabled
     */
    public boolean isEdgesEnabled() {
        return edgesEnabled;
    }

    /**
     * @param edges
     *            the edgesEnabled to set
     */
    public void setEdgesEnabled(boolean edges) {
        this.edgesEnabled = edges;
    }

    /**
     * @return the centerPorts
     */
    public boolean isCenterPorts() {
        return centerPorts;
    }

    /**
     * @param centerPorts
     *            the centerPorts to set
     */
    public void setCenterPorts(boolean centerPorts) {
        this.centerPorts = centerPorts;
    }

    /**
     * @return the labelsEnabled
     */
    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    /**
     * @param labels
     *            the labelsEnabled to set
     */
    public void setLabelsEnabled(boolean labels) {
        this.labelsEnabled = labels;
    }

    /**
     * @return the snapPorts
     */
    public boolean isSnapPorts() {
        return snapPorts;
    }

    /**
     * @param snapPorts
     *            the snapPorts to set
     */
    public void setSnapPorts(boolean snapPorts) {
        this.snapPorts = snapPorts;
    }

    /**
     * Stores the current port geometries of edges and nodes in temporary maps,
     * unless such maps are already registered.
     * @param graph The layout context
     */
    private void assignBends(LayoutGraph graph) {
        // A provider already registered under a key is used as it is, and nothing is stored for
        // that key.
        DataProvider bendPool = graph.getDataProvider(EdgeKeys.EDGE_SPECS_KEY);
        DataProvider edgeGroups = graph.getDataProvider(EdgeKeys.EXCLUDED_KEY);

        if (bendPool == null && isPathsEnabled()) {
            edgeBends = graph.createEdgeMap();
            graph.setDataProvider(EdgeKeys.EDGE_SPECS_KEY, edgeBends);
            EdgeCursor ec = graph.getEdgeCursor();
            while (ec.ok()) {
                Edge current = ec.edge();
                Rect srcBox = graph.getNodeBox(current.source());
                Rect tgtBox = graph.getNodeBox(current.target());

                Painter edgeLayout = graph.getEdgeLayout((Object) current);
                Placeable[] ports = graph.getEdgePorts(current);
                ArrayList specs = new ArrayList(ports.length);
                // Ports for which the EXCLUDED_KEY provider returns true are left out, so the
                // stored array can be shorter than the port list. Applying uses the same filter to
                // keep indices aligned.
                for (int i = 0; i < ports.length; i++) {
                    if (edgeGroups == null
                            || !edgeGroups.getBool(ports[i])) {
                        OrientedBox path =
                                ports[i].getNode().getGeometry(
                                        ports[i].getLayout().getSize(),
                                        edgeLayout, srcBox, tgtBox,
                                        ports[i].getValue());

                        // The anchor is saved and set again so that only the orientation changes,
                        // to (0, -1).
                        if (alignLabels) {
                            Point anchor = path.getAnchor();
                            path.setDirection(0d, -1d);
                            path.setAnchor(anchor);
                        }
                        // Store relative to the center of the source node.
                        path = path.translated(
                                -(srcBox.getX() + srcBox.getWidth() * 0.5d),
                                -(srcBox.getY() + srcBox.getHeight() * 0.5d));

                        // Take a source box at (10, 20) of size 40 by 10. Its center is (30, 25),
                        // so an anchor at (50, 25) is stored as (20, 0).
                        specs.add(new StyleSpec(path, ports[i].getShape()));
                    }
                }
                edgeBends.set(current,
                        (StyleSpec[]) specs
                                .toArray(new StyleSpec[specs
                                        .size()]));
                ec.next();
            }
        }
        DataProvider nodeBendPool = graph.getDataProvider(EdgeKeys.NODE_SPECS_KEY);
        if (nodeBendPool == null && isBendsEnabled()) {
            nodeBends = graph.createNodeSet();
            graph.setDataProvider(EdgeKeys.NODE_SPECS_KEY, nodeBends);

            NodeCursor nc = graph.getNodeCursor();
            while (nc.ok()) {
                Node2 current = nc.node();
                Rect nodeBox = graph.getNodeBox(current);
                Port[] ports = graph.getNodePorts(current);
                ArrayList specs = new ArrayList(ports.length);

                for (int i = 0; i < ports.length; i++) {
                    if (edgeGroups == null
                            || !edgeGroups.getBool(ports[i])) {

                        OrientedBox path =
                                ports[i].getModel().getGeometry(
                                        ports[i].getLayout().getSize(),
                                        nodeBox, ports[i].getValue());

                        // This is the same orientation reset as for edge ports, but it is governed
                        // by flipped rather than alignLabels.
                        if (flipped) {
                            Point spc = path.getAnchor();
                            path.setDirection(0d, -1d);
                            path.setAnchor(spc);
                        }

                        // Store relative to the center of the node.
                        path = path.translated(
                                -(nodeBox.getX() + nodeBox.getWidth() * 0.5d),
                                -(nodeBox.getY() + nodeBox.getHeight() * 0.5d));
                        specs.add(new StyleSpec(path));
                    }
                }
                nodeBends.set(current,
                        (StyleSpec[]) specs
                                .toArray(new StyleSpec[specs
                                        .size()]));
                nc.next();
            }
        }
    }

    /**
     * Iterates over all nodes and their edges and applies the stored port geometries.
     * @param graph The layout context
     */
    private void applyBendsToEdges(LayoutGraph graph) {
        DataProvider bendPool = graph.getDataProvider(EdgeKeys.EDGE_SPECS_KEY);
        DataProvider nodeBendPool =
                graph.getDataProvider(EdgeKeys.NODE_SPECS_KEY);
        DataProvider edgeGroups =
                graph.getDataProvider(EdgeKeys.EXCLUDED_KEY);
        // Nothing is applied unless at least one key has a provider. With one, the flags below
        // decide which kind is applied.
        if (bendPool != null || nodeBendPool != null) {
            if (edgesEnabled || labelsEnabled) {
                NodeCursor nc = graph.getNodeCursor();
                while (nc.ok()) {
                    Node2 node = nc.node();
                    StyleSpec[] bends = null;
                    // Node port geometries are applied only when labelsEnabled is set. Edge port
                    // geometries are applied only when edgesEnabled is set.
                    if (nodeBendPool != null && labelsEnabled) {
                        bends = (StyleSpec[]) nodeBendPool.get(node);
                        Port ports[] = graph.getNodePorts(node);
                        if (bends != null && ports != null) {
                            if (edgeGroups != null) {
                                // v advances only over ports that are not excluded, matching the
                                // filter used when storing. This requires the exclusions to be the
                                // same as they were before the layout.
                                for (int i = 0, v = 0; i < ports.length; i++) {
                                    if (!edgeGroups.getBool(ports[i])) {
                                        applyNodePortBend(graph, node,
                                                ports[i], bends[v++]);
                                    }
                                }
                            } else if (bends.length == ports.length) {
                                // Without exclusions, the counts must match. A stored array of
                                // another length leaves all of this node's ports untouched.
                                for (int i = 0; i < ports.length; i++) {
                                    applyNodePortBend(graph, node,
                                            ports[i], bends[i]);
                                }
                            }
                        }
                    }
                    if (bendPool != null && edgesEnabled) {
                        for (Edge e = node.firstEdge(); e != null; e = e
                                .nextEdge()) {
                            bends = (StyleSpec[]) bendPool.get(e);
                            Placeable ports[] =
                                    graph.getEdgePorts(e);
                            if (bends != null && ports != null) {
                                if (edgeGroups != null) {
                                    // Edge ports are paired with stored entries in the same way as
                                    // node ports, skipping excluded ones.
                                    for (int i = 0, v =
                                            0; i < ports.length; i++) {
                                        if (!edgeGroups.getBool(ports[i])) {
                                            applyEdgePortBend(graph, e,
                                                    ports[i],
                                                    bends[v++]);
                                        }
                                    }
                                } else if (bends.length == ports.length) {
                                    // A stored array whose length differs from the edge's port
                                    // count is skipped as a whole.
                                    for (int i = 0; i < ports.length; i++) {
                                        applyEdgePortBend(graph, e,
                                                ports[i], bends[i]);
                                    }
                                }
                            }
                        }
                    }
                    nc.next();
                }
            }
        }
    }

    /**
     * Removes the temporarily installed maps.
     * @param graph The layout context
     */
    private void clearTemporaryMaps(LayoutGraph graph) {
        // Only maps created by this instance are removed and disposed. Providers registered by the
        // caller stay in place.
        if (edgeBends != null) {
            graph.removeDataProvider(EdgeKeys.EDGE_SPECS_KEY);
            graph.disposeEdgeMap(edgeBends);
            // The field is reset so that the next run creates fresh maps.
            edgeBends = null;
        }
        if (nodeBends != null) {
            graph.removeDataProvider(EdgeKeys.NODE_SPECS_KEY);
            graph.disposeNodeSet(nodeBends);
            nodeBends = null;
        }
    }

    /**
     * Applies a stored geometry to a port of an edge.
     * @param graph The layout context
     *
     * @param e The edge the port belongs to
     * @param pp The port to update
     * @param spec The stored geometry
     */
    private void applyEdgePortBend(LayoutGraph graph, Edge e, Placeable pp,
            StyleSpec spec) {
        final Bender owner = pp.getNode();
        OrientedBox delta = spec.getPath();
        // With autoSize, the stored box is normalized before it is used.
        if (isAutoSize()) {
            Disposer.normalize(delta);
        }
        Painter edgeLayout = graph.getEdgeLayout((Object) e);
        Rect srcBox = graph.getNodeBox(e.source());
        Rect tgtBox = graph.getNodeBox(e.target());

        // The stored box is relative to the source center. Adding the center of the source box
        // after the layout moves the port with its node. A box stored at (20, 0) with a new center
        // of (100, 50) becomes (120, 50). Without this, the box stays relative.
        if (isCenterPorts()) {
            delta = delta.translated(
                    srcBox.getX() + srcBox.getWidth() * 0.5d,
                    srcBox.getY() + srcBox.getHeight() * 0.5d);
        }
        // The geometry is rebuilt from the derived parameter, so the port's value and its geometry
        // stay consistent.
        Object spc = owner.getParameter(delta, edgeLayout, srcBox, tgtBox);

        // Recompute the geometry from the determined parameter.
        delta = owner.getGeometry(delta.getSize(), edgeLayout, srcBox,
                tgtBox, spc);
        // The parameter is set before the geometry, both taken from the same computation.
        pp.setValue(spc);
        pp.getLayout().setGeometry(delta);
    }

    /**
     * Applies a stored geometry to a port of a node.
     * @param graph The layout context
     *
     * @param node The node the port belongs to
     * @param p The port to update
     * @param spec The stored geometry
     */
    private void applyNodePortBend(LayoutGraph graph, Node2 node, Port p,
            StyleSpec spec) {
        final RangeSpec spc = p.getModel();
        final Rect nodeBox = graph.getNodeBox(node);
        OrientedBox path = spec.getPath();
        // For node ports, snapPorts decides whether the node center is added back, not
        // centerPorts. The center comes from the node box after the layout.
        if (isSnapPorts()) {
            path = path.translated(
                    nodeBox.getX() + nodeBox.getWidth() * 0.5d,
                    nodeBox.getY() + nodeBox.getHeight() * 0.5d);
        }
        // As for edge ports, the geometry is rebuilt from the parameter the model derives.
        final Object value = spc.getParameter(path, nodeBox);
        path = spc.getGeometry(path.getSize(), nodeBox, value);

        p.setValue(value);
        p.getLayout().setGeometry(path);
    }
}
