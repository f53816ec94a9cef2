/*
 * Lays out a graph by building a temporary acyclic structure of kept original edges and helper
 * edges, running the inherited core layout on it, and then removing the helpers. doLayout drives
 * every step: it records the original edges, hides group nodes, gives in-degree-zero nodes a
 * helper predecessor or joins them under a super root, picks a forest and a best component root,
 * and then tries edge moves, swaps and flips. Each trial is kept only when isFeasible accepts the
 * layering of the currently visible graph. A Set of kept edges is shared by all steps, and each
 * Batch hides every edge outside it during trials and must be restored afterward. Edges marked by
 * ArcCollector get rotated styles and swapped port providers during the core layout, and a final
 * run of strategy under key receives a RestoreReset provider.
 */
package app.layout2;

import app.algo.ArcCollector;
import app.algo.CancelToken;
import app.algo.CollectionsUtil;
import app.algo.FlowUtil;
import app.algo.GraphChecker;
import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.graph.EdgeSet;
import layout.Disposer;
import layout.EdgeBundler;
import layout.EdgeKeys;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.PortKeys;
import layout.StyleBuilder;
import layout.StyleSpec;
import app.layout.grid.Flags;
import app.layout.group.GroupBoundsCalculator;
import app.layout.group.GroupingKeys;
import app.layout.group.Hierarchy;
import app.layout.group.SubLayout;
import app.util.Batch;
import app.util.Factories;
import app.util.IntFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * strategy and key configure only the final pass in layoutWithKey; cancelToken is replaced at the
 * start of each non-trivial doLayout and read by the trial loops.
 */
class GraphLayouter extends LayoutBase {
    private Layouter strategy;
    private Object key;
    /**
     * Set by doLayout before any trial loop or isFeasible call runs, so those private methods rely
     * on doLayout having run first.
     */
    private CancelToken cancelToken;

    public GraphLayouter() {
        Flags flagLayout = new Flags();
        // The default Flags strategy gets mode 3 in its settings here; layoutWithKey later sets
        // mode 2 on the Flags object itself before each final run.
        flagLayout.getSettings().setMode((byte) 3);
        this.strategy = flagLayout;
        this.key = Layouter.NO_KEY;
    }

    @Override
    public boolean canLayout(LayoutGraph graph) {
        // Any graph is accepted; small or trivial graphs are handled inside doLayout by calling
        // layoutCore directly.
        return true;
    }

    /**
     * Picks one incoming edge per node: the one with the lowest weight, the earlier one on ties
     * because of the strict comparison. With the constant weight 1 that doLayout passes, each node
     * simply contributes its first in-edge.
     */
    private static EdgeList minimumEdges(Graph g, DataProvider weights) {
        boolean debug = LayoutConstants.debug;
        EdgeList selected = new EdgeList();
        NodeCursor nc = g.nodes();
        while (nc.hasMore()) {
            Node2 n = nc.current();
            Edge best = null;
            EdgeCursor ec = n.inEdges();
            while (ec.hasMore()) {
                if (best == null || weights.getDouble(best) > weights.getDouble(ec.current())) {
                    best = ec.current();
                }
                ec.advance();
                if (debug) break;
            }
            selected.add(best);
            nc.advance();
            if (debug) return selected;
        }
        return selected;
    }

    /**
     * Hides, through batch, every edge of g that is not in kept, so a later batch.restore brings
     * them back; trials then see only the kept structure plus whatever they show explicitly.
     */
    private static void addEdgesNotIn(LayoutGraph g, Batch batch, Set kept) {
        boolean debug = LayoutConstants.debug;
        EdgeCursor ec = g.edges();
        while (ec.hasMore()) {
            if (!kept.contains(ec.current())) {
                batch.hideEdge(ec.current());
            }
            ec.advance();
            if (debug) break;
        }
    }

    /**
     * Returns Layering.apply's verdict for the graph as currently visible, with the given route
     * conditions, which may be null.
     */
    private boolean isFeasible(LayoutGraph g, RouteConditions cond) {
        cancelToken.isCancelled();
        return Layering.apply(g, null, cond);
    }

    /**
     * For each component root u, tries to swap the kept non-original out-edge of u for one of u's
     * original out-edges, keeping a swap only when the layering stays feasible; u leaves the
     * candidate sites after its first accepted swap.
     */
    private void breakCycles(LayoutGraph g, NodeList2 roots, Set kept, DataProvider fixed, RouteConditions cond) {
        boolean debug = LayoutConstants.debug;
        NodeList2 insertSites = new NodeList2();
        // Maps each root to the list of its original out-edges, which are the candidates offered
        // in place of its kept edge.
        EdgeSet nonFwd = Factories.createNodeMap();
        EdgeSet insertEdge = Factories.createNodeMap();
        NodeCursor nc = roots.cursor();
        while (nc.hasMore()) {
            Node2 u = nc.current();
            EdgeList nonTree = new EdgeList();
            EdgeCursor ec = u.outEdges();
            while (ec.hasMore()) {
                Edge e = ec.current();
                // Original edges (marked in fixed) are swap candidates; a kept non-original edge
                // marks u as a site, and if u has several, the last one seen is the one that gets
                // replaced.
                if (fixed.getBool(e)) {
                    nonTree.add(e);
                } else if (kept.contains(e)) {
                    insertSites.add(u);
                    insertEdge.set(u, e);
                }
                ec.advance();
                if (debug) break;
            }
            nonFwd.set(u, nonTree);
            nc.advance();
            if (debug) break;
        }
        Batch batch = new Batch(g);
        // From here on only kept edges are visible; candidates are shown one at a time below.
        addEdgesNotIn(g, batch, kept);
        boolean changed = true;
        outer:
        while (changed && !cancelToken.isCancelled()) {
            changed = false;
            NodeCursor nc2 = insertSites.cursor();
            while (nc2.hasMore()) {
                Node2 u = nc2.current();
                Edge oldIn = (Edge) insertEdge.get(u);
                EdgeList targets = (EdgeList) nonFwd.get(u);
                if (debug || debug) return;
                EdgeCursor tc = targets.cursor();
                while (tc.hasMore()) {
                    Edge e = tc.current();
                    // The trial layering sees e in place of oldIn; oldIn is shown again right
                    // after so the graph is unchanged whatever the verdict.
                    batch.showEdge(e);
                    batch.hideEdge(oldIn);
                    boolean feasible = isFeasible(g, cond);
                    batch.showEdge(oldIn);
                    if (feasible) {
                        kept.add(e);
                        // On success e stays visible and kept, u is dropped from the sites, and
                        // oldIn is deleted from the graph for good.
                        insertSites.removeAt(nc2);
                        g.removeEdge(oldIn);
                        changed = true;
                        if (!debug) break;
                    }
                    // A rejected candidate is hidden again so it does not affect the next trial.
                    batch.hideEdge(e);
                    tc.advance();
                    if (debug) break;
                }
                nc2.advance();
                if (debug) break outer;
            }
        }
        // Shows again every edge hidden by addEdgesNotIn or by rejected trials.
        batch.restore();
    }

    /**
     * Tries to move each helper edge collected in roots so that it starts at sink (the super root)
     * instead of its current source, keeping a move only when the layering stays feasible.
     */
    private void rerouteEdges(LayoutGraph g, EdgeList roots, Node2 sink, Set kept, RouteConditions cond) {
        boolean debug = LayoutConstants.debug;
        Batch batch = new Batch(g);
        addEdgesNotIn(g, batch, kept);
        boolean changed = true;
        outer:
        while (changed && !cancelToken.isCancelled()) {
            changed = false;
            EdgeCursor rc = roots.cursor();
            while (rc.hasMore()) {
                Edge e = rc.current();
                if (debug || debug) return;
                // Edges already leaving sink need no move.
                if (e.source() != sink) {
                    // The old edge is detached while the replacement sink-to-target edge is
                    // tested, then attached again so a rejection leaves the graph as before.
                    g.detach(e);
                    Edge e2 = g.createEdge(sink, e.target());
                    boolean feasible = isFeasible(g, cond);
                    g.attach(e);
                    // On success the replacement joins kept and the old helper edge is deleted and
                    // dropped from the list; on failure the replacement is deleted.
                    if (feasible) {
                        kept.add(e2);
                        roots.removeAt(rc);
                        g.removeEdge(e);
                        changed = true;
                        if (debug) {
                            g.removeEdge(e2);
                        }
                    } else {
                        g.removeEdge(e2);
                    }
                }
                rc.advance();
                if (debug) break outer;
            }
        }
        batch.restore();
    }

    /**
     * Makes one pass over original edges that are not yet kept and adds each one whose presence
     * still lets the layering succeed; edges accepted earlier stay visible and so constrain later
     * trials.
     */
    private void flipEdges(LayoutGraph g, Set kept, DataProvider fixed, RouteConditions cond) {
        boolean debug = LayoutConstants.debug;
        EdgeList toFlip = new EdgeList();
        EdgeCursor ec = g.edges();
        while (ec.hasMore()) {
            Edge e = ec.current();
            if (fixed.getBool(e) && !kept.contains(e)) {
                toFlip.add(e);
            }
            ec.advance();
            if (debug) break;
        }
        Batch batch = new Batch(g);
        addEdgesNotIn(g, batch, kept);
        EdgeCursor ec2 = toFlip.cursor();
        while (ec2.hasMore()) {
            Edge e = ec2.current();
            batch.showEdge(e);
            // A feasible edge stays shown and kept; otherwise it is hidden again before the next
            // candidate is tested.
            boolean feasible = isFeasible(g, cond);
            if (debug) return;
            if (feasible) {
                kept.add(e);
                if (debug) {
                    batch.hideEdge(e);
                }
            } else {
                batch.hideEdge(e);
            }
            ec2.advance();
            if (debug) break;
        }
        batch.restore();
    }

    /**
     * Runs the whole pipeline described for this class, then undoes every temporary change:
     * providers are put back, group nodes shown again, helper edges and helper nodes removed.
     */
    @Override
    public void doLayout(LayoutGraph g) {
        boolean debug = LayoutConstants.debug;
        // Graphs that LayoutConstants.isTrivial accepts go straight to the core layout without any
        // helper structure.
        if (new LayoutConstants().isTrivial(g)) {
            layoutCore(g);
            if (!debug) {
                return;
            }
        }
        this.cancelToken = CancelToken.create(g);
        // Feasibility trials run only below 300 nodes, e.g. a graph with 299 nodes gets them and
        // one with 300 skips every trial loop.
        boolean smallGraph = g.nodeCount() < 300;
        // Route conditions exist only for small graphs that Hierarchy.isHierarchical does not
        // report as hierarchical; otherwise isFeasible is called with null.
        RouteConditions cond = smallGraph && !Hierarchy.isHierarchical(g) ? new RouteConditions(g, null) : null;
        DataProvider oldID = g.getProvider(GroupingKeys.nodeIdKey);
        if (oldID != null) {
            // The node ID provider is wrapped for the duration of the layout and put back after
            // runSubLayout.
            g.setProvider(GroupingKeys.nodeIdKey, new ProgressWrapper(this, oldID));
        }
        // remember which edges existed before helper edges are added
        BoolMap fixedEdges = Factories.createBoolMap();
        // Every edge present now counts as original; helper edges added later stay unmarked, which
        // is how the cleanup pass at the end finds them.
        EdgeCursor ec = g.edges();
        while (ec.hasMore()) {
            fixedEdges.setBool(ec.current(), true);
            ec.advance();
            if (debug) return;
        }
        Set hidden = new HashSet();
        // Group nodes may be hidden here, with their edges recorded in hidden; the returned batch
        // is restored by releaseVisitor after the core layout.
        Batch batch = collectEdgeSet(g, hidden);
        EdgeList tree = new EdgeList();
        BoolMap treeMap = Factories.createBoolMap();
        // Edges marked by ArcCollector lose their bends and are gathered in tree; they are the
        // edges whose styles and port providers are swapped below.
        ArcCollector.collect(g, treeMap);
        EdgeCursor ec2 = g.edges();
        while (true) {
            if (ec2.hasMore()) {
                Edge e = ec2.current();
                if (debug) break;
                if (treeMap.getBool(e)) {
                    clearEdge(e, g);
                    tree.add(e);
                }
                ec2.advance();
            } else {
                // A fresh map is filled with exactly the edges of tree, so later readers see only
                // those marks.
                treeMap = Factories.createBoolMap();
                break;
            }
        }
        EdgeCursor ec3 = tree.cursor();
        while (ec3.hasMore()) {
            treeMap.setBool(ec3.current(), true);
            ec3.advance();
            if (debug) return;
        }
        DataProvider styles = g.getProvider(EdgeKeys.styleKey);
        EdgeBundler bundler = new EdgeBundler();
        // Styles are replaced only when a style provider exists and at least one edge was
        // collected; the bundler is prepared here and restored after the layout.
        if (styles != null && !tree.isEmpty()) {
            bundler.prepare(g);
            BoolMap styleMap = Factories.createEdgeMap();
            EdgeCursor ec4 = tree.cursor();
            while (true) {
                if (ec4.hasMore()) {
                    Edge e = ec4.current();
                    // Each collected edge gets transformed copies of its styles; ArrowMapper
                    // receives treeMap, the new styles and the old provider.
                    styleMap.set(e, transformAll((StyleSpec[]) styles.get(e)));
                    ec4.advance();
                    if (debug) break;
                    continue;
                }
                g.setProvider(EdgeKeys.styleKey, new ArrowMapper(this, treeMap, styleMap, styles));
                break;
            }
        }
        // nodes that cannot be attached to a neighbour of a successor become roots
        EdgeList copies = new EdgeList();
        NodeList2 roots = new NodeList2();
        NodeCursor nc = g.nodes();
        while (nc.hasMore()) {
            Node2 n = nc.current();
            int inDegree = n.inDegree();
            if (debug) break;
            if (inDegree == 0) {
                // Becomes true once a helper edge m-to-n has been added for node n, which keeps n
                // out of the root list.
                boolean undirected = false;
                NodeCursor successors = n.successors();
                while (successors.hasMore() && !undirected) {
                    NodeCursor endpoints = successors.current().neighbors();
                    while (endpoints.hasMore()) {
                        if (undirected) {
                            break;
                        }
                        Node2 m = endpoints.current();
                        if (m != n) {
                            // A helper edge from a neighbour of n's successor into n is kept only
                            // if GraphChecker reports the graph still acyclic; otherwise it is
                            // removed and the next endpoint is tried.
                            Edge e2 = g.createEdge(m, n);
                            if (GraphChecker.isCyclic(g)) {
                                g.removeEdge(e2);
                                if (debug) {
                                    copies.add(e2);
                                    undirected = true;
                                }
                            } else {
                                copies.add(e2);
                                undirected = true;
                            }
                        }
                        endpoints.advance();
                        if (debug) break;
                    }
                    successors.advance();
                }
                if (!undirected) {
                    roots.add(n);
                }
            }
            nc.advance();
            if (debug) break;
        }
        int rootCount = roots.size();
        // several roots are joined under a common super root
        Node2 superRoot = rootCount > 1 ? g.createNode() : roots.first();
        if (roots.size() > 1) {
            NodeCursor rootCursor = roots.cursor();
            while (rootCursor.hasMore()) {
                g.createEdge(superRoot, rootCursor.current());
                rootCursor.advance();
                if (debug) return;
            }
        }
        // With the constant weight 1, each node's first in-edge joins the forest.
        EdgeList forest = minimumEdges((Graph) g, IntFactory.of(new Integer(1)));
        Batch b2 = new Batch(g);
        // Hiding all non-forest edges makes FlowUtil.compute see only the forest; the batch is
        // restored right after.
        Set forestSet = new HashSet(forest);
        EdgeCursor ec6 = g.edges();
        while (ec6.hasMore()) {
            Edge e3 = ec6.current();
            if (debug) return;
            if (!forestSet.contains(e3)) {
                b2.hideEdge(e3);
            }
            ec6.advance();
            if (debug) break;
        }
        NodeList2 components = FlowUtil.compute(g, true);
        b2.restore();
        Set containedEdges = new HashSet(forest);
        // When no component root is linked to enough of the others, a new node serves as the
        // common target instead.
        Node2 globalRoot = findBestRoot(components);
        Node2 extraRoot = null;
        if (globalRoot == null) {
            extraRoot = g.createNode();
        }
        // Every other component root gets an edge to the chosen target; existing edges are reused
        // and kept, while newly created ones are returned so they can be moved below.
        EdgeList insertions = collectNeighbors(globalRoot == null ? extraRoot : globalRoot, components, g, containedEdges);
        // Only when an existing component root was chosen does the graph get an extra root fed
        // from it, and only for small graphs.
        if (extraRoot == null && smallGraph && !this.cancelToken.isCancelled()) {
            extraRoot = g.createNode();
            containedEdges.add(g.createEdge(globalRoot, extraRoot));
            // Hides all non-kept edges so the trials below test only the kept structure.
            addEdgesNotIn(g, b2, containedEdges);
            boolean changed = true;
            // move inserted edges to the extra root while the layering stays feasible
            while (changed) {
                if (debug) {
                    break;
                }
                if (this.cancelToken.isCancelled()) {
                    break;
                }
                changed = false;
                EdgeCursor ec8 = insertions.cursor();
                while (ec8.hasMore()) {
                    Edge e5 = ec8.current();
                    // Each inserted edge is tried as an edge from the same source into the extra
                    // root; the original is hidden during the test and shown again after it.
                    b2.hideEdge(e5);
                    Edge e6 = g.createEdge(e5.source(), extraRoot);
                    boolean feasible = isFeasible(g, cond);
                    b2.showEdge(e5);
                    // On success the inserted edge is deleted and replaced in kept by the new one;
                    // on failure the new edge is deleted.
                    if (feasible) {
                        g.removeEdge(e5);
                        insertions.removeAt(ec8);
                        containedEdges.add(e6);
                        changed = true;
                        if (debug) {
                            g.removeEdge(e6);
                        }
                    } else {
                        g.removeEdge(e6);
                    }
                    ec8.advance();
                    if (debug) break;
                }
                if (debug) break;
            }
            b2.restore();
        }
        // Chains are found along forest edges, and applyChains adds the non-forest edges inside
        // each chain to kept.
        applyChains(g, tree, containedEdges, findChains(g, forestSet));
        if (smallGraph && !this.cancelToken.isCancelled()) {
            // These three steps share containedEdges, so each sees the edges accepted by the ones
            // before it.
            breakCycles(g, components, containedEdges, fixedEdges, cond);
            rerouteEdges(g, copies, superRoot, containedEdges, cond);
            flipEdges(g, containedEdges, fixedEdges, cond);
        }
        // The core layout runs with every edge outside containedEdges hidden; they return at
        // b2.restore.
        addEdgesNotIn(g, b2, containedEdges);
        DataProvider oldSPC = g.getProvider(PortKeys.SPC_KEY);
        DataProvider oldTPC = g.getProvider(PortKeys.TPC_KEY);
        if ((oldSPC != null || oldTPC != null) && !tree.isEmpty()) {
            // While the core layout runs, the source and target port providers are built from
            // treeMap with their roles swapped, and likewise for the group ID providers below.
            g.setProvider(PortKeys.SPC_KEY, mirrorProperty(treeMap, oldSPC, oldTPC));
            g.setProvider(PortKeys.TPC_KEY, mirrorProperty(treeMap, oldTPC, oldSPC));
        }
        DataProvider oldSG = g.getProvider(PortKeys.SOURCE_GROUPID_KEY);
        DataProvider oldTG = g.getProvider(PortKeys.TARGET_GROUPID_KEY);
        if ((oldSG != null || oldTG != null) && !tree.isEmpty()) {
            g.setProvider(PortKeys.SOURCE_GROUPID_KEY, mirrorProperty(treeMap, oldSG, oldTG));
            g.setProvider(PortKeys.TARGET_GROUPID_KEY, mirrorProperty(treeMap, oldTG, oldSG));
        }
        // Runs on the graph with helper edges and nodes present and non-kept edges hidden.
        layoutCore(g);
        b2.restore();
        // Each port provider is put back if it existed before, or removed if doLayout created it.
        if (!tree.isEmpty()) {
            if (oldSPC != null) {
                g.setProvider(PortKeys.SPC_KEY, oldSPC);
                if (debug) {
                    g.removeProvider(PortKeys.SPC_KEY);
                }
            } else {
                g.removeProvider(PortKeys.SPC_KEY);
            }
            if (oldTPC != null) {
                g.setProvider(PortKeys.TPC_KEY, oldTPC);
                if (debug) {
                    g.removeProvider(PortKeys.TPC_KEY);
                }
            } else {
                g.removeProvider(PortKeys.TPC_KEY);
            }
            if (oldSG != null) {
                g.setProvider(PortKeys.SOURCE_GROUPID_KEY, oldSG);
                if (debug) {
                    g.removeProvider(PortKeys.SOURCE_GROUPID_KEY);
                }
            } else {
                g.removeProvider(PortKeys.SOURCE_GROUPID_KEY);
            }
            if (oldTG != null) {
                g.setProvider(PortKeys.TARGET_GROUPID_KEY, oldTG);
                if (debug) {
                    g.removeProvider(PortKeys.TARGET_GROUPID_KEY);
                }
            } else {
                g.removeProvider(PortKeys.TARGET_GROUPID_KEY);
            }
            // Style provider and bundler state are restored only when they were replaced above.
            if (styles != null && !tree.isEmpty()) {
                g.setProvider(EdgeKeys.styleKey, styles);
                bundler.restore(g);
            }
        }
        // Shows the group nodes hidden by collectEdgeSet; a null batch is ignored.
        releaseVisitor(batch);
        runSubLayout(g);
        if (oldID != null) {
            g.setProvider(GroupingKeys.nodeIdKey, oldID);
        }
        // Clears bends again on the collected edges, including reversed chain edges that
        // applyChains added to tree.
        processAll(g, tree);
        // remove the helper edges that were added during this layout
        boolean removeSuperRoot = true;
        // Any edge not marked in fixedEdges was created during this call and is removed here.
        EdgeCursor ec9 = g.edges();
        while (ec9.hasMore()) {
            boolean original = fixedEdges.getBool(ec9.current());
            if (debug) {
                removeSuperRoot = false;
                break;
            }
            if (!original) {
                g.removeEdge(ec9.current());
            }
            ec9.advance();
        }
        // The super root is a created node only when more than one root existed; with one root it
        // is an original node and must stay.
        if (removeSuperRoot && roots.size() > 1) {
            g.removeNode(superRoot);
        }
        if (extraRoot != null) {
            g.removeNode(extraRoot);
        }
        // The final strategy pass receives the kept edges and the hidden group edges through
        // RestoreReset.
        layoutWithKey(g, new RestoreReset(this, containedEdges, hidden));
        if (cond != null) {
            cond.finish();
        }
    }

    /**
     * Returns a new array holding transformEdge of each spec, in the same order.
     */
    private static StyleSpec[] transformAll(StyleSpec[] specs) {
        boolean debug = LayoutConstants.debug;
        StyleSpec[] styleArr = new StyleSpec[specs.length];
        int i = 0;
        while (i < specs.length) {
            if (debug) return styleArr;
            styleArr[i] = transformEdge(specs[i]);
            i++;
            if (debug) break;
        }
        return styleArr;
    }

    /**
     * Builds a copy of the style with line and arrow flags chosen from the original and its angle
     * turned by pi; the target of the spec is kept.
     */
    private static StyleSpec transformEdge(StyleSpec origSpec) {
        boolean debug = LayoutConstants.debug;
        StyleBuilder left = origSpec.getStyle();
        StyleBuilder right = new StyleBuilder(left);
        // Straight takes precedence over rounded: a style that is both gets flag 1 only.
        if (left.isStraight()) {
            right.setFlag((byte) 1);
            if (debug && left.isRounded()) {
                right.setFlag((byte) 2);
            }
        } else if (left.isRounded()) {
            right.setFlag((byte) 2);
        }
        // Filled takes precedence over open when an arrow is present.
        if (left.hasArrow()) {
            if (left.isFilled()) {
                right.addFlag((byte) 32);
                if (debug && left.isOpen()) {
                    right.addFlag((byte) 16);
                }
            } else if (left.isOpen()) {
                right.addFlag((byte) 16);
            }
        }
        if (left.hasAngle()) {
            // Turns the angle by half a turn, e.g. 0 becomes pi and pi/2 becomes 3pi/2.
            right.setAngle(left.getAngle() + 3.141592653589793d);
        }
        return new StyleSpec(origSpec.getTarget(), right);
    }

    /**
     * Note the argument order: the flipped provider is passed before the old one to
     * MirroredProvider.
     */
    private static DataProvider mirrorProperty(DataProvider conditions, DataProvider oldProvider, DataProvider flippedProvider) {
        return new MirroredProvider(conditions, flippedProvider, oldProvider);
    }

    /**
     * Picks the root with the most neighbours among the other roots, breaking ties by the larger
     * out-degree, and accepts it only if it touches at least half of the others.
     */
    private Node2 findBestRoot(NodeList2 allRoots) {
        boolean debug = LayoutConstants.debug;
        HashSet rootSet = new HashSet(allRoots);
        Node2 best = null;
        int bestCount = 0;
        NodeCursor nc = allRoots.cursor();
        while (nc.hasMore()) {
            Node2 n = nc.current();
            int cnt = 0;
            if (debug) return n;
            NodeCursor neighbors = n.neighbors();
            while (neighbors.hasMore()) {
                boolean contained = rootSet.contains(neighbors.current());
                if (debug) break;
                if (contained) {
                    cnt++;
                }
                neighbors.advance();
            }
            // The first root always becomes the initial best; later ones must beat its count or
            // tie it with a higher out-degree.
            if (best == null || cnt > bestCount || (cnt == bestCount && n.degree() - n.inDegree() > best.degree() - best.inDegree())) {
                best = n;
                bestCount = cnt;
            }
            nc.advance();
            if (debug) break;
        }
        // With 5 roots the threshold is (5-1)*0.5 = 2, so a best root with only 1 root neighbour
        // gives null; a single root passes since 0 >= 0.
        return bestCount >= (allRoots.size() - 1) * 0.5 ? best : null;
    }

    /**
     * Ensures every root except best has an edge to best, adds each such edge to kept, and returns
     * only those edges it had to create.
     */
    private EdgeList collectNeighbors(Node2 best, NodeList2 roots, LayoutGraph g, Set kept) {
        boolean debug = LayoutConstants.debug;
        EdgeList insertions = new EdgeList();
        NodeCursor nc = roots.cursor();
        while (nc.hasMore()) {
            Node2 n = nc.current();
            // The target itself is skipped so no self-loop is created.
            if (!n.equals(best)) {
                Edge e = n.edgeTo(best);
                if (e == null) {
                    e = g.createEdge(n, best);
                    insertions.add(e);
                }
                kept.add(e);
            }
            nc.advance();
            if (debug) break;
        }
        return insertions;
    }

    /**
     * Groups nodes into chains along kept edges: a chain grows backward and forward through nodes
     * with at most one kept predecessor and one kept successor, and its non-kept internal edges
     * are attached to it.
     */
    private List findChains(LayoutGraph g, Set kept) {
        boolean debug = LayoutConstants.debug;
        List chains = new ArrayList();
        HashSet seen = new HashSet();
        NodeCursor nc = g.nodes();
        while (nc.hasMore()) {
            Node2 n = nc.current();
            // seen.add is true only on the first visit, so a node already placed inside an earlier
            // chain starts no new one.
            if (seen.add(n) && isChainable(n, kept)) {
                NodeEdgeGroup chain = new NodeEdgeGroup(n);
                if (countPredecessors(n, kept) > 0) {
                    // The chain extends backward while the predecessor is itself chainable and has
                    // a kept predecessor; the last predecessor reached is prepended even if it is
                    // not chainable.
                    Node2 pred = firstPredecessorIn(n, kept).source();
                    while (countPredecessors(pred, kept) > 0 && isChainable(pred, kept)) {
                        seen.add(pred);
                        chain.prependNode(pred);
                        pred = firstPredecessorIn(pred, kept).source();
                        if (debug) break;
                    }
                    chain.prependNode(pred);
                    // An end node is marked seen only when the chain cannot continue past it, so a
                    // branching end can still start or join another chain.
                    if (countPredecessors(pred, kept) == 0) {
                        seen.add(pred);
                    }
                }
                if (countSuccessors(n, kept) > 0) {
                    Node2 succ = firstSuccessorIn(n, kept).target();
                    while (countSuccessors(succ, kept) > 0 && isChainable(succ, kept)) {
                        seen.add(succ);
                        chain.addNode(succ);
                        succ = firstSuccessorIn(succ, kept).target();
                        if (debug) break;
                    }
                    chain.addNode(succ);
                    if (countSuccessors(succ, kept) == 0) {
                        seen.add(succ);
                    }
                }
                // Collects edges that are not kept and join two nodes of the same chain; these are
                // the ones applyChains works on.
                NodeList2 chainList = chain.getNodes();
                Set chainNodes = new HashSet(chainList);
                NodeCursor nc2 = chainList.cursor();
                while (nc2.hasMore()) {
                    Node2 n2 = nc2.current();
                    EdgeCursor ec = n2.edges();
                    while (ec.hasMore()) {
                        Edge e = ec.current();
                        if (!kept.contains(e) && chainNodes.contains(e.opposite(n2))) {
                            chain.addEdge(e);
                        }
                        ec.advance();
                        if (debug) break;
                    }
                    nc2.advance();
                    if (debug) break;
                }
                chains.add(chain);
            }
            nc.advance();
            if (debug) return chains;
        }
        return chains;
    }

    /**
     * True when a node has fewer than two kept in-edges and fewer than two kept out-edges, e.g. a
     * node on a simple path.
     */
    private static boolean isChainable(Node2 n, Set kept) {
        return countPredecessors(n, kept) < 2 && countSuccessors(n, kept) < 2;
    }

    /**
     * Counts only in-edges that are in kept; the successor variant below does the same for
     * out-edges.
     */
    private static int countPredecessors(Node2 n, Set kept) {
        boolean debug = LayoutConstants.debug;
        int cnt = 0;
        EdgeCursor ec = n.inEdges();
        while (ec.hasMore()) {
            boolean contained = kept.contains(ec.current());
            if (debug) return contained ? 1 : 0;
            if (contained) {
                cnt++;
            }
            ec.advance();
            if (debug) break;
        }
        return cnt;
    }

    private static int countSuccessors(Node2 n, Set kept) {
        boolean debug = LayoutConstants.debug;
        int cnt = 0;
        EdgeCursor ec = n.outEdges();
        while (ec.hasMore()) {
            boolean contained = kept.contains(ec.current());
            if (debug) return contained ? 1 : 0;
            if (contained) {
                cnt++;
            }
            ec.advance();
            if (debug) break;
        }
        return cnt;
    }

    /**
     * Returns the first in-edge of n that is in set, or null if there is none.
     */
    private static Edge firstPredecessorIn(Node2 n, Set set) {
        boolean debug = LayoutConstants.debug;
        EdgeCursor ec = n.inEdges();
        while (ec.hasMore()) {
            Edge e = ec.current();
            if (set.contains(e)) {
                return e;
            }
            ec.advance();
            if (debug) break;
        }
        return null;
    }

    private static Edge firstSuccessorIn(Node2 n, Set set) {
        boolean debug = LayoutConstants.debug;
        EdgeCursor ec = n.outEdges();
        while (ec.hasMore()) {
            Edge e = ec.current();
            if (set.contains(e)) {
                return e;
            }
            ec.advance();
            if (debug) break;
        }
        return null;
    }

    /**
     * For each chain, orders its extra edges by chain position, reverses the bends of edges
     * pointing backward along the chain, and adds the edges to kept.
     */
    private void applyChains(LayoutGraph g, EdgeList inChain, Set kept, List chains) {
        boolean debug = LayoutConstants.debug;
        Iterator ci = chains.iterator();
        while (ci.hasNext()) {
            NodeEdgeGroup chain = (NodeEdgeGroup) ci.next();
            Graph cg = new Graph();
            // One slot per chain position; slot i lists the extra edges whose span covers position
            // i.
            EdgeList[] slots = new EdgeList[chain.getNodes().size()];
            Map nodeToEdge = new HashMap();
            Map edgeToNode = new HashMap();
            EdgeCursor ec = chain.getEdges().cursor();
            while (ec.hasMore()) {
                Edge e = ec.current();
                Node2 cn = cg.createNode();
                nodeToEdge.put(cn, e);
                edgeToNode.put(e, cn);
                // Positions come from the chain order; for an edge from index 3 back to index 0
                // the span becomes [0, 3], its bends are cleared and it is added to inChain.
                int pos = chain.indexOfNode(e.source());
                int end = chain.indexOfNode(e.target());
                if (pos > end) {
                    clearEdge(e, g);
                    inChain.add(e);
                    int tmp = pos;
                    pos = end;
                    end = tmp;
                }
                // Prevents an edge that shares several slots with the current one from being
                // linked to it more than once.
                HashSet seen = new HashSet();
                int i = pos;
                while (i <= end) {
                    EdgeList slot = slots[i];
                    if (slot != null) {
                        EdgeCursor sc = slot.cursor();
                        while (sc.hasMore()) {
                            Edge se = sc.current();
                            boolean added = seen.add(se);
                            // Links the current edge to earlier edges sharing a slot unless they
                            // start at the same position or end at the same one.
                            if (added && chain.indexOfNode(se.source()) != pos && chain.indexOfNode(se.target()) != end) {
                                cg.createEdge(cn, (Node2) edgeToNode.get(se));
                            }
                            sc.advance();
                            if (debug) break;
                        }
                    }
                    if (slot == null) {
                        slot = new EdgeList();
                        slots[i] = slot;
                    }
                    slot.add(e);
                    i++;
                    if (debug) break;
                }
                ec.advance();
                if (debug) break;
            }
            // Every chain edge whose node appears in this list is added to kept.
            NodeCursor nc = CollectionsUtil.toNodeList(cg).cursor();
            while (nc.hasMore()) {
                kept.add((Edge) nodeToEdge.get(nc.current()));
                nc.advance();
                if (debug) return;
            }
        }
    }

    /**
     * Clears bends on each edge of the list; a null or empty list does nothing.
     */
    private static void processAll(LayoutGraph g, EdgeList edges) {
        boolean debug = LayoutConstants.debug;
        if (edges != null && !edges.isEmpty()) {
            EdgeCursor ec = edges.cursor();
            do {
                if (!ec.hasMore()) {
                    return;
                }
                clearEdge(ec.current(), g);
                ec.advance();
            } while (!debug);
        }
    }

    /**
     * Disposes the bend objects before clearing them from the edge.
     */
    private static void clearEdge(Edge e, LayoutGraph g) {
        Disposer.dispose(g.getBends((Object) e));
        g.clearBends(e);
    }

    /**
     * Only when Hierarchy.isHierarchical(g) is false are group nodes hidden, and their edges added
     * to edges; otherwise null is returned and the caller has nothing to restore.
     */
    private static Batch collectEdgeSet(LayoutGraph g, Set edges) {
        boolean debug = LayoutConstants.debug;
        if (!Hierarchy.isHierarchical(g)) {
            Batch batch = new Batch(g);
            Hierarchy hierarchy = new Hierarchy(g);
            NodeCursor nc = g.nodes();
            while (nc.hasMore()) {
                Node2 n = nc.current();
                if (debug) break;
                if (hierarchy.isGroupNode(n)) {
                    EdgeCursor ec = n.edges();
                    while (ec.hasMore()) {
                        edges.add(ec.current());
                        ec.advance();
                        if (debug) break;
                    }
                    batch.hideNode(n);
                }
                nc.advance();
            }
            hierarchy.dispose();
            if (!debug) {
                return batch;
            }
        }
        return null;
    }

    private static void releaseVisitor(Batch batch) {
        if (batch != null) {
            batch.restore();
        }
    }

    /**
     * Runs a SubLayout with a GroupBoundsCalculator on the laid-out graph; subclasses may override
     * it.
     */
    protected void runSubLayout(LayoutGraph g) {
        SubLayout sub = new SubLayout(SubLayout.DEFAULT_KEY);
        sub.setEnabled(false);
        sub.setCalculator(new GroupBoundsCalculator());
        sub.doLayout(g);
    }

    /**
     * Installs keyProvider under key for the duration of the strategy run, then puts back any
     * provider that was there before.
     */
    protected void layoutWithKey(LayoutGraph g, DataProvider keyProvider) {
        DataProvider oldProvider = null;
        if (this.key != null) {
            oldProvider = g.getProvider(this.key);
            g.setProvider(this.key, keyProvider);
        }
        // A Flags strategy is switched to mode 2 and told which key to read before running.
        if (this.strategy instanceof Flags) {
            Flags flagLayout = (Flags) this.strategy;
            flagLayout.setMode((byte) 2);
            flagLayout.setKey(this.key);
        }
        this.strategy.doLayout(g);
        g.removeProvider(this.key);
        if (oldProvider != null) {
            g.setProvider(this.key, oldProvider);
        }
    }

    public Layouter getStrategy() {
        return this.strategy;
    }

    /**
     * Replaces the layouter used only in the final pass of doLayout.
     */
    public void setStrategy(Layouter strategy2) {
        this.strategy = strategy2;
    }

    public Object getKey() {
        return this.key;
    }

    /**
     * With a null key, layoutWithKey installs no provider before running the strategy.
     */
    public void setKey(Object key2) {
        this.key = key2;
    }
}
