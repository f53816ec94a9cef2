/*
 * Collapses fan-in structures of a layout graph into clusters, then measures and routes around
 * them. Construction walks the nodes once. Each node with more than one predecessor yields a
 * cluster keyed by the source of its first in-edge. The other predecessors are hidden through a
 * shared Batch, so later stages see only that parent. computeBounds and routeEdge briefly unhide a
 * cluster, then hide its members again. reset undoes construction, and the static
 * mergeEquivalent/applyLayout pair works on its own by hiding nodes with identical neighbourhoods.
 */
package app.layout.node;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Bounds;
import app.geom.Point;
import app.util.Batch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import app.layout.group.GroupingKeys;
import app.algo.FlowUtil;
import layout.EdgeBundler;
import layout.EdgeKeys;
import layout.LayoutGraph;
import layout.NodeMargins;
import layout.StyleSpec;

/**
 * Instances change the graph when built: they hide members, may add a dummy node and may swap the
 * node-id provider. reset must be called with the same graph to restore it.
 */
class ClusterLayout {
    /**
     * All hiding and unhiding goes through this one Batch, so unhideAll in reset restores
     * everything it hid.
     */
    private final Batch solver;
    /**
     * Maps each cluster parent to its members: the predecessors of the multi-input node, the
     * parent itself included. isInGroup tests these keys.
     */
    private final Map clusters;
    /**
     * Every member of every cluster, parents included; isGrouped reads it.
     */
    private final Set groupedNodes;
    /**
     * Not read in this class; reset clears it, and accessCache and getCache expose it.
     */
    private final HashMap cache;
    /**
     * Nodes that buildClusters passed, each mapped to TRUE; resolve returns these unchanged.
     */
    private final Map processed;
    /**
     * The provider that was under GroupingKeys.nodeIdKey before buildClusters wrapped it. It is
     * set only when that wrapping happens.
     */
    private DataProvider savedAttr;
    /**
     * Per-node shift that getOffset adds to computed positions. In this class it is only filled
     * through accessOffsets.
     */
    private final Map offsets;
    /**
     * Shared synthetic source for clusters whose parent has no in-edges. It is created at most
     * once per build and removed by reset.
     */
    private Node2 dummyNode;

    /**
     * Yields the nodes the solver currently hides, including the cluster members hidden by
     * buildClusters.
     */
    NodeCursor nodeIterator() {
        return solver.hiddenNodes();
    }

    EdgeCursor edgeIterator() {
        return solver.hiddenEdges();
    }

    /**
     * Returns the NodeInfo stored under RoutingKeys.INFO_KEY. If the node has no graph, the graph
     * has no such provider, or the entry is null, it returns a fresh NodeInfo that is not stored,
     * so changes to it are lost.
     */
    static NodeInfo infoOf(Node2 node) {
        DataProvider color = node.getGraph() == null ? null : node.getGraph().getDataProvider(RoutingKeys.INFO_KEY);
        if(color != null && color.get(node) != null) {
            return (NodeInfo)color.get(node);
        } else {
            return new NodeInfo();
        }
    }

    /**
     * The collections must be created before buildClusters runs, because it fills them.
     */
    public ClusterLayout(LayoutGraph graph) {
        this.clusters = new HashMap();
        this.groupedNodes = new HashSet();
        this.cache = new HashMap();
        this.processed = new HashMap();
        this.solver = new Batch(graph);
        this.dummyNode = null;
        this.offsets = new HashMap();
        this.buildClusters(graph);
    }

    /**
     * Builds the clusters in one pass over the nodes. The stop flag is read once; when it is set,
     * the loops exit early and leave the clusters partly built. Example: if X has in-edges from P
     * (first), Q and R, then P becomes the key and Q and R are hidden. clusters[P] becomes [P, Q,
     * R], and all successors of P are marked visited.
     */
    public void buildClusters(LayoutGraph graph) {
        boolean stop = AlignedLayouter.stop;
        HashSet visited = new HashSet();
        NodeList2 hidden = new NodeList2();
        NodeCursor nodes = graph.nodes();

        while(nodes.ok()) {
            Node2 node = nodes.node();
            if(stop) {
                return;
            }

            // visited.add both marks and tests the node. A node already reached as a predecessor,
            // or as a successor of an earlier parent, never starts a cluster.
            if(visited.add(node) && node.inDegree() > 1) {
                // The parent is the source of the first in-edge; it stays visible while the other
                // predecessors are hidden.
                Node2 parent = node.firstInEdge().source();

                Node2 last;
                NodeCursor n = node.predecessors();
                while(true) {
                    if(n.ok()) {
                        Node2 childNode = n.node();
                        last = childNode;
                        if(stop) {
                            break;
                        }

                        if(childNode != parent) {
                            visited.add(childNode);
                            hidden.add(childNode);
                        }

                        // Every predecessor, the parent included, counts as grouped.
                        this.groupedNodes.add(childNode);
                        n.next();
                        if(!stop) {
                            continue;
                        }
                    }

                    // When the predecessor loop ends normally, last becomes the parent, so the
                    // next loop walks the parent's successors.
                    last = parent;
                    break;
                }

                // The parent's successors are marked visited so that siblings of this node cannot
                // form a second cluster under the same parent.
                n = last.successors();

                while(true) {
                    if(n.ok()) {
                        visited.add(n.node());
                        n.next();
                        if(stop) {
                            break;
                        }
                        continue;
                    }

                    // A root parent gets the shared dummy node as a source. Edges run from the
                    // dummy to every predecessor of this node, the parent included.
                    if(parent.inDegree() == 0) {
                        if(this.dummyNode == null) {
                            this.dummyNode = graph.createNode();
                        }
                        n = node.predecessors();

                        while(true) {
                            if(n.ok()) {
                                Node2 childNode = n.node();
                                graph.createEdge(this.dummyNode, childNode);
                                n.next();
                                if(stop) {
                                    break;
                                }
                                continue;
                            }

                            visited.add(this.dummyNode);
                            break;
                        }

                        // The instanceof check keeps a provider from being wrapped twice, so
                        // savedAttr always holds the provider that was there before the first
                        // wrap, and reset puts it back.
                        if(graph.getDataProvider(GroupingKeys.nodeIdKey) != null && !(graph.getDataProvider(GroupingKeys.nodeIdKey) instanceof PrimaryOrFallbackMap)) {
                            this.savedAttr = graph.getDataProvider(GroupingKeys.nodeIdKey);
                            graph.setDataProvider(GroupingKeys.nodeIdKey, new PrimaryOrFallbackMap(this));
                        }
                    }

                    break;
                }

                // The list is built from the predecessors while they are still visible, because
                // hiding happens only after the loop.
                this.clusters.put(parent, new NodeList2(node.predecessors()));
            }

            // Every node the cursor passes is marked, skipped ones included.
            processed.put(node, Boolean.TRUE);
            nodes.next();
            if(stop) {
                break;
            }
        }

        // All members are hidden in one batch after the traversal, so the predecessor lists read
        // above still contained them.
        this.solver.hideNodes(hidden);
    }

    /**
     * Reports whether the graph is a tree once nodes with identical neighbourhoods are collapsed.
     * The temporary Batch is undone before returning, so the caller gets every node back.
     */
    public static boolean applyLayout(LayoutGraph graph) {
        Batch layouter = new Batch(graph);
        mergeEquivalent(graph, layouter, null);
        boolean f = FlowUtil.isTree(graph);
        layouter.unhideAll();
        return f;
    }

    // Hides every node that has the same predecessors, successors and parent id as an earlier node.
    static void mergeEquivalent(LayoutGraph graph, Batch layouter, EdgeSet removed) {
        // A snapshot of the shared stop flag; when it is set, grouping or hiding ends early.
        boolean stop = AlignedLayouter.stop;
        HashMap groupMap = new HashMap();
        // Keeps the keys in first-seen order, so groups are processed in node order rather than
        // hash order.
        ArrayList groupKeys = new ArrayList();
        DataProvider parentIds = graph.getDataProvider(GroupingKeys.parentNodeIdKey);
        NodeCursor nodes = graph.nodes();

        while(nodes.ok()) {
            Node2 node = nodes.node();
            int degree = node.edgeCount();
            if(stop) {
                break;
            }

            // Nodes without edges are never grouped, so isolated nodes are never hidden.
            if(degree > 0) {
                Object parentId = parentIds == null ? null : parentIds.get(node);
                // Nodes whose keys are equal land in the same group. The key is built from the
                // predecessor and successor cursors and the parent id, which is null when the
                // graph has no parent-id provider.
                EdgeGroupKey key = new EdgeGroupKey(node.predecessors(), node.successors(), parentId);
                NodeList2 group = (NodeList2)groupMap.get(key);
                if(group == null) {
                    group = new NodeList2();
                    groupKeys.add(key);
                    groupMap.put(key, group);
                }

                group.add(node);
            }

            nodes.next();
            if(stop) {
                break;
            }
        }

        for(int index = 0; index < groupKeys.size(); ++index) {
            NodeList2 group = (NodeList2)groupMap.get(groupKeys.get(index));
            // Single-member groups are left untouched.
            if(group.size() > 1) {
                NodeCursor nc = group.nodes();
                // The first node of each group stays visible. Example: if A, B and C share a key,
                // B and C are hidden and removed maps A→A, B→A and C→A.
                Node2 retainedNode = nc.node();
                if(removed != null) {
                    removed.put(retainedNode, retainedNode);
                }

                for(nc.next(); nc.ok(); nc.next()) {
                    Node2 current = nc.node();
                    if(removed != null) {
                        removed.put(current, retainedNode);
                    }

                    layouter.hide(current);
                    if(stop) {
                        break;
                    }
                }
            }

            if(stop) {
                break;
            }
        }

    }

    /**
     * Nodes without an entry get ORIGIN, so they are not shifted.
     */
    Point getOffset(Node2 node) {
        return this.offsets.containsKey(node) ? (Point)this.offsets.get(node) : Point.ORIGIN;
    }

    // Bounds of the cluster of the given node, optionally widened by node labels and by the labels of outgoing edges.
    public Bounds computeBounds(LayoutGraph graph, Node2 node, Node2 parent, Chain chain, boolean considerCrossings, boolean considerPorts, Set targetSet, DataProvider incr) {
        // A snapshot of the shared stop flag used by every loop below.
        boolean stop = AlignedLayouter.stop;
        DataProvider bMap = graph.getDataProvider(EdgeKeys.nodeStylesKey);
        DataProvider pMap = graph.getDataProvider(EdgeKeys.edgeStylesKey);
        // Precondition: node must be a cluster key, otherwise the list is null. buildClusters
        // always stores the parent among its own members, so the list is never empty and the
        // extremes below are always replaced.
        NodeList2 nodes = (NodeList2)this.clusters.get(node);
        // count is the minimum x, x1 the maximum x, y1 the minimum y and y2 the maximum y. They
        // start at the opposite extremes of double so the first member replaces them.
        double count = 1.7976931348623157E308D;
        double x1 = -1.7976931348623157E308D;
        double y1 = 1.7976931348623157E308D;
        double y2 = -1.7976931348623157E308D;
        NodeCursor nc = nodes.nodes();

        while(true) {
            if(nc.ok()) {
                Node2 current = nc.node();
                if(stop) {
                    break;
                }

                double x0;
                double y0;
                position: {
                    // The cluster key itself is placed at its computed position plus its offset.
                    if(current == node) {
                        Point location = this.calcPosition(graph, parent, chain, incr, current);
                        Point offset = this.getOffset(current);
                        x0 = location.getX() + offset.getX();
                        y0 = location.getY() + offset.getY();
                        if(!stop) {
                            break position;
                        }
                    }

                    // Other members' graph coordinates are treated as relative to the key node, so
                    // the key's computed position and offset are added. Example: key at (100,200)
                    // with no offset and member at (10,5) gives (110,205); with width 30 and a
                    // left margin of 2, the minimum x becomes 108.
                    Point location = this.calcPosition(graph, parent, chain, incr, node);
                    Point offset = this.getOffset(node);
                    x0 = graph.getX(current) + location.getX() + offset.getX();
                    y0 = graph.getY(current) + location.getY() + offset.getY();
                }

                double width1 = graph.getWidth(current);
                double height = graph.getHeight(current);
                // Margins widen the box on each side before the extremes are taken.
                NodeMargins m = NodeMargins.of(graph, current);
                count = Math.min(count, x0 - m.left);
                x1 = Math.max(x1, x0 + width1 + m.right);
                y1 = Math.min(y1, y0 - m.top);
                y2 = Math.max(y2, y0 + height + m.bottom);
                nodeLabels: {
                    // Node style boxes are positioned relative to the member's center. Example: x0
                    // 110 and width 30 give centerX 125, so a box at x −20 with width 40 spans 105
                    // to 145.
                    if(considerCrossings && bMap != null) {
                        StyleSpec[] styles = (StyleSpec[])bMap.get(current);
                        if(styles != null) {
                            int i = 0;
                            do {
                                if(i >= styles.length) {
                                    break;
                                }

                                Bounds styleBounds = styles[i].getBox().getBoundingBox();
                                double centerX = x0 + width1 * 0.5D;
                                double centerY = y0 + height * 0.5D;
                                count = Math.min(count, styleBounds.getX() + centerX);
                                x1 = Math.max(x1, styleBounds.getX() + centerX + styleBounds.getWidth());
                                y1 = Math.min(y1, styleBounds.getY() + centerY);
                                y2 = Math.max(y2, styleBounds.getY() + centerY + styleBounds.getHeight());
                                ++i;
                                if(stop) {
                                    break nodeLabels;
                                }
                            } while(!stop);
                        }
                    }

                    nc.next();
                }

                if(!stop) {
                    continue;
                }
            }

            // The port pass runs only when requested and when edge styles exist. It first unhides
            // this cluster so the edges of its members can be reached.
            if(considerPorts && pMap != null) {
                this.solver.unhideNodes(nodes, true);
                NodeList2 unhidden = new NodeList2();
                HashSet clusterSubset = new HashSet();
                EdgeList edgeList = new EdgeList();
                HashMap edgeSource = new HashMap();
                EdgeCursor ec1 = node.outEdges();

                while(true) {
                    Edge edge = null;
                    boolean contains = false;
                    Object value = null;
                    int state;
                    // Collects the in-edges of all targets, unhiding the clusters of grouped targets.
                    collect: {
                        if(ec1.ok()) {
                            edge = ec1.edge();
                            // Only out-edges whose target is in targetSet contribute, so targetSet
                            // must be non-null on this path.
                            contains = targetSet.contains(edge.target());
                            if(stop) {
                                state = 1;
                            } else {
                                edgeStep: {
                                    EdgeCursor cursor;
                                    cursorStep: {
                                        edgeDone: {
                                            if(contains) {
                                                // A target that is itself a cluster key has its
                                                // other members unhidden and recorded in edgeSource
                                                // as member→key. Then the in-edges of every node
                                                // unhidden so far are collected. Repeats in edgeList
                                                // do not change the result, because only minima and
                                                // maxima are kept.
                                                if(this.isInGroup(edge.target())) {
                                                    Node2 target = edge.target();
                                                    clusterSubset.add(target);
                                                    NodeCursor n = ((NodeList2)this.clusters.get(target)).nodes();

                                                    while(n.ok()) {
                                                        Node2 cluster = n.node();
                                                        unhidden.add(cluster);
                                                        value = cluster;
                                                        if(stop) {
                                                            state = 2;
                                                            break collect;
                                                        }

                                                        if(value != target) {
                                                            this.solver.unhide(cluster, true);
                                                            edgeSource.put(cluster, target);
                                                        }

                                                        n.next();
                                                        if(stop) {
                                                            break;
                                                        }
                                                    }

                                                    NodeCursor un = unhidden.nodes();
                                                    groupDone: {
                                                        while(un.ok()) {
                                                            cursor = un.node().inEdges();
                                                            if(stop) {
                                                                break cursorStep;
                                                            }

                                                            EdgeCursor inEdges = cursor;
                                                            while(true) {
                                                                if(inEdges.ok()) {
                                                                    edgeList.add(inEdges.edge());
                                                                    inEdges.next();
                                                                    if(stop) {
                                                                        break;
                                                                    }
                                                                    continue;
                                                                }

                                                                un.next();
                                                                break;
                                                            }

                                                            if(stop) {
                                                                break groupDone;
                                                            }
                                                        }

                                                        break edgeDone;
                                                    }
                                                }

                                                // A plain target contributes all its in-edges,
                                                // including the edge being examined.
                                                EdgeCursor inEdges = edge.target().inEdges();
                                                do {
                                                    if(!inEdges.ok()) {
                                                        break;
                                                    }

                                                    edgeList.add(inEdges.edge());
                                                    inEdges.next();
                                                    if(stop) {
                                                        break edgeStep;
                                                    }
                                                } while(!stop);
                                            }
                                        }

                                        // Targets outside targetSet are skipped; the outer cursor
                                        // just advances.
                                        cursor = ec1;
                                    }

                                    cursor.next();
                                }

                                if(!stop) {
                                    continue;
                                }

                                ec1 = edgeList.edges();
                                state = 0;
                            }
                        } else {
                            // Once the out-edges are exhausted, the cursor switches to the
                            // collected edges and state 0 starts the label pass.
                            ec1 = edgeList.edges();
                            state = 0;
                        }
                    }

                    NodeCursor rest;
                    boolean more = false;
                    int phase;
                    // Widens the bounds by the labels of the collected edges.
                    labels: while(true) {
                        rehide: {
                            // A small state machine: 0 tests the cursor, 1 reads the edge and its
                            // styles, and the default state widens the bounds and advances. When
                            // the cursor is exhausted, state 1 falls through to re-hiding.
                            switch(state) {
                            case 0:
                                contains = ec1.ok();
                                state = 1;
                                continue;
                            case 1:
                                if(contains) {
                                    edge = ec1.edge();
                                    value = pMap.get(edge);
                                    state = 2;
                                    continue;
                                }
                                break;
                            default: {
                                StyleSpec[] styles = (StyleSpec[])value;
                                if(!stop) {
                                    if(styles != null) {
                                        int i = 0;
                                        do {
                                            if(i >= styles.length) {
                                                break;
                                            }

                                            Bounds labelBounds = styles[i].getBox().getBoundingBox();
                                            Node2 t = edge.target();
                                            // Edge label boxes are offset by the computed position
                                            // of the edge's target, adjusted below in the same way
                                            // member positions are adjusted above.
                                            Point fo = this.calcPosition(graph, parent, chain, incr, t);
                                            contains = clusterSubset.contains(t);
                                            if(stop) {
                                                state = 1;
                                                continue labels;
                                            }

                                            double x0;
                                            double y0;
                                            position: {
                                                // A target that is a cluster key also gets its own
                                                // offset.
                                                if(contains) {
                                                    Point offset = this.getOffset(t);
                                                    x0 = fo.getX() + offset.getX();
                                                    y0 = fo.getY() + offset.getY();
                                                    if(!stop) {
                                                        break position;
                                                    }
                                                }

                                                // An unhidden member is shifted by its key's
                                                // computed position and offset, matching the
                                                // convention that member coordinates are relative to
                                                // the key.
                                                if(this.isGrouped(t) && edgeSource.containsKey(t)) {
                                                    Node2 source = (Node2)edgeSource.get(t);
                                                    Point sourcePosition = this.calcPosition(graph, parent, chain, incr, source);
                                                    Point offset = this.getOffset(source);
                                                    x0 = fo.getX() + sourcePosition.getX() + offset.getX();
                                                    y0 = fo.getY() + sourcePosition.getY() + offset.getY();
                                                    if(stop) {
                                                        x0 = fo.getX();
                                                        y0 = fo.getY();
                                                    }
                                                } else {
                                                    x0 = fo.getX();
                                                    y0 = fo.getY();
                                                }
                                            }

                                            count = Math.min(count, labelBounds.getX() + x0);
                                            x1 = Math.max(x1, labelBounds.getX() + x0 + labelBounds.getWidth());
                                            y1 = Math.min(y1, labelBounds.getY() + y0);
                                            y2 = Math.max(y2, labelBounds.getY() + y0 + labelBounds.getHeight());
                                            ++i;
                                        } while(!stop);
                                    }

                                    ec1.next();
                                    if(stop) {
                                        break;
                                    }

                                    state = 0;
                                    continue;
                                }

                                break rehide;
                            }
                            }

                            // Nodes unhidden for target clusters are hidden again, except the
                            // target keys, which stayed visible before.
                            if(!unhidden.isEmpty()) {
                                rest = unhidden.nodes();
                                do {
                                    if(!rest.ok()) {
                                        break;
                                    }

                                    Node2 cluster = rest.node();
                                    more = clusterSubset.contains(cluster);
                                    if(stop) {
                                        phase = 1;
                                        break labels;
                                    }

                                    if(!more) {
                                        this.solver.hide(cluster);
                                    }

                                    rest.next();
                                } while(!stop);
                            }
                        }

                        // Finally the members of this node's own cluster are hidden again, so only
                        // the node itself remains shown.
                        rest = nodes.nodes();
                        phase = 0;
                        break;
                    }

                    // Hides the cluster members again, except the node itself.
                    while(true) {
                        if(phase != 0) {
                            if(!more) {
                                break;
                            }

                            Node2 cluster = rest.node();
                            if(cluster != node) {
                                this.solver.hide(cluster);
                            }

                            rest.next();
                            if(stop) {
                                break;
                            }

                            phase = 0;
                        } else {
                            more = rest.ok();
                            phase = 1;
                        }
                    }

                    break;
                }
            }

            break;
        }

        // Bounds are built as x, y, width and height from the tracked extremes.
        return new Bounds(count, y1, x1 - count, y2 - y1);
    }

    /**
     * Delegates to RecursiveNodeLayouter.computeOffset, passing this instance along.
     */
    private Point calcPosition(LayoutGraph graph, Node2 root, Chain routingPath, DataProvider positions, Node2 node) {
        return RecursiveNodeLayouter.computeOffset(node, root, graph, routingPath, positions, this);
    }

    /**
     * Chooses an alignment from the owner's type and state, then wraps the owner in a
     * RoutingLayouter.
     */
    public NodeLayouter wrapRouting(NodeLayouter ownerNodeLayouter) {
        Alignment alignment;
        if(ownerNodeLayouter instanceof AlignedLayouter) {
            alignment = ((AlignedLayouter)ownerNodeLayouter).getAlignment();
        } else if(ownerNodeLayouter instanceof Owner) {
            // Owner modes 1, 2 and 3 map to CENTER, TOP_ALIGNED and BOTTOM_ALIGNED; any other mode
            // maps to NORMAL.
            switch(((Owner)ownerNodeLayouter).getMode()) {
            case 1:
                alignment = Alignment.CENTER;
                break;
            case 2:
                alignment = Alignment.TOP_ALIGNED;
                break;
            case 3:
                alignment = Alignment.BOTTOM_ALIGNED;
                break;
            default:
                alignment = Alignment.NORMAL;
            }
        } else if(ownerNodeLayouter instanceof ToggleLayouter) {
            if(((ToggleLayouter)ownerNodeLayouter).isEnabled()) {
                alignment = Alignment.NORMAL;
            } else {
                alignment = Alignment.BOTTOM_ALIGNED;
            }
        } else {
            alignment = Alignment.NORMAL;
        }

        return new RoutingLayouter(this, ownerNodeLayouter, alignment);
    }

    /**
     * Undoes buildClusters: it restores hidden nodes, removes the dummy node, empties the cluster
     * state and puts back the saved id provider.
     */
    public void reset(LayoutGraph graph) {
        this.solver.unhideAll();
        if(this.dummyNode != null) {
            graph.removeNode(this.dummyNode);
            this.dummyNode = null;
        }

        this.clusters.clear();
        this.groupedNodes.clear();
        this.cache.clear();
        this.processed.clear();
        if(this.savedAttr != null) {
            graph.setDataProvider(GroupingKeys.nodeIdKey, this.savedAttr);
        }

    }

    /**
     * Routes the chain through LayoutContext only when its root's resolved predecessor is grouped
     * and the root itself is not. Otherwise the method does nothing.
     */
    void routeEdge(Chain chain, byte position, double alpha, EdgeBundler bundler, DataProvider incr, BoolMap selected) {
        boolean stop = AlignedLayouter.stop;
        Node2 origin = chain.getRoot();
        // target stays null for a root without in-edges. The repeated inDegree test below keeps
        // isGrouped from being consulted in that case.
        Node2 target = origin.inDegree() > 0 ? this.resolve(origin.firstInEdge().source(), false) : null;
        if(origin.inDegree() > 0 && this.isGrouped(target) && !this.isGrouped(origin)) {
            NodeList2 bounds = (NodeList2)this.clusters.get(target);
            // The cluster stored under target is made visible only for the duration of the routing
            // call.
            this.solver.unhideNodes(bounds, true);
            (new LayoutContext(origin, (LayoutGraph)origin.getGraph())).route(chain, position, alpha, bundler, true, incr, selected);

            // Afterwards every member except target is hidden again, so target keeps its visible
            // state.
            for(NodeCursor nc = bounds.nodes(); nc.ok(); nc.next()) {
                Node2 cluster = nc.node();
                if(cluster != target) {
                    this.solver.hide(cluster);
                }

                if(stop) {
                    break;
                }
            }

        }
    }

    public boolean isGrouped(Node2 n) {
        return this.groupedNodes.contains(n);
    }

    /**
     * Returns null with no in-edges and the only edge with one. With several, it returns the first
     * in-edge whose source is a cluster key, falling back to the first in-edge.
     */
    Edge findRepresentative(Node2 source) {
        boolean stop = AlignedLayouter.stop;
        if(source.inDegree() < 1) {
            return null;
        } else if(source.inDegree() < 2) {
            return source.firstInEdge();
        } else {
            EdgeCursor ec = source.inEdges();

            while(ec.ok()) {
                Edge current = ec.edge();
                if(stop) {
                    return current;
                }

                Edge candidate = current;
                if(this.clusters.containsKey(candidate.source())) {
                    return candidate;
                }

                ec.next();
                if(stop) {
                    break;
                }
            }

            return source.firstInEdge();
        }
    }

    /**
     * Unlike hasGroupedNeighbor, this resolves the first predecessor before testing it.
     */
    public boolean hasGroupedParent(Node2 n) {
        return n.inDegree() > 0 && this.groupedNodes.contains(this.resolve(n.firstInEdge().source(), false));
    }

    /**
     * Nodes marked by buildClusters are returned unchanged. Other nodes step once along their
     * first in-edge, or along their first out-edge when inverse is true; a node with no such edge
     * returns itself.
     */
    private Node2 resolve(Node2 n, boolean inverse) {
        if(!Boolean.TRUE.equals(this.processed.get(n))) {
            if(inverse) {
                Node2 candidate = n.outDegree() > 0?n.firstOutEdge().target():n;
                if(!AlignedLayouter.stop) {
                    return candidate;
                }
            }

            n = n.inDegree() > 0?n.firstInEdge().source():n;
        }

        return n;
    }

    /**
     * True if the source of the first in-edge, taken unresolved, is grouped, or if any successor
     * is grouped.
     */
    public boolean hasGroupedNeighbor(Node2 n) {
        boolean stop = AlignedLayouter.stop;
        if(n.inDegree() > 0 && this.isGrouped(n.firstInEdge().source())) {
            return true;
        } else {
            NodeCursor nc = n.successors();

            while(nc.ok()) {
                boolean current = this.isGrouped(nc.node());
                if(stop) {
                    return current;
                }

                if(current) {
                    return true;
                }

                nc.next();
                if(stop) {
                    break;
                }
            }

            return false;
        }
    }

    // Accessors for the helper classes of this package.
    static Node2 accessDummyNode(ClusterLayout x0) {
        return x0.dummyNode;
    }

    static DataProvider accessSavedAttr(ClusterLayout x0) {
        return x0.savedAttr;
    }

    /**
     * Returns the shared dummy node, or null when none was created.
     */
    static Node2 getRoot(ClusterLayout x0) {
        return accessDummyNode(x0);
    }

    /**
     * Returns the provider saved before the node-id provider was wrapped.
     */
    static DataProvider getListener(ClusterLayout x0) {
        return accessSavedAttr(x0);
    }

    /**
     * Returns the same map as accessCache.
     */
    static HashMap getCache(ClusterLayout x0) {
        return accessCache(x0);
    }

    /** True when the node is the parent of a cluster. */
    boolean isInGroup(Node2 n) {
        return this.clusters.containsKey(n);
    }

    static HashMap accessCache(ClusterLayout x0) {
        return x0.cache;
    }

    static Map accessClusters(ClusterLayout x0) {
        return x0.clusters;
    }

    static Batch accessSolver(ClusterLayout x0) {
        return x0.solver;
    }

    static Node2 accessResolve(ClusterLayout x0, Node2 x1, boolean x2) {
        return x0.resolve(x1, x2);
    }

    static Map accessProcessed(ClusterLayout x0) {
        return x0.processed;
    }

    static Map accessOffsets(ClusterLayout x0) {
        return x0.offsets;
    }
}
