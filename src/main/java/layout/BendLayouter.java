package layout;

import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeList2;
import app.graph.EdgeChain;
import app.geom.Point;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A layouter that replaces every bend of an edge by a small node before the
 * delegate layouter runs and turns these nodes back into bends afterwards.
 * The edges that are converted can be restricted by a boolean data provider
 * registered under {@link #SCOPE_KEY}.
 */
public class BendLayouter implements Container {
        /**
         * The delegate is optional. Without it, doLayout leaves the graph unchanged and canLayout
         * accepts any graph.
         */
        private Layouter layouter;
    private double size;
    private DataProvider sourcePort;
    private DataProvider targetPort;
    private DataProvider targetCalculator;
    private DataProvider sourceCalculator;
    private DataProvider scopeResult;
	private Map bendOwners;
	private Map edgeBends;

	private boolean sourceOnly;
	private boolean targetOnly;
	private boolean bendsEnabled;

    /**
     * This is the key of the provider that is wrapped during a run. It is distinct from SCOPE_KEY,
     * which selects the edges to convert.
     */
    Object scopeKey;


    /**
     * Key of a boolean data provider that specifies which edges have their bends
     * converted. If no such provider is registered, all edges are converted.
     */
    public final static Object SCOPE_KEY = "y.layout.BendConverter#SCOPE_DPKEY";

    /**
     * Creates a new <code>BendLayouter</code> instance that assigns a default
     * size of <code>1d</code> to each bend node.
     */
    public BendLayouter() {
        this(1.0d);
    }

    /**
     * Creates a new <code>BendLayouter</code> instance that assigns a default
     * size of <code>1d</code> to each bend node.
     * @param layouter the layouter to delegate.
     */
    public BendLayouter(final Layouter layouter) {
        // This delegates to the size constructor first so the switches and the scope key get their
        // defaults.
        this (1.0d);
            this.layouter = layouter;
    }

    /**
     * Creates a new <code>BendLayouter</code>.
     * @param size the width and height of the nodes that replace the bends
     */
    public BendLayouter(final double size) {
        // Zero is accepted, and the bend nodes then have no extent.
        if (size < 0.0d)
            throw new IllegalArgumentException("Size must be non-negative");
        this.size = size;
        this.sourceOnly = true;
        this.targetOnly = true;
        this.bendsEnabled = true;
        // All three replacement switches start enabled, and the scope key defaults to the
        // selection key.
        scopeKey = Layouter.SELECTION_KEY;
    }

    public boolean canLayout(final LayoutGraph graph) {
        return layouter ==  null || layouter.canLayout(graph);
    }

    /**
     * collectBends and restoreBends bracket the delegate, so the delegate sees bend nodes instead
     * of bends. restoreBends depends on the maps filled by collectBends. If the delegate throws,
     * restoreBends still runs, so the bend nodes and hidden edges do not stay in the graph.
     */
    public void doLayout(final LayoutGraph graph){
        if (layouter != null) {
            collectBends(graph);
            try {
                layouter.doLayout(graph);
            } finally {
                restoreBends(graph);
            }
        }
    }


    protected void collectBends(final LayoutGraph graph) {
        this.edgeBends = new HashMap();
        this.bendOwners = new HashMap();
        // Without a provider under SCOPE_KEY, every edge is converted.
        DataProvider scope = graph.getDataProvider(BendLayouter.SCOPE_KEY );
        EdgeCursor edges = graph.edges();
        while (edges.ok()) {
            Edge edge = edges.edge();
            if (scope == null || scope.getBool(edge)) {
                final Painter dpe = graph.getEdgeLayout(edge);
                // Edges without bends stay unchanged and get no map entry.
                if (dpe.pointCount() > 0) {
                    NodeList2 bends = new NodeList2();
                    edgeBends.put(edge, bends);
                    Node2 last = edge.source();
                    // An edge with n bends becomes n nodes joined by n + 1 new edges, each mapped
                    // in bendOwners to the original edge. For example, two bends give two nodes
                    // and three edges.
                    for (int i = 0; i < dpe.pointCount(); i++) {
                        Point cp = dpe.getPoint(i);
                        Node2 current = graph.createNode();
                        Rect currentBounds = graph.getNodeLayout(current);
                        bends.add(current);
                        currentBounds.setSize(this.size, this.size);
                        // This centers the node on the bend: bend (10, 20) with size 1 gives the
                        // corner (9.5, 19.5).
                        currentBounds.setLocation(cp.x - this.size * 0.5d, cp.y - this.size * 0.5d);

                        final Edge newEdge = graph.createEdge(last, current);
                        bendOwners.put(newEdge, edge);
                        last = current;
                    }
                    final Edge newEdge = graph.createEdge(last, edge.target());
                    bendOwners.put(newEdge, edge);
                    // The original port points move to the ends of the chain: the target point
                    // onto the last new edge and the source point onto the first.
                    graph.getEdgeLayout(newEdge).setTargetPoint(dpe.getTargetPoint());
                    // A fresh bend node has only the edge created just before it as its in-edge,
                    // so this is the first edge of the chain.
                    graph.getEdgeLayout(bends.firstNode().firstInEdge()).setSourcePoint(dpe.getSourcePoint());
                    placeBends(graph, edge, bends);
                    // The edge is hidden only after placeBends, as the callback contract states,
                    // and restoreBends unhides it.
                    graph.hide(edge);
                }
            }
            edges.next();
        }

        // The original providers are kept in fields so restoreBends can reinstate them and the
        // wrappers can read them through the static accessors. A wrapper is installed only when an
        // original provider exists. Both port providers depend on isTargetOnly, both group id
        // providers on isBendsEnabled, and the scope provider on isSourceOnly.
        sourcePort = graph.getDataProvider(PortKeys.SPC_KEY);
        if (sourcePort != null && isTargetOnly()) {
            graph.addDataProvider(PortKeys.SPC_KEY, new SourcePortWrapper(this));
        }
        targetPort = graph.getDataProvider(PortKeys.TPC_KEY);
        if (targetPort != null && isTargetOnly() ) {
            graph.addDataProvider(PortKeys.TPC_KEY, new TargetPortWrapper(this));
        }
        sourceCalculator = graph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        if(sourceCalculator != null && isBendsEnabled() ) {
            graph.addDataProvider(PortKeys.SOURCE_GROUPID_KEY, new SourceGroupWrapper(this));
        }
        targetCalculator = graph.getDataProvider(PortKeys.TARGET_GROUPID_KEY);
        if(targetCalculator != null && isBendsEnabled() ) {
            graph.addDataProvider(PortKeys.TARGET_GROUPID_KEY, new TargetGroupWrapper(this));
        }
        scopeResult = graph.getDataProvider(getScopeKey());
        if (scopeResult != null && isSourceOnly()) {
            graph.addDataProvider( getScopeKey(), new ScopeWrapper(this));
        }
    }

    protected void restoreBends(final LayoutGraph graph) {
        for (Iterator it = edgeBends.entrySet().iterator(); it.hasNext(); ) {
            final Map.Entry e = (Map.Entry) it.next();
            Edge old = (Edge) e.getKey();
            graph.unhide(old);
            final Painter dpe = graph.getEdgeLayout(e.getKey());

            NodeList2 bends = (NodeList2) e.getValue();
            EdgeChain path = new EdgeChain();
            Node2 first = bends.firstNode();
            Node2 last = bends.lastNode();
            Edge firstEdge = first.firstInEdge();
            // The chain end points must be read before the loop below removes the bend nodes.
            Point p1 = graph.getEdgeLayout(last.firstOutEdge()).getTargetPoint();
            Point p2 = graph.getEdgeLayout(first.firstInEdge()).getSourcePoint();
            // The new path keeps the delegate's routing. It takes the points of the first chain
            // edge, then for each bend node its center followed by the points of its out-edge.
            // Bends B1 and B2 give path(e0), center(B1), path(e1), center(B2), path(e2).
            path.appendAll(graph.bendsOf(firstEdge));
            for (NodeCursor nc = bends.nodes(); nc.ok(); nc.next()) {
                Node2 n = nc.node();
                Rect r = graph.getNodeLayout(n);
                path.add(new Point(r.getX() + r.getWidth() * 0.5d,
                        r.getY() + r.getHeight() * 0.5d));
                Edge e2 = n.firstOutEdge();
                path.appendAll(graph.bendsOf(e2));
                graph.removeNode(n);
            }
            dpe.setSourcePoint(p2);
            dpe.setTargetPoint(p1);
            graph.setBends(old, path);
        }
        // Each key is cleared and then gets back the provider saved in collectBends. If none was
        // saved, the key ends up without a provider, even if one was registered meanwhile.
        Object scope = getScopeKey();
        graph.removeDataProvider(scope);
        if (scopeResult != null) {
            graph.addDataProvider(scope, scopeResult);
        }
        scopeResult = null;

        graph.removeDataProvider(PortKeys.SPC_KEY);
        if (sourcePort != null) {
            graph.addDataProvider(PortKeys.SPC_KEY, sourcePort);
        }
        sourcePort = null;

        graph.removeDataProvider(PortKeys.TPC_KEY);
        if (targetPort != null) {
            graph.addDataProvider(PortKeys.TPC_KEY, targetPort);
        }
        targetPort = null;

        graph.removeDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        if (sourceCalculator != null) {
            graph.addDataProvider(PortKeys.SOURCE_GROUPID_KEY, sourceCalculator);
        }
        sourceCalculator = null;

        graph.removeDataProvider(PortKeys.TARGET_GROUPID_KEY);
        if (targetCalculator != null) {
            graph.addDataProvider(PortKeys.TARGET_GROUPID_KEY, targetCalculator);
        }
        targetCalculator = null;

        // These are cleared so the maps do not keep graph elements after the run. The static
        // accessors return null outside a run.
        bendOwners = null;
        edgeBends = null;
    }

    /**
     * This is false only when the source has exactly one out-edge and its first in-edge was
     * converted. The map parameter is used, not the field.
     */
    private boolean canBendSource(final Edge edge, Map edgeBends) {
        return !(edge.source().outDegree() == 1
                            && edgeBends.get(edge.source().firstInEdge()) != null);
    }

    private boolean canBendTarget(final Edge edge, Map edgeBends) {
        return !(edge.target().inDegree() == 1
                            && edgeBends.get(edge.target().firstOutEdge()) != null);
    }

    /**
     * Gets the layouter that should be applied to the graph
     * after its edge bends have been converted to nodes.
     * @return the {@link Layouter} that is called by {@link #doLayout(LayoutGraph)}
     */
    public Layouter getLayouter() {
        return layouter;
    }

    /**
     * Sets the layouter that should be applied to the graph
     * after its edge bends have been converted to nodes.
     * @param layouter the layouter
     */
    public void setLayouter(Layouter layouter) {
        this.layouter = layouter;
    }


    /**
     * Returns whether the source and target group id providers are replaced
     * while the delegate layouter runs.
     * @return <code>true</code> if the group id providers are replaced
     */
    public boolean isBendsEnabled() {
        return this.bendsEnabled;
    }

    /**
     * Sets whether the source and target group id providers are replaced
     * while the delegate layouter runs.
     * @param enable <code>true</code> if the group id providers should be replaced
     */
    public void setBendsEnabled(boolean enable) {
        this.bendsEnabled = enable;
    }

    /**
     * Returns whether the source and target port constraint providers are replaced
     * while the delegate layouter runs.
     * @return <code>true</code> if the port constraint providers are replaced
     */
    public boolean isTargetOnly() {
        return this.targetOnly;
    }

    /**
     * Sets whether the source and target port constraint providers are replaced
     * while the delegate layouter runs.
     * @param b <code>true</code> if the port constraint providers should be replaced
     */
    public void setTargetOnly(boolean b) {
        this.targetOnly = b;
    }

    /**
     * Returns whether the provider registered under the scope key is replaced
     * while the delegate layouter runs.
     * @return <code>true</code> if the provider registered under the scope key is replaced
     */
    public boolean isSourceOnly() {
        return this.sourceOnly;
    }

    /**
     * Sets whether the provider registered under the scope key is replaced
     * while the delegate layouter runs.
     * @param b <code>true</code> if the provider registered under the scope key should be replaced
     */
    public void setSourceOnly(boolean b) {
        this.sourceOnly = b;
    }

    /**
     * Returns the data provider key whose provider is replaced while the delegate layouter runs.
     * @return the data provider key
     */
    public Object getScopeKey() {
        return scopeKey;
    }

    /**
     * Sets the data provider key whose provider is replaced while the delegate layouter runs.
     * @param key the data provider key, must not be <code>null</code>.
     */
    public void setScopeKey(Object key) {
        // A null key is rejected with an IllegalArgumentException, and the previous key is kept.
        if (key != null) {
            this.scopeKey = key;
        }
        else {
            throw new IllegalArgumentException("null");
        }
    }

    /**
     * Callback that is invoked for each converted edge after its bend nodes
     * have been created and before the edge is hidden.
     * @param graph   the graph in question
     * @param edge    the edge whose bends are being converted to nodes
     * @param bends   the nodes that replace the bends, in order from source to target
     */
    protected void placeBends(final LayoutGraph graph, final Edge edge, final NodeList2 bends) {
    }

    /**
     * These are package-level accessors for the wrapper providers, which receive this instance.
     */
    static Map getBendOwners(BendLayouter layouter) {
        return layouter.bendOwners;
    }

    static DataProvider getSourcePort(BendLayouter layouter) {
        return layouter.sourcePort;
    }

    static boolean isSourceBendable(BendLayouter layouter, Edge edge, Map map) {
        return layouter.canBendSource(edge, map);
    }

    static DataProvider getTargetPort(BendLayouter layouter) {
        return layouter.targetPort;
    }

    static boolean isTargetBendable(BendLayouter layouter, Edge edge, Map map) {
        return layouter.canBendTarget(edge, map);
    }

    static DataProvider getSourceCalculator(BendLayouter layouter) {
        return layouter.sourceCalculator;
    }

    static DataProvider getTargetCalculator(BendLayouter layouter) {
        return layouter.targetCalculator;
    }

    static DataProvider getScopeResult(BendLayouter layouter) {
        return layouter.scopeResult;
    }
}
