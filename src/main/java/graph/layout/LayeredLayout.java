/*
 * Assigns every node of a layout graph a layer index in levels and returns the number of layers,
 * using one of two strategies chosen through optimized. computeOrdering ranks nodes with a scored
 * topological order from a temporary root. It then pulls each node toward its predecessors and
 * pushes it toward its successors while the target layer's score allows, and finally closes empty
 * layers. A layer's score counts its nodes plus the edges and edge groups passing through it.
 * computeBest repeats computeLayersPass, which starts from a reversed completion order or from the
 * previous pass's levels, until the layer count stops falling. Both strategies hide group nodes in
 * a Batch, link in-degree-zero nodes to a root, then remove the root, shift levels down by one and
 * unhide before returning.
 */
package graph.layout;

import app.algo.FlowUtil;
import app.algo.GraphConverter;
import app.algo.NodeOrders;
import app.algo.SpanningTrees;
import app.algo.Transitivity;
import app.graph.DataConsumer;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.BoolMap;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.LayoutGraph;
import layout.PortKeys;
import layout.hierarchic.incremental.EdgeRouter;
import layout.hierarchic.incremental.EdgeRoutingStep;
import layout.hierarchic.incremental.LayerList;
import layout.hierarchic.incremental.LayerNodeMapping;
import graph.layout.hierarchic.incremental.LayererWrapper;
import app.table.BitMixer;
import app.util.Arrays2;
import app.util.Batch;
import app.util.Factories;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves both as the layer assigner (computeLayers) and as an edge routing step (route); the two
 * roles share no state beyond the depth limit and flags below.
 */
public class LayeredLayout implements Layerer, EdgeRoutingStep {
    /**
     * True sends computeLayers to computeOrdering, false to computeBest.
     */
    private boolean optimized = true;

    /**
     * Layer score at which a node move may stop; each move loop reads it through getDepthLimit
     * once per node.
     */
    int depthLimit = 5;

    /**
     * When true, computeOrdering skips its own orderNodes ranking and lets NodeOrder compute the
     * initial layers instead.
     */
    boolean cancelled = false;

    private static final long seed = BitMixer.range(2490752446590822411L, -52847310998273445L, null).advance(203162335629362L);

    public boolean isOptimized() {
        return optimized;
    }

    public void setOptimized(boolean optimized) {
        this.optimized = optimized;
    }

    public int getDepthLimit() {
        return depthLimit;
    }

    /**
     * No range check is made: with a limit of zero or below every layer score reaches it, so
     * whether a node keeps moving then depends only on hasSiblingsAtOrBelow or
     * hasCoParentsAtOrAbove.
     */
    public void setDepthLimit(int depthLimit) {
        this.depthLimit = depthLimit;
    }

    /**
     * Ranks all nodes, moves them toward predecessors (lower numbers) and then toward successors,
     * compacts away empty layers and returns the resulting number of layers; levels is written in
     * place.
     */
    private int computeOrdering(LayoutGraph graph, EdgeSet levels, EdgeList edges) {
        long decorativeMask = seed ^ 0x31e19c2bbf8aL;
        // Read once per call; every branch taken on a non-zero flag cuts a loop short or re-enters
        // an outer label, so the behavior traced in these comments is the one with
        // LayoutState.mode at zero.
        int flag = LayoutState.mode;
        int maxLevel = 0;
        Batch vanishingPortMoveBatch = new Batch(graph);
        // The graph must carry a "groupingSupport" provider whose value for the graph is cast to
        // EdgeRouter; its group nodes are hidden so that none of the ranking, scoring or moves
        // below sees them.
        EdgeRouter groupingInformation = (EdgeRouter) graph.getDataProvider("groupingSupport").get(graph);
        NodeCursor nc2 = graph.nodes();
        while (nc2.ok()) {
            Node2 v = nc2.node();
            if (groupingInformation.isGroupNode(v)) {
                vanishingPortMoveBatch.hide(v);
            }
            nc2.next();
            if (flag != 0) {
                break;
            }
        }
        // Once every other in-degree-zero node has an edge from this root, the root is the only
        // source, so orderNodes always gives it rank 0 and every real node starts at rank 1 or
        // above.
        Node2 root = graph.createNode();
        NodeCursor nc = graph.nodes();
        // Connects all sources to a new root, then either orders the nodes here or delegates to NodeOrder.
        connect: while (true) {
            alternative: {
                Node2 current = null;
                int pending;
                scan: {
                    if (nc.ok()) {
                        current = nc.node();
                        if (flag != 0) {
                            pending = 1;
                            break scan;
                        }
                        // The root is skipped here, since it would otherwise get an edge to
                        // itself.
                        if (current != root && current.inDegree() == 0) {
                            graph.createEdge(root, current);
                        }
                        nc.next();
                        if (flag == 0) {
                            continue;
                        }
                    }
                    // A cancelled run leaves the ranking to NodeOrder at the end of this block;
                    // the move passes below still run on its result.
                    if (this.cancelled) {
                        break alternative;
                    }
                    // Gives each node it can reach a distinct rank counting up from 0, so layers
                    // hold one node each before the moves below.
                    orderNodes(graph, levels, root);
                    nc = graph.nodes();
                    pending = 0;
                }
                // Only walks the cursor to its end; afterwards maxLevel is one above the highest
                // possible rank (nodeCount including the root), so score arrays can be indexed by
                // any rank.
                while (true) {
                    if (pending != 0) {
                        nc.next();
                        if (flag == 0) {
                            if (flag == 0) {
                                pending = 0;
                                continue;
                            }
                            maxLevel = graph.nodeCount() + 1;
                        }
                    } else {
                        if (nc.ok()) {
                            current = nc.node();
                            pending = 1;
                            continue;
                        }
                        maxLevel = graph.nodeCount() + 1;
                    }
                    if (flag != 0) {
                        break;
                    }
                    break connect;
                }
            }
            NodeOrder order = new NodeOrder();
            // The root is placed at y = -Double.MAX_VALUE before NodeOrder runs, and maxLevel is
            // then taken from NodeOrder's result instead of the node count.
            graph.setLocation(root, 0.0, -1.7976931348623157E308);
            maxLevel = order.computeLayers(graph, levels, edges);
            break;
        }
        // For each node, the largest level among itself and its direct successors, written by
        // storeMaxSuccessorLevel.
        EdgeSet reachableCount = Factories.createIndexNodeMap(new int[graph.nodeCount()]);
        NodeCursor nc3 = graph.nodes();
        while (nc3.ok()) {
            storeMaxSuccessorLevel(reachableCount, nc3.node(), levels);
            nc3.next();
            if (flag != 0) {
                break;
            }
        }
        EdgeSet subtreeSize = Factories.createIndexNodeMap(new int[graph.nodeCount()]);
        NodeCursor nc4 = graph.nodes();
        while (nc4.ok()) {
            Node2 v = nc4.node();
            // For each node, the size of the list GraphConverter.getSuccessors returns when
            // started from that node alone with Integer.MAX_VALUE as its limit;
            // LayerThenSizeComparator uses it together with levels.
            subtreeSize.setInt(v, GraphConverter.getSuccessors(graph, new NodeList2(v), Integer.MAX_VALUE).size());
            nc4.next();
            if (flag != 0) {
                break;
            }
        }
        LayerThenSizeComparator cmp = new LayerThenSizeComparator(this, levels, subtreeSize);
        NodeList2 sortedNodes = new NodeList2(graph.getNodeArray());
        sortedNodes.sort(cmp);
        DataProvider sourceGroupId = graph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        DataProvider targetGroupId = graph.getDataProvider(PortKeys.TARGET_GROUPID_KEY);
        Node2 src;
        // Moves each node to lower layers while the layer stays below the depth limit.
        nodes: while (true) {
            if (!sortedNodes.isEmpty()) {
                Node2 node = sortedNodes.popNode();
                int nodeLevel = levels.getInt(node);
                // The score is rebuilt from scratch for each popped node, so moves made for
                // earlier nodes are seen, but it is not updated while this node itself moves.
                int[] score = new int[maxLevel];
                count: while (true) {
                    NodeCursor nc6 = graph.nodes();
                    while (nc6.ok()) {
                        // Each node adds one to the layer it currently occupies, including the
                        // node being moved and the root at layer 0.
                        score[levels.getInt(nc6.node())]++;
                        nc6.next();
                        if (flag != 0) {
                            continue nodes;
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    EdgeCursor ec6 = graph.edges();
                    while (ec6.ok()) {
                        Edge e = ec6.edge();
                        src = e.source();
                        if (flag != 0) {
                            break nodes;
                        }
                        spans: {
                            // An edge is scored on its own only when it does not start at the root
                            // and either group-id provider is missing or its source and target ids
                            // differ; edges whose two ids are equal are left to the group pass
                            // below.
                            if (src != root && (sourceGroupId == null || targetGroupId == null
                                    || sourceGroupId.get(e) != targetGroupId.get(e)
                                    && (sourceGroupId.get(e) == null || !sourceGroupId.get(e).equals(targetGroupId.get(e))))) {
                                // The edge adds one to every layer strictly between its endpoints:
                                // an edge from level 2 to level 5 adds to layers 3 and 4, and an
                                // edge between adjacent layers adds nothing.
                                int from = Math.min(levels.getInt(e.source()), levels.getInt(e.target())) + 1;
                                int to = Math.max(levels.getInt(e.source()), levels.getInt(e.target())) - 1;
                                int k = from;
                                do {
                                    if (k > to) {
                                        break;
                                    }
                                    score[k]++;
                                    k++;
                                    if (flag != 0) {
                                        break spans;
                                    }
                                } while (flag == 0);
                            }
                            ec6.next();
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    Map<Object, int[]> grouping = new HashMap<Object, int[]>();
                    // Every group id adds one per layer of its combined span, however many edges
                    // share it, so a bundle of grouped edges weighs like a single edge.
                    accumulateSpans(graph, levels, grouping);
                    groups: for (Map.Entry<Object, int[]> entry : grouping.entrySet()) {
                        int[] lvls = entry.getValue();
                        int from = lvls[0];
                        int to = lvls[1];
                        span: while (true) {
                            int i = from;
                            while (i <= to) {
                                score[i]++;
                                i++;
                                if (flag != 0) {
                                    continue span;
                                }
                                if (flag != 0) {
                                    break span;
                                }
                            }
                            continue groups;
                        }
                        break;
                    }
                    int depthLimit = getDepthLimit();
                    int max = -1;
                    Edge ek = node.firstInEdge();
                    while (ek != null) {
                        // max ends as the highest predecessor level, or -1 when the node has no
                        // in-edges.
                        max = Math.max(levels.getInt(ek.source()), max);
                        ek = ek.nextInEdge();
                        if (flag != 0) {
                            continue nodes;
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    // Candidate layers are tried one at a time upward from nodeLevel - 1, toward
                    // lower numbers.
                    int target = nodeLevel - 1;
                    do {
                        int left = target;
                        int right = max;
                        int occupied;
                        do {
                            // A node may never reach its highest predecessor's layer, so the move
                            // ends as soon as the candidate is at or below max.
                            if (left <= right) {
                                continue nodes;
                            }
                            occupied = score[target];
                            left = occupied;
                            right = depthLimit;
                        } while (flag != 0);
                        // The move stops only when the candidate's score is at least the limit and
                        // hasSiblingsAtOrBelow holds; otherwise the node moves. Example with limit
                        // 5, node at 6, max 2, score[5] = 3, score[4] = 5 and siblings present: it
                        // moves to 5, then stops at 4.
                        if (left >= right && (occupied < depthLimit || hasSiblingsAtOrBelow(node, levels, root))) {
                            continue nodes;
                        }
                        // The node is placed on the candidate and the next lower number is tried,
                        // against the same score array.
                        levels.setInt(node, target);
                        target--;
                        if (flag != 0) {
                            continue count;
                        }
                    } while (flag == 0);
                    break;
                }
            }
            // The downward pass runs after this upward one, using the same maxLevel as score size.
            placeNodes(graph, levels, maxLevel, root);
            maxLevel = 0;
            // A non-null src marks that the root is still in the graph and that levels must be
            // shifted.
            src = root;
            break;
        }
        NodeCursor nc5;
        shift: {
            if (src != null) {
                // Removing the root and subtracting one from each level puts the former root
                // children at 0 and keeps every level non-negative.
                graph.removeNode(root);
                nc5 = graph.nodes();
                do {
                    if (!nc5.ok()) {
                        break;
                    }
                    Node2 v = nc5.node();
                    levels.setInt(v, levels.getInt(v) - 1);
                    nc5.next();
                    if (flag != 0) {
                        break shift;
                    }
                } while (flag == 0);
            }
            nc5 = graph.nodes();
        }
        while (true) {
            if (nc5.ok()) {
                maxLevel = Math.max(maxLevel, levels.getInt(nc5.node()));
                nc5.next();
                if (flag != 0) {
                    break;
                }
                if (flag == 0) {
                    continue;
                }
            }
            // Replaces the maximum just computed with the highest level after compaction.
            maxLevel = assignPositions(graph, levels, levels) - 1;
            // Brings back what the batch hid at the start; this must follow the level work, or
            // hidden group nodes would be counted and ranked.
            vanishingPortMoveBatch.unhideAll();
            break;
        }
        // assignPositions returned the layer count, and one was subtracted and is added back here,
        // so the result is the number of non-empty layers.
        return maxLevel + 1;
    }

    /**
     * Writes into reachableCount the maximum of v's own level and the levels of its direct
     * successors; a node without out-edges gets its own level.
     */
    private void storeMaxSuccessorLevel(EdgeSet reachableCount, Node2 v, DataProvider levels) {
        int flag = LayoutState.mode;
        int parentValue = levels.getInt(v);
        Edge ek = v.firstOutEdge();
        while (ek != null) {
            parentValue = Math.max(parentValue, levels.getInt(ek.target()));
            ek = ek.nextOutEdge();
            if (flag != 0) {
                return;
            }
            if (flag != 0) {
                break;
            }
        }
        reachableCount.setInt(v, parentValue);
    }

    /**
     * True when n has exactly one predecessor and that predecessor is the root, or when the
     * predecessor has more than one child at n's level or a higher number. n itself always counts,
     * so one other such child is enough. Any other in-degree gives false. The dfsNum map is the
     * levels map at every call site.
     */
    private boolean hasSiblingsAtOrBelow(Node2 n, EdgeSet dfsNum, Node2 root) {
        int flag = LayoutState.mode;
        if (n.inDegree() != 1) {
            return false;
        }
        Node2 parent = n.firstInEdge().source();
        if (parent == root) {
            return true;
        }
        int val = dfsNum.getInt(n);
        int predsInSameLayer = 0;
        Edge eOther = parent.firstOutEdge();
        int left;
        int right;
        while (true) {
            if (eOther != null) {
                left = dfsNum.getInt(eOther.target());
                right = val;
                if (flag != 0) {
                    break;
                }
                // The comparison is >=, so n, its own out-edge target, is counted in every call.
                if (left >= right) {
                    predsInSameLayer++;
                }
                eOther = eOther.nextOutEdge();
                if (flag == 0) {
                    continue;
                }
            }
            left = predsInSameLayer;
            right = 1;
            break;
        }
        return left > right;
    }

    /**
     * Mirror of hasSiblingsAtOrBelow for the downward pass: n needs exactly one successor, and the
     * result is true when that successor is the root or has more than one predecessor at n's level
     * or a lower number, n included.
     */
    private boolean hasCoParentsAtOrAbove(Node2 n, EdgeSet dfsNum, Node2 root) {
        int flag = LayoutState.mode;
        if (n.outDegree() != 1) {
            return false;
        }
        Node2 parent = n.firstOutEdge().target();
        if (parent == root) {
            return true;
        }
        int val = dfsNum.getInt(n);
        int succsInSameLayer = 0;
        Edge eOther = parent.firstInEdge();
        int left;
        int right;
        while (true) {
            if (eOther != null) {
                left = dfsNum.getInt(eOther.source());
                right = val;
                if (flag != 0) {
                    break;
                }
                if (left <= right) {
                    succsInSameLayer++;
                }
                eOther = eOther.nextInEdge();
                if (flag == 0) {
                    continue;
                }
            }
            left = succsInSameLayer;
            right = 1;
            break;
        }
        return left > right;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Reduces the graph to a spanning tree, weighted by group sizes, for the span computation in
     * computeLayersPass. Every edge not in the tree is hidden in batch, and the edges
     * GraphConverter.makeConnected adds are removed again.
     */
    private void collectGroupWeights(LayoutGraph graph, Batch batch) {
        int flag = LayoutState.mode;
        DataProvider sources = graph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        // The returned list holds the connecting edges; they steer SpanningTrees.minimum but are
        // removed from the graph afterwards.
        EdgeList imported = GraphConverter.makeConnected(graph);
        Map<Object, Integer> gids = new HashMap<Object, Integer>();
        NodeCursor nodes = graph.nodes();
        while (nodes.ok()) {
            Node2 node = nodes.node();
            counting: {
                // Counts how many nodes map to each group id. Nodes are used as keys on the
                // SOURCE_GROUPID provider, and nodes with a null id are not counted.
                if (sources != null) {
                    Object group = sources.get(node);
                    if (group != null) {
                        Integer count = gids.get(group);
                        if (count != null) {
                            gids.put(group, new Integer(count.intValue() + 1));
                            if (flag == 0) {
                                break counting;
                            }
                        }
                        gids.put(group, new Integer(1));
                    }
                }
            }
            nodes.next();
            if (flag != 0) {
                break;
            }
        }
        BoolMap groupWeights = Factories.createHashedEdgeMap();
        NodeCursor nodes2 = graph.nodes();
        while (nodes2.ok()) {
            Node2 node = nodes2.node();
            if (sources != null) {
                Object group = sources.get(node);
                Object current = node;
                weigh: while (current != null) {
                    // A null id, or one with no count, gives a null count here, since HashMap.get
                    // accepts null keys.
                    Integer count = gids.get(group);
                    EdgeCursor edges = node.edges();
                    do {
                        if (!edges.ok()) {
                            break;
                        }
                        Edge currentEdge = edges.edge();
                        current = count;
                        if (flag != 0) {
                            continue weigh;
                        }
                        if (current != null) {
                            // Every edge touching a node of a k-node group weighs 1/k, so a group
                            // of 4 gives 0.25. A later node sharing the edge overwrites the
                            // weight.
                            groupWeights.setDouble(currentEdge, 1.0 / count.doubleValue());
                            if (flag != 0) {
                                groupWeights.setDouble(currentEdge, 1.0);
                            }
                        } else if (groupWeights.getDouble(currentEdge) == 0.0) {
                            // Edges outside any counted group get weight 1.0, but only if no
                            // earlier node already gave them a weight.
                            groupWeights.setDouble(currentEdge, 1.0);
                        }
                        edges.next();
                    } while (flag == 0);
                    break;
                }
            }
            nodes2.next();
            if (flag != 0) {
                break;
            }
        }
        // Minimum spanning tree under these weights, so edges inside large groups are preferred.
        EdgeList importedAcyclic = SpanningTrees.minimum(graph, groupWeights);
        while (!imported.isEmpty()) {
            graph.removeEdge(imported.popEdge());
            if (flag != 0) {
                break;
            }
        }
        EdgeCursor generatedEdges = importedAcyclic.edges();
        while (generatedEdges.ok()) {
            // Tree edges whose getGraph() is null were among those just removed; dropping them
            // keeps the removeAll below from matching stale edges.
            if (generatedEdges.edge().getGraph() == null) {
                importedAcyclic.removeAt(generatedEdges);
            }
            generatedEdges.next();
            if (flag != 0) {
                break;
            }
        }
        // What remains outside the tree is hidden, not removed, so computeLayersPass can bring it
        // back with unhideEdges.
        EdgeList extraEdges = new EdgeList(graph.edges());
        extraEdges.removeAll(importedAcyclic);
        batch.hide(extraEdges);
    }

    /**
     * For each group id whose edges have equal, non-null source and target ids, records in result
     * the span from the lowest endpoint level + 1 to the highest endpoint level - 1 over all of
     * that group's edges. Edges 1→4 and 2→6 in one group give the span 2..5.
     */
    private void accumulateSpans(Graph graph, DataProvider nodeLevels,
            Map<Object, int[]> result) {
        int flag = LayoutState.mode;
        DataProvider sources = graph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        DataProvider targets = graph.getDataProvider(PortKeys.TARGET_GROUPID_KEY);
        EdgeCursor edges = graph.edges();
        while (edges.ok()) {
            Edge edge = edges.edge();
            if (sources != null && targets != null && targets.get(edge) != null
                    && targets.get(edge).equals(sources.get(edge))) {
                Object gid = targets.get(edge);
                int[] spans = result.get(gid);
                if (spans == null) {
                    // These extremes ensure the first edge replaces both bounds; a group whose
                    // edges join adjacent layers ends with from greater than to and adds no score.
                    spans = new int[] { Integer.MAX_VALUE, Integer.MIN_VALUE };
                    result.put(gid, spans);
                }
                spans[0] = Math.min(spans[0], nodeLevels.getInt(edge.source()) + 1);
                spans[0] = Math.min(spans[0], nodeLevels.getInt(edge.target()) + 1);
                spans[1] = Math.max(spans[1], nodeLevels.getInt(edge.source()) - 1);
                spans[1] = Math.max(spans[1], nodeLevels.getInt(edge.target()) - 1);
            }
            edges.next();
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Writes per-node values from assignColumns, computed on the graph FlowUtil.toDag returns,
     * into levels; the caller names that map subtreeSize.
     */
    private static void assignSpanLevels(Graph graph, EdgeSet levels) {
        assignColumns(FlowUtil.toDag(graph), levels);
    }

    /**
     * Returns 1 plus the depths of all direct successors and stores it for n; on a tree this is
     * the subtree size. A node reached along several paths counts once per path: with a→b, a→c,
     * b→d and c→d, d = 1, b = c = 2 and a = 5. The recursion only ends if no cycle is reachable
     * from n.
     */
    private static int computeDepth(Node2 n, EdgeSet depths) {
        int flag = LayoutState.mode;
        int d = 1;
        Edge e = n.firstOutEdge();
        while (e != null) {
            d += computeDepth(e.target(), depths);
            e = e.nextOutEdge();
            if (flag != 0) {
                return d;
            }
            if (flag != 0) {
                break;
            }
        }
        depths.setInt(n, d);
        return d;
    }

    // Works on a transitively reduced copy of the graph.
    private static void assignColumns(Graph graph, EdgeSet levels) {
        // Copies the graph node by node and edge by edge, then computes on the copy a value per
        // node and writes it back through origNode to the original node.
        int flag = LayoutState.mode;
        Graph columnGraph = new Graph();
        // gridNode maps original nodes to copies and origNode maps back; both maps are needed
        // because edges are copied by endpoint lookups and results are stored under original
        // nodes.
        EdgeSet gridNode = graph.createNodeMap();
        EdgeSet origNode = columnGraph.createNodeMap();
        NodeCursor nc = graph.nodes();
        Graph levelGraph;
        while (true) {
            if (nc.ok()) {
                Node2 n = nc.node();
                levelGraph = columnGraph;
                if (flag != 0) {
                    break;
                }
                Node2 copy = levelGraph.createNode();
                gridNode.set(n, copy);
                origNode.set(copy, n);
                nc.next();
                if (flag == 0) {
                    continue;
                }
            }
            // After the node copy, levelGraph points back to the input graph, so the edge loop
            // below iterates the original edges.
            levelGraph = graph;
            break;
        }
        EdgeCursor ec = levelGraph.edges();
        while (true) {
            if (ec.ok()) {
                Edge e = ec.edge();
                columnGraph.createEdge((Node2) gridNode.get(e.source()), (Node2) gridNode.get(e.target()));
                ec.next();
                if (flag != 0) {
                    break;
                }
                if (flag == 0) {
                    continue;
                }
            }
            // The reduction runs before any degree is read, so the in- and out-degrees below are
            // those of the reduced copy.
            Transitivity.reduce(columnGraph);
            break;
        }
        EdgeSet done = columnGraph.createNodeMap();
        NodeCursor nc3 = columnGraph.nodes();
        while (true) {
            if (nc3.ok()) {
                // -1 is never a node index, so every node starts unmarked for all columns.
                done.setInt(nc3.node(), -1);
                nc3.next();
                if (flag != 0) {
                    break;
                }
                if (flag == 0) {
                    continue;
                }
            }
            nc3 = columnGraph.nodes();
            break;
        }
        rows: while (true) {
            int marker = nc3.ok() ? 1 : 0;
            scan: while (marker != 0) {
                Node2 n = nc3.node();
                // The node's index is its marker value in done, and row starts at its out-degree
                // in the reduced copy.
                int column = n.index();
                int row = n.outDegree();
                Edge ek = n.firstOutEdge();
                mark: while (true) {
                    Edge out = ek;
                    while (true) {
                        if (out != null) {
                            // Stamping the targets with n's index first keeps any of them from
                            // also being counted as a predecessor below.
                            done.setInt(out.target(), n.index());
                            out = out.nextOutEdge();
                            if (flag != 0) {
                                break;
                            }
                            if (flag == 0) {
                                continue;
                            }
                        }
                        out = n.firstOutEdge();
                        break;
                    }
                    while (out != null) {
                        out.target();
                        // Each out-edge walks n's own in-edges, not the target's, but only the
                        // first walk adds anything, because each predecessor is stamped with n's
                        // index when first seen.
                        ek = n.firstInEdge();
                        if (flag != 0) {
                            continue mark;
                        }
                        Edge in = ek;
                        while (in != null) {
                            Node2 z = in.source();
                            marker = done.getInt(z);
                            if (flag != 0) {
                                continue scan;
                            }
                            if (marker != column) {
                                done.setInt(z, column);
                                row++;
                            }
                            in = in.nextInEdge();
                            if (flag != 0) {
                                break;
                            }
                        }
                        out = out.nextOutEdge();
                        if (flag != 0) {
                            break;
                        }
                    }
                    // Example: 2 successors and 3 distinct predecessors give 5. A node without
                    // out-edges never enters the predecessor loop and gets 0, whatever its
                    // in-degree.
                    levels.setInt(origNode.get(n), row);
                    nc3.next();
                    if (flag != 0) {
                        return;
                    }
                    continue rows;
                }
            }
            return;
        }
    }

    /**
     * Scores how much choosing node would open up: nodes reached forward from node and its group
     * siblings, plus, through markPredecessors, every visited node and its ancestors that are
     * neither done nor already counted. Lower is better in orderNodes.
     */
    int countNewNodes(Graph graph, Node2 node, boolean[] done) {
        int flag = LayoutState.mode;
        int c = 0;
        boolean[] visited = new boolean[graph.nodeCount()];
        // markSuccessors counts each node first marked in visited, so siblings sharing successors
        // are not double-counted.
        NodeCursor nc2 = collectGroupSiblings(graph, node, done).nodes();
        while (true) {
            if (nc2.ok()) {
                c += markSuccessors(nc2.node(), visited);
                nc2.next();
                if (flag != 0) {
                    break;
                }
                if (flag == 0) {
                    continue;
                }
            }
            nc2 = graph.nodes();
            break;
        }
        int value;
        while (true) {
            if (nc2.ok()) {
                Node2 vx = nc2.node();
                value = done[vx.index()] ? 1 : 0;
                if (flag != 0) {
                    break;
                }
                // Already placed nodes join visited after the forward count, so they add nothing
                // there but are included in the predecessor phase.
                if (value != 0) {
                    visited[vx.index()] = true;
                }
                nc2.next();
                if (flag == 0) {
                    continue;
                }
            }
            value = graph.nodeCount();
            break;
        }
        boolean[] reachable = new boolean[value];
        int i = 0;
        boolean[] merged;
        while (true) {
            if (i < visited.length) {
                merged = reachable;
                if (flag != 0) {
                    break;
                }
                // reachable starts as the union of placed and forward-reached nodes;
                // markPredecessors never walks past these.
                merged[i] = done[i] || visited[i];
                i++;
                if (flag == 0) {
                    continue;
                }
            }
            // extra starts all false and is never cleared, so each node is counted at most once
            // across the whole predecessor phase.
            merged = new boolean[graph.nodeCount()];
            break;
        }
        boolean[] extra = merged;
        NodeCursor nc6 = graph.nodes();
        while (nc6.ok()) {
            Node2 vx = nc6.node();
            boolean[] marks = visited;
            int idx = vx.index();
            grow: while (true) {
                int seen = marks[idx] ? 1 : 0;
                if (flag != 0) {
                    return seen;
                }
                if (seen == 0) {
                    break;
                }
                // Adds one for vx if extra does not hold it yet, plus one for each new ancestor
                // outside reachable.
                c += markPredecessors(vx, reachable, extra);
                int j = 0;
                do {
                    if (j >= extra.length) {
                        break;
                    }
                    marks = reachable;
                    idx = j;
                    if (flag != 0) {
                        continue grow;
                    }
                    // Folding extra into reachable stops later walks from re-entering ancestors
                    // that have already been counted.
                    marks[idx] = reachable[j] || extra[j];
                    j++;
                } while (flag == 0);
                break;
            }
            nc6.next();
            if (flag != 0) {
                break;
            }
        }
        return c;
    }

    /**
     * Returns n together with the other unplaced children of n's single predecessor whose out-edge
     * carries the same source group id as n's in-edge. Without the provider, or when n's in-degree
     * is not 1, the list holds only n.
     */
    private NodeList2 collectGroupSiblings(Graph graph, Node2 n,
            boolean[] done) {
        int flag = LayoutState.mode;
        NodeList2 res = new NodeList2(n);
        DataProvider sources = graph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        if (sources != null && n.inDegree() == 1) {
            Edge mainEdge = n.firstInEdge();
            Object group = sources.get(mainEdge);
            Edge ek = mainEdge.source().firstOutEdge();
            do {
                if (ek == null) {
                    return res;
                }
                // Ids are compared with ==, so only the same object matches, and two null ids also
                // match.
                if (ek != mainEdge && sources.get(ek) == group && !done[ek.target().index()]) {
                    res.add(ek.target());
                }
                ek = ek.nextOutEdge();
            } while (flag == 0);
        }
        return res;
    }

    /**
     * Depth-first from n along out-edges, marking in visited; returns how many nodes, n included,
     * were newly marked.
     */
    private int markSuccessors(Node2 n, boolean[] visited) {
        int flag = LayoutState.mode;
        int c = 0;
        if (!visited[n.index()]) {
            c++;
            visited[n.index()] = true;
        }
        Edge ek = n.firstOutEdge();
        while (ek != null) {
            Node2 vxx = ek.target();
            int seen = visited[vxx.index()] ? 1 : 0;
            if (flag != 0) {
                return seen;
            }
            if (seen == 0) {
                c += markSuccessors(vxx, visited);
            }
            ek = ek.nextOutEdge();
            if (flag != 0) {
                break;
            }
        }
        return c;
    }

    /**
     * Depth-first from n along in-edges, marking in visited and never stepping onto nodes set in
     * done; returns the number of newly marked nodes, n included.
     */
    private int markPredecessors(Node2 n, boolean[] done, boolean[] visited) {
        int flag = LayoutState.mode;
        int c = 0;
        if (!visited[n.index()]) {
            c++;
            visited[n.index()] = true;
        }
        Edge ek = n.firstInEdge();
        while (ek != null) {
            Node2 vxx = ek.source();
            int seen = done[vxx.index()] ? 1 : 0;
            if (flag != 0) {
                return seen;
            }
            if (seen == 0 && !visited[vxx.index()]) {
                c += markPredecessors(vxx, done, visited);
            }
            ek = ek.nextInEdge();
            if (flag != 0) {
                break;
            }
        }
        return c;
    }

    // Topological order that prefers the source whose selection reaches the fewest new nodes.
    private void orderNodes(Graph g, EdgeSet levels, Node2 root) {
        // Kahn-style ordering: a node becomes selectable once all its predecessors are ranked, and
        // among selectable nodes the lowest countNewNodes score, adjusted by wouldCross, wins.
        int flag = LayoutState.mode;
        // In-counts are indexed by node index, so the array uses the node array size rather than
        // the node count.
        int[] inCount = new int[g.getNodeArraySize()];
        NodeList2 sources = new NodeList2();
        boolean[] visited = new boolean[g.nodeCount()];
        int index = 0;
        NodeCursor nc = g.nodes();
        while (true) {
            int state = 0;
            int pending;
            if (nc.ok()) {
                Node2 node = nc.node();
                inCount[node.index()] = state = node.inDegree();
                if (flag == 0) {
                    if (state == 0) {
                        sources.add(node);
                    }
                    nc.next();
                    if (flag == 0) {
                        continue;
                    }
                    pending = 0;
                } else {
                    pending = 1;
                }
            } else {
                pending = 0;
            }
            select: while (true) {
                if (pending != 0) {
                    if (state == 0) {
                        ListEntry bestNode = null;
                        // Strict < keeps the earliest candidate in the list on a tie.
                        int bestCount = Integer.MAX_VALUE;
                        ListEntry le = sources.firstCell();
                        while (le != null) {
                            Node2 node = (Node2) le.getInfo();
                            int count = countNewNodes(g, node, visited);
                            state = wouldCross(g, node, visited, root) ? 1 : 0;
                            if (flag != 0) {
                                pending = 1;
                                continue select;
                            }
                            if (state != 0) {
                                // A candidate for which wouldCross holds has its score lowered by
                                // the node count, which favors it: with 10 nodes, a score of 7
                                // becomes -3.
                                count -= g.nodeCount();
                            }
                            if (count < bestCount) {
                                bestCount = count;
                                bestNode = le;
                            }
                            le = le.succ();
                            if (flag != 0) {
                                break;
                            }
                        }
                        Node2 src = (Node2) bestNode.getInfo();
                        sources.removeCell(bestNode);
                        src.index();
                        Edge ek = src.firstOutEdge();
                        while (ek != null) {
                            int u = ek.target().index();
                            // Removing the chosen node from the remaining in-counts; any target
                            // that drops to zero becomes a candidate.
                            inCount[u] = state = inCount[u] - 1;
                            if (flag != 0) {
                                pending = 1;
                                continue select;
                            }
                            if (state == 0) {
                                sources.add(ek.target());
                            }
                            ek = ek.nextOutEdge();
                            if (flag != 0) {
                                break;
                            }
                        }
                        visited[src.index()] = true;
                        // Ranks are given in selection order, so the first node chosen, the root
                        // in computeOrdering, gets 0.
                        levels.setInt(src, index++);
                        if (flag != 0) {
                            return;
                        }
                        pending = 0;
                        continue;
                    }
                    return;
                }
                // The loop ends once no candidate remains; nodes on a cycle never reach in-count
                // zero and get no rank from this method.
                state = sources.isEmpty() ? 1 : 0;
                pending = 1;
            }
        }
    }

    /**
     * True when some edge leaves the ranked set (its source ranked and not the root, its target w
     * unranked) and node is w or an unranked ancestor of w. A fresh mark array is built for every
     * such edge.
     */
    private boolean wouldCross(Graph g, Node2 node, boolean[] visited,
            Node2 root) {
        int flag = LayoutState.mode;
        EdgeCursor ec = g.edges();
        while (ec.ok()) {
            Edge e = ec.edge();
            if (e.source() != root && visited[e.source().index()] && !visited[e.target().index()]) {
                Node2 w = e.target();
                boolean[] succ = new boolean[g.nodeCount()];
                markPredecessors(w, visited, succ);
                if (succ[node.index()]) {
                    return true;
                }
            }
            ec.next();
            if (flag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Mirror of the upward pass: each node moves to higher-numbered layers toward its nearest
     * successor, one layer at a time, under the same score rules, stopping by
     * hasCoParentsAtOrAbove instead.
     */
    private void placeNodes(Graph graph, EdgeSet levels, int maxLevel,
            Node2 root) {
        int flag = LayoutState.mode;
        LayerComparator cmp = new LayerComparator(this, levels);
        NodeList2 sortedNodes = new NodeList2(graph.getNodeArray());
        sortedNodes.sort(cmp);
        DataProvider sourceGroupId = graph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        DataProvider targetGroupId = graph.getDataProvider(PortKeys.TARGET_GROUPID_KEY);
        // Moves each node to higher layers while the layer stays below the depth limit.
        nodes: while (!sortedNodes.isEmpty()) {
            Node2 src = sortedNodes.popNode();
            retry: while (true) {
                Node2 node = src;
                int nodeLevel = levels.getInt(node);
                int[] score = new int[maxLevel];
                count: while (true) {
                    NodeCursor nc2 = graph.nodes();
                    while (nc2.ok()) {
                        score[levels.getInt(nc2.node())]++;
                        nc2.next();
                        if (flag != 0) {
                            continue nodes;
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    EdgeCursor ec2 = graph.edges();
                    while (ec2.ok()) {
                        Edge e = ec2.edge();
                        src = e.source();
                        if (flag != 0) {
                            continue retry;
                        }
                        spans: {
                            if (src != root && (sourceGroupId == null || targetGroupId == null
                                    || sourceGroupId.get(e) != targetGroupId.get(e)
                                    && (sourceGroupId.get(e) == null || !sourceGroupId.get(e).equals(targetGroupId.get(e))))) {
                                int from = Math.min(levels.getInt(e.source()), levels.getInt(e.target())) + 1;
                                int to = Math.max(levels.getInt(e.source()), levels.getInt(e.target())) - 1;
                                int k = from;
                                do {
                                    if (k > to) {
                                        break;
                                    }
                                    score[k]++;
                                    k++;
                                    if (flag != 0) {
                                        break spans;
                                    }
                                } while (flag == 0);
                            }
                            ec2.next();
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    Map<Object, int[]> grouping = new HashMap<Object, int[]>();
                    accumulateSpans(graph, levels, grouping);
                    groups: for (Map.Entry<Object, int[]> entry : grouping.entrySet()) {
                        int[] lvls = entry.getValue();
                        int from = lvls[0];
                        int to = lvls[1];
                        span: while (true) {
                            int i = from;
                            while (i <= to) {
                                score[i]++;
                                i++;
                                if (flag != 0) {
                                    continue span;
                                }
                                if (flag != 0) {
                                    break span;
                                }
                            }
                            continue groups;
                        }
                        break;
                    }
                    int depthLimit = getDepthLimit();
                    // min ends as the lowest successor level; a node without out-edges keeps
                    // Integer.MAX_VALUE and is skipped, since it has no bound to move toward.
                    int min = Integer.MAX_VALUE;
                    Edge ek = node.firstOutEdge();
                    while (ek != null) {
                        min = Math.min(levels.getInt(ek.target()), min);
                        ek = ek.nextOutEdge();
                        if (flag != 0) {
                            continue nodes;
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    if (min >= Integer.MAX_VALUE) {
                        continue nodes;
                    }
                    int target = nodeLevel + 1;
                    do {
                        int left = target;
                        int right = min;
                        int occupied;
                        do {
                            // A node may never reach its lowest successor's layer.
                            if (left >= right) {
                                continue nodes;
                            }
                            occupied = score[target];
                            left = occupied;
                            right = depthLimit;
                        } while (flag != 0);
                        // As in the upward pass, the node stops only when the score is at least
                        // the limit and hasCoParentsAtOrAbove holds.
                        if (left >= right && (occupied < depthLimit || hasCoParentsAtOrAbove(node, levels, root))) {
                            continue nodes;
                        }
                        levels.setInt(node, target);
                        target++;
                        if (flag != 0) {
                            continue count;
                        }
                    } while (flag == 0);
                    // Reached only through a non-zero flag; with mode zero the inner loop always
                    // ends by moving to the next node.
                    return;
                }
            }
        }
    }

    /**
     * Renumbers layers so the used levels become consecutive from 0, keeping their order, and
     * returns how many distinct levels there are (0 for an empty graph). Levels {2, 2, 5, 9}
     * become {0, 0, 1, 2}: layout grows by 2 at 5 and by 3 at 9, and the result is 9 - 7 + 1 = 3.
     */
    private int assignPositions(Graph graph, DataProvider levels,
            DataConsumer positions) {
        int flag = LayoutState.mode;
        if (graph.isEmpty()) {
            return 0;
        }
        Node2[] nodes = graph.getNodeArray();
        // Sorting first makes each gap visible as a jump between neighbors; layout accumulates the
        // skipped levels so far, starting at the smallest level.
        Arrays2.sort(nodes, Arrays2.createIntComparator(levels));
        int first = levels.getInt(nodes[0]);
        int last = first;
        int layout = first;
        int i = 0;
        int left;
        int right;
        while (true) {
            if (i < nodes.length) {
                int activeLayer = levels.getInt(nodes[i]);
                left = activeLayer - last;
                right = 1;
                if (flag != 0) {
                    break;
                }
                if (left > right) {
                    layout += activeLayer - last - 1;
                }
                // Writing into the same map that is read is fine here, because each node's level
                // is read just before its own write and the order was fixed by the sort.
                positions.setInt(nodes[i], activeLayer - layout);
                last = activeLayer;
                i++;
                if (flag == 0) {
                    continue;
                }
            }
            left = last - layout;
            right = 1;
            break;
        }
        return left + right;
    }

    public int computeLayers(LayoutGraph graph, EdgeSet levels,
            EdgeList edges) {
        if (optimized)
            return computeOrdering(graph, levels, edges);
        return computeBest(graph, levels, edges);
    }

    /**
     * Runs one pass from a fresh order and one that starts from its result, then keeps running
     * compacting passes while each one lowers the layer count. Counts 8, 6, 6 take three passes
     * and return 6. The returned count is always the last pass's, matching what levels holds.
     */
    private int computeBest(LayoutGraph graph, EdgeSet levels,
            EdgeList edges) {
        int flag = LayoutState.mode;
        int c1 = computeLayersPass(graph, levels, edges, false);
        int c2 = computeLayersPass(graph, levels, edges, true);
        int c3;
        while (c1 > c2) {
            c1 = c2;
            c3 = computeLayersPass(graph, levels, edges, true);
            if (flag != 0) {
                return c3;
            }
            c2 = c3;
            if (flag != 0) {
                break;
            }
        }
        c3 = c2;
        return c3;
    }

    /**
     * One layering pass. It ranks nodes either by reversed completion order or, when compact, from
     * the existing levels shifted to make room for the root. Nodes are then moved toward their
     * predecessors under the score rules, and the result is highest level + 1, which can include
     * empty layers.
     */
    public int computeLayersPass(LayoutGraph graph, EdgeSet levels,
            EdgeList edges, boolean compact) {
        long decorativeMask = seed ^ 0x61b263befe7eL;
        int flag = LayoutState.mode;
        int maxLevel = 0;
        Batch vanishingPortMoveBatch = new Batch(graph);
        EdgeRouter groupingInformation = (EdgeRouter) graph.getDataProvider("groupingSupport").get(graph);
        NodeCursor nc3 = graph.nodes();
        while (nc3.ok()) {
            Node2 v = nc3.node();
            if (groupingInformation.isGroupNode(v)) {
                vanishingPortMoveBatch.hide(v);
            }
            nc3.next();
            if (flag != 0) {
                break;
            }
        }
        // Marks the edges added from the root; within the shown code the map is only written.
        BoolMap reversed = Factories.createHashedEdgeMap();
        Node2 root = graph.createNode();
        NodeCursor nc = graph.nodes();
        while (true) {
            if (nc.ok()) {
                Node2 v = nc.node();
                if (flag != 0) {
                    break;
                }
                if (v != root && v.inDegree() == 0) {
                    reversed.setBool(graph.createEdge(root, v), true);
                }
                nc.next();
                if (flag == 0) {
                    continue;
                }
            }
            // Must run after the root edges exist, so the spanning tree and group weights include
            // them.
            collectGroupWeights(graph, vanishingPortMoveBatch);
            break;
        }
        EdgeSet subtreeSize = Factories.createIndexNodeMap(new int[graph.nodeCount()]);
        // Column values come from the spanning-tree graph; they feed both the edge sort and
        // LayerThenColumnComparator.
        assignSpanLevels(graph, subtreeSize);
        graph.sortEdges(null, Arrays2.createEdgeComparator(subtreeSize));
        // The hidden non-tree edges come back before any level is assigned, so ranking, scoring
        // and moves see the full edge set.
        vanishingPortMoveBatch.unhideEdges();
        EdgeSet reachableCount;
        assign: {
            compactCase: {
                if (!compact) {
                    // Ranks follow the reverse of NodeOrders.completionOrder, 0 upward, leaving
                    // maxLevel at the node count so every rank fits the score array.
                    NodeList2 orderedNodes = NodeOrders.completionOrder(graph);
                    orderedNodes.reverse();
                    NodeCursor orderedCursor = orderedNodes.nodes();
                    do {
                        if (!orderedCursor.ok()) {
                            break compactCase;
                        }
                        Node2 v = orderedCursor.node();
                        reachableCount = levels;
                        if (flag != 0) {
                            break assign;
                        }
                        reachableCount.setInt(v, maxLevel++);
                        orderedCursor.next();
                    } while (flag == 0);
                }
                // A compacting pass keeps the previous levels: the root is set to -1 and every
                // node is raised by one, so the root sits at 0 and the rest at 1 or above.
                // maxLevel becomes the highest level + 1.
                levels.setInt(root, -1);
                maxLevel = 0;
                NodeCursor nc2 = graph.nodes();
                while (true) {
                    if (nc2.ok()) {
                        levels.setInt(nc2.node(), levels.getInt(nc2.node()) + 1);
                        maxLevel = Math.max(maxLevel, levels.getInt(nc2.node()));
                        nc2.next();
                        if (flag != 0) {
                            break;
                        }
                        if (flag == 0) {
                            continue;
                        }
                    }
                    maxLevel++;
                    break;
                }
            }
            // Both paths end here with a fresh map for storeMaxSuccessorLevel; the earlier
            // assignment to levels was only a flag-path alias.
            reachableCount = Factories.createIndexNodeMap(new int[graph.nodeCount()]);
        }
        NodeCursor nc4 = graph.nodes();
        while (nc4.ok()) {
            storeMaxSuccessorLevel(reachableCount, nc4.node(), levels);
            nc4.next();
            if (flag != 0) {
                break;
            }
        }
        LayerThenColumnComparator cmp = new LayerThenColumnComparator(this, levels, subtreeSize);
        NodeList2 sortedNodes = new NodeList2(graph.getNodeArray());
        sortedNodes.sort(cmp);
        DataProvider sourceGroupId = graph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        DataProvider targetGroupId = graph.getDataProvider(PortKeys.TARGET_GROUPID_KEY);
        Node2 src;
        // The same upward move pass as in computeOrdering, but there is no downward pass and no
        // compaction afterwards.
        nodes: while (true) {
            if (!sortedNodes.isEmpty()) {
                Node2 node = sortedNodes.popNode();
                int nodeLevel = levels.getInt(node);
                int[] score = new int[maxLevel];
                count: while (true) {
                    NodeCursor nc6 = graph.nodes();
                    while (nc6.ok()) {
                        score[levels.getInt(nc6.node())]++;
                        nc6.next();
                        if (flag != 0) {
                            continue nodes;
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    EdgeCursor ec6 = graph.edges();
                    while (ec6.ok()) {
                        Edge e = ec6.edge();
                        src = e.source();
                        if (flag != 0) {
                            break nodes;
                        }
                        spans: {
                            if (src != root && (sourceGroupId == null || targetGroupId == null
                                    || sourceGroupId.get(e) != targetGroupId.get(e)
                                    && (sourceGroupId.get(e) == null || !sourceGroupId.get(e).equals(targetGroupId.get(e))))) {
                                int from = Math.min(levels.getInt(e.source()), levels.getInt(e.target())) + 1;
                                int to = Math.max(levels.getInt(e.source()), levels.getInt(e.target())) - 1;
                                int k = from;
                                do {
                                    if (k > to) {
                                        break;
                                    }
                                    score[k]++;
                                    k++;
                                    if (flag != 0) {
                                        break spans;
                                    }
                                } while (flag == 0);
                            }
                            ec6.next();
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    Map<Object, int[]> grouping = new HashMap<Object, int[]>();
                    accumulateSpans(graph, levels, grouping);
                    groups: for (Map.Entry<Object, int[]> entry : grouping.entrySet()) {
                        int[] lvls = entry.getValue();
                        int from = lvls[0];
                        int to = lvls[1];
                        span: while (true) {
                            int i = from;
                            while (i <= to) {
                                score[i]++;
                                i++;
                                if (flag != 0) {
                                    continue span;
                                }
                                if (flag != 0) {
                                    break span;
                                }
                            }
                            continue groups;
                        }
                        break;
                    }
                    int depthLimit = getDepthLimit();
                    int max = -1;
                    Edge ek = node.firstInEdge();
                    while (ek != null) {
                        max = Math.max(levels.getInt(ek.source()), max);
                        ek = ek.nextInEdge();
                        if (flag != 0) {
                            continue nodes;
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    int target = nodeLevel - 1;
                    do {
                        int left = target;
                        int right = max;
                        int occupied;
                        do {
                            if (left <= right) {
                                continue nodes;
                            }
                            occupied = score[target];
                            left = occupied;
                            right = depthLimit;
                        } while (flag != 0);
                        if (left >= right && (occupied < depthLimit || hasSiblingsAtOrBelow(node, levels, root))) {
                            continue nodes;
                        }
                        levels.setInt(node, target);
                        target--;
                        if (flag != 0) {
                            continue count;
                        }
                    } while (flag == 0);
                    break;
                }
            }
            maxLevel = 0;
            src = root;
            break;
        }
        shift: {
            if (src != null) {
                // Removing the root and lowering every level by one brings the root's children
                // back to 0 before the batch is unhidden.
                graph.removeNode(root);
                NodeCursor shiftCursor = graph.nodes();
                do {
                    if (!shiftCursor.ok()) {
                        break;
                    }
                    Node2 v = shiftCursor.node();
                    levels.setInt(v, levels.getInt(v) - 1);
                    shiftCursor.next();
                    if (flag != 0) {
                        break shift;
                    }
                } while (flag == 0);
            }
            vanishingPortMoveBatch.unhideAll();
        }
        NodeCursor nc5 = graph.nodes();
        int max;
        // Without assignPositions, the count is simply the highest level + 1, so gaps left by
        // moves stay in the result.
        while (nc5.ok()) {
            max = Math.max(maxLevel, levels.getInt(nc5.node()));
            if (flag != 0) {
                return max;
            }
            maxLevel = max;
            nc5.next();
            if (flag != 0) {
                break;
            }
        }
        max = maxLevel + 1;
        return max;
    }

    /**
     * True when at least n nodes sit at exactly level i; an n of zero or below is always met.
     */
    private boolean hasLevelAtLeast(Graph graph, DataProvider levels, int i,
            int n) {
        int flag = LayoutState.mode;
        int count = 0;
        NodeCursor nodes = graph.nodes();
        int left;
        int right;
        while (true) {
            if (nodes.ok()) {
                left = levels.getInt(nodes.node());
                right = i;
                if (flag != 0) {
                    break;
                }
                if (left == right) {
                    count++;
                }
                nodes.next();
                if (flag == 0) {
                    continue;
                }
            }
            left = count;
            right = n;
            break;
        }
        return left >= right;
    }

    /**
     * Routing is handed to a LayererWrapper built around this instance, so layers come from this
     * class's computeLayers settings.
     */
    public void route(LayoutGraph coreGraph, LayerList layerList,
            LayerNodeMapping nodes) {
        LayererWrapper layerNodeMapperStep = new LayererWrapper(this);
        layerNodeMapperStep.route(coreGraph, layerList, nodes);
    }
}
