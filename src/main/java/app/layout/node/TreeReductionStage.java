package app.layout.node;

import app.algo.FlowUtil;
import app.algo.GraphConverter;
import app.algo.Subgraphs;
import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.BoolFlags;
import app.layout.FlagSet;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import app.layout.group.Hierarchy;
import app.util.Batch;
import app.util.Factories;
import app.util.IntFactory;
import app.util.NodeBatch;

/**
 * Layout stage that hides a set of edges so that the core layouter works on a reduced graph.
 * Afterwards the hidden edges are marked and handed to a delegate layouter.
 */
public class TreeReductionStage extends LayoutBase {
    /** Data provider key for a boolean per edge; marked edges are hidden during the core layout. */
    public static final Object NON_TREE_EDGES_KEY =
        "TreeReductionStage#NON_TREE_EDGES_DPKEY";
    private boolean treeMode;
    /** The delegate layouter that handles the hidden edges. */
    private Layouter delegate;
    /** The key under which the selected edges are registered for the delegate. */
    private Object key;
    /** The configuration used to specialize the <code>PathRouter</code> calls. */
    private FlagSet config = new FlagSet();
    private boolean skipLayering;

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /**
     * Connects the component start nodes of the non-group descendants of the given group node
     * to the first of them and returns the created edges.
     */
    private static EdgeList collectReducedEdges(final Node2 start, final Hierarchy hier,
        final DataProvider index, final Node2[] contractedNodes) {
        EdgeList reducedEdges = new EdgeList();

        final Graph g = hier.getGraph();
        Node2 innerStart = null;
        for (NodeCursor nodes = hier.getDescendants(start).nodes(); nodes.ok(); nodes.next()) {
            Node2 node = nodes.node();
            if (!hier.isGroupNode(node)) {
                // The map holds each node's component index, which is in range for
                // contractedNodes.
                final int idx = index.getInt(node);
                node = contractedNodes[idx];

                if (innerStart == null) {
                    innerStart = node;
                } else {
                    if (node != innerStart) {
                        // Connects this component to the first one found below the group, then
                        // points the component's slot at innerStart so later descendants of either
                        // component see node == innerStart and add no second edge. Example:
                        // descendants in components 0, 2, 0, 3 give the edges s0→s2 and s0→s3. The
                        // array is shared by all top-level groups, so rewritten slots carry over
                        // to later groups.
                        reducedEdges.add(g.createEdge(innerStart, node));
                        contractedNodes[idx] = innerStart;
                    }
                }
            }
        }
        return reducedEdges;
    }

    /**
     * For a grouped graph that is not connected, determines a start node per component
     * and connects the components below each top-level group node. Returns the created edges.
     */
    private EdgeList computeNonTreeEdges(final LayoutGraph graph) {
        EdgeList nonTreeEdges = new EdgeList();
        if (Hierarchy.isGrouped(graph) && !GraphConverter.isConnected(graph)) {
            EdgeSet eliminatedEdges = Factories.createEdgeSet();
            // Fills eliminatedEdges with each node's component index and returns the component
            // count.
            final int componentCount = GraphConverter.connectedComponents(graph, eliminatedEdges);
            final Node2[] sourceNodes = new Node2[componentCount];
            NodeBatch indexer = new NodeBatch(graph, eliminatedEdges);
            // show one component at a time to find its start node
            for (int idx = 0; idx < componentCount; idx++) {
                // Shows only this component so the start-node search runs on it alone; showAll
                // restores the graph before the hierarchy is built.
                indexer.showPartition(new Integer(idx));
                sourceNodes[idx] = findStartNode(graph);
            }
            indexer.showAll();

            Hierarchy hier = new Hierarchy(graph);
            for (NodeCursor top = hier.getChildren(hier.getRoot()).nodes();
                      top.ok(); top.next()) {
                final Node2 childNode = top.node();
                if (hier.isGroupNode(childNode)) {
                    EdgeList addedEdges =
                        collectReducedEdges(childNode, hier, eliminatedEdges, sourceNodes);
                    nonTreeEdges.append(addedEdges);
                }
            }
            hier.dispose();
        }
        return nonTreeEdges;
    }

    private Node2 findStartNode(final LayoutGraph graph) {
        final Batch start = new Batch(graph);
        if (isTreeMode()) {
            ClusterLayout.mergeEquivalent(graph, start, null);
        }
        final Node2 startNode =
            (FlowUtil.isTree(graph)) ?
                FlowUtil.findRoot(graph) :
                graph.firstNode();
        // Restores the nodes merged in tree mode before returning.
        start.unhideAll();
        return startNode;
    }

    public void doLayout(LayoutGraph graph) {
        final DataProvider nonTreeDP = graph.getDataProvider(NON_TREE_EDGES_KEY);
        final EdgeList nonTreeEdges = new EdgeList();
        // hide the edges marked under NON_TREE_EDGES_KEY
        if (nonTreeDP != null) {
            for (final EdgeCursor nonTree = graph.edges();
                    nonTree.ok(); nonTree.next()) {
                if (nonTreeDP.getBool(nonTree.edge())) {
                    graph.hide(nonTree.edge());
                    nonTreeEdges.add(nonTree.edge());
                }
            }
        }

        // These edges link components inside top-level groups; they are only removed after the
        // core layout.
        final EdgeList unreduced = computeNonTreeEdges(graph);
        final NodeList2 unlayered = collectCandidateNodes(graph);
        Batch unlayering = null;
        // Group nodes with children stay hidden while the graph is made connected and searched;
        // their edges are hidden again afterwards and left to the delegate.
        if (!unlayered.isEmpty()) {
            unlayering = new Batch(graph);
            unlayering.hide(unlayered);
        }

        // Temporary edges so the search sees one connected graph; they are removed before the core
        // layout.
        final EdgeList conversions = GraphConverter.makeConnected(graph);
        final boolean treeMode = isTreeMode();
        EdgeList edges = findNodesToLayout(graph, treeMode);
        final Batch batch = new Batch(graph);
        batch.hide(edges);
        // If the core layouter cannot handle the tree-mode result, the hidden edges are restored
        // and the plain search result is hidden instead.
        if (treeMode && !canLayoutCore(graph)) {
            batch.unhide(edges);
            edges = findNodesToLayout(graph, false);
            batch.hide(edges);
        }
        // A connecting edge into a node that keeps another forest in-edge stays in the graph, to
        // be removed below.
        batch.unhide(conversions);
        edges.removeAll(conversions);
        // Evaluated while the selected edges are hidden and the connecting edges still exist; when
        // true, layoutWithDelegate skips the PathRouter step.
        skipLayering = !FlowUtil.isTree(graph);
        for (final EdgeCursor ec = conversions.edges(); ec.ok(); ec.next()) {
            graph.removeEdge(ec.edge());
        }
        if (unlayering != null) {
            unlayering.unhideAll();
            // the edges at group nodes are left to the delegate as well
            for (final NodeCursor nodes = unlayered.nodes();
                    nodes.ok(); nodes.next()) {
                for (final EdgeCursor back
                        = nodes.node().edges(); back.ok(); back.next()) {
                    final Edge e = back.edge();
                    edges.add(e);
                    batch.hide(e);
                }
            }
        }

        doLayoutCore(graph);
        batch.unhide(edges);
        for (final EdgeCursor undo = nonTreeEdges.edges(); undo.ok(); undo.next()) {
            graph.unhide(undo.edge());
        }
        for (final EdgeCursor redo = unreduced.edges(); redo.ok(); redo.next()) {
            graph.removeEdge(redo.edge());
        }
        // User-marked edges always reach the delegate, whatever the searches returned.
        edges.append(nonTreeEdges);

        if (!edges.isEmpty()) {
            final BoolMap advanced = graph.createEdgeMap();
            for (final EdgeCursor ec = edges.edges();
                    ec.ok(); ec.next()) {
                advanced.setBool(ec.edge(), true);
            }
            layoutWithDelegate(graph, advanced);
            graph.disposeEdgeMap(advanced);
        }
    }

    /**
     * Collects the group nodes that have children.
     */
    private static NodeList2 collectCandidateNodes(final LayoutGraph graph) {
        final NodeList2 result = new NodeList2();
        if (Hierarchy.isGrouped(graph)) {
            final Hierarchy hier = new Hierarchy(graph);
            for (final NodeCursor nc = graph.nodes();
                    nc.ok(); nc.next()) {
                final Node2 node = nc.node();
                if (hier.isGroupNode(node) && (!hier.getChildren(node).isEmpty())) {
                    result.add(node);
                }
            }
            hier.dispose();
        }
        return result;
    }

    /**
     * Runs the delegate on the marked edges. If more than one marked edge counts,
     * a <code>PathRouter</code> runs first and the selection is narrowed to its result.
     * The selection is registered under the key while the delegate runs.
     */
    protected void layoutWithDelegate(final LayoutGraph graph, final BoolMap advanced) {
        // Routing needs more than one counted edge and a reduced graph that was a tree.
        final boolean advProcess = (countLayoutEdges(graph, getConfig(), advanced) > 1) && !skipLayering;
        // Without a delegate there is only work to do when routing runs.
        if ((delegate == null) && !advProcess) {
            return;
        }
        DataProvider installedPaths = null;
        Object oldPaths = null;
        if (advProcess) {
            final DataProvider oldRoute = graph.getDataProvider(PathRouter.ROUTE_KEY);
            // Every edge gets the same configuration during routing; the previous provider is
            // restored after the delegate has run.
            graph.addDataProvider(PathRouter.ROUTE_KEY, IntFactory.constant(getConfig()));
            final PathRouter path = new PathRouter();
            path.setSelection(advanced);
            path.doLayout(graph);
            final BoolMap visible = Factories.createBoolMap();
            for (final EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
                final Edge e = ec.edge();
                // Self-loops are always kept; other edges only if marked and their flags are not
                // visible.
                if (e.isSelfLoop() || (advanced.getBool(e) && !getNodeInfo(graph, e).isVisible())) {
                    visible.setBool(e, true);
                }
            }
            // The narrowed selection is registered under the key for the delegate; the previous
            // provider is restored at the end.
            oldPaths = key;
            if (oldPaths != null) {
                installedPaths = graph.getDataProvider(oldPaths);
                graph.addDataProvider(oldPaths, visible);
            }

            if (delegate != null) {
                // A LayoutEdge delegate also gets the selection directly.
                if (delegate instanceof LayoutEdge) {
                    ((LayoutEdge) delegate).edges = visible;
                }
                delegate.doLayout(graph);
            }

            graph.removeDataProvider(PathRouter.ROUTE_KEY);
            if (oldRoute != null) {
                graph.addDataProvider(PathRouter.ROUTE_KEY, oldRoute);
            }
        } else {
            oldPaths = key;
            if (oldPaths != null) {
                installedPaths = graph.getDataProvider(oldPaths);
                graph.addDataProvider(oldPaths, advanced);
            }
            if (delegate != null) {
                if (delegate instanceof LayoutEdge) {
                    ((LayoutEdge) delegate).edges = advanced;
                }
            }
            // The delegate is non-null here, since the early return covers the case without a
            // delegate and without routing.
            delegate.doLayout(graph);
        }
        graph.removeDataProvider(oldPaths);
        if (installedPaths != null) {
            graph.addDataProvider(oldPaths, installedPaths);
        }
    }

    public boolean isTreeMode() {
        return treeMode;
    }

    public void setTreeMode(final boolean asTree) {
        treeMode = asTree;
    }

    public Layouter getDelegate() {
        return delegate;
    }

    public void setDelegate(final Layouter delegate) {
        this.delegate = delegate;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(final Object key) {
        this.key = key;
    }

    /**
     * Only creates the layouter; setDelegate has to be called to use it.
     */
    public Layouter createDelegate() {
        return new LayoutEdge();
    }

    private static boolean hasMarkedEndpoint(final Edge e, final DataProvider edgeDP) {
        return (edgeDP.get(e.source()) != null)
            || (edgeDP.get(e.target()) != null);
    }

    /**
     * Returns the edges that are not dropped by the tree search. In tree mode, falls back
     * to the plain search if any remaining edge has a marked endpoint.
     */
    private static EdgeList findNodesToLayout(final LayoutGraph graph,
        final boolean treeMode) {
        EdgeList advancedEdges = null;
        if (treeMode) {
            final Batch batch = new Batch(graph);
            final EdgeSet eliminated = Factories.createEdgeSet();
            // Merged nodes go into the batch, which is unhidden before any fallback so the plain
            // search sees the full graph.
            ClusterLayout.mergeEquivalent(graph, batch, eliminated);
            final EdgeList ignored
                 = Subgraphs.findTreeEdges(graph, new EdgeSetPredicate(eliminated));
            advancedEdges = new EdgeList(graph.edges());
            advancedEdges.removeAll(ignored);
            boolean directableTree = true;
            for (final EdgeCursor solid = advancedEdges.edges();
                    solid.ok(); solid.next()) {
                // Any remaining edge with an endpoint for which eliminated returns a value causes
                // the fallback.
                if (hasMarkedEndpoint(solid.edge(), eliminated)) {
                    directableTree = false;
                    break;
                }
            }
            batch.unhideAll();

            if (!directableTree) {
                // The recursive call uses plain mode, so it recurses only once.
                advancedEdges = findNodesToLayout(graph, false);
            }
        } else {
            final EdgeList ignored = Subgraphs.findTreeEdges(graph);
            advancedEdges = new EdgeList(graph.edges());
            advancedEdges.removeAll(ignored);
        }
        return advancedEdges;
    }

    /**
     * Counts the marked edges whose flags are visible, or returns the edge count of the graph
     * if no flags are registered and the default flags are visible.
     * Returns 0 if at most one edge is marked.
     */
    private static int countLayoutEdges(final LayoutGraph graph, final FlagSet config,
        final BoolMap advanced) {
        final DataProvider edgeDP = graph.getDataProvider(FlagSet.FLAGS_KEY);
        int pathsToRoute = 0;
        for (final EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            if (advanced.getBool(ec.edge())) {
                pathsToRoute++;
            }
        }
        // A single marked edge never triggers routing.
        if (pathsToRoute <= 1) {
            return 0;
        }
        if ((pathsToRoute > 1) && (edgeDP == null)) {
            if (config.getDefaults().isVisible()) {
                // Counts every edge of the graph, not only the marked ones. Example: 3 marked
                // edges in a 10-edge graph without flags and with visible defaults gives 10.
                return graph.edgeCount();
            } else {
                return 0;
            }
        }
        int advEdges = 0;
        for (final EdgeCursor reduced = graph.edges(); reduced.ok(); reduced.next()) {
            final Object o = edgeDP.get(reduced.edge());
            if (advanced.getBool(reduced.edge())) {
                if (o != null) {
                    if (((BoolFlags) o).isVisible()) {
                        advEdges++;
                    }
                } else if (config.getDefaults().isVisible()) {
                    advEdges++;
                }
            }
        }
        return advEdges;
    }

    /** Returns the flags registered for the edge, or a copy of the default flags. */
    private BoolFlags getNodeInfo(final LayoutGraph graph, final Edge e) {
        final DataProvider flagDP = graph.getDataProvider(FlagSet.FLAGS_KEY);
        if (flagDP != null) {
            final Object flagsObject = flagDP.get(e);
            if (flagsObject != null) {
                return (BoolFlags) flagsObject;
            }
        }
        return new BoolFlags(config.getDefaults());
    }

    /** Holds the data for customizing the <code>PathRouter</code>.
     * These flags still can be overridden by flags stored
     * individually for edges.
     * @return always <code>non-null</code>.
     */
    public FlagSet getConfig() {
        return config;
    }

    static boolean isEndpointMarked(final Edge e, final DataProvider edgeDP) {
        return hasMarkedEndpoint(e, edgeDP);
    }
}
