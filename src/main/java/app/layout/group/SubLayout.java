package app.layout.group;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.util.Batch;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.Painter;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Recursive group layouter: works through the grouping hierarchy bottom-up. For each group only
 * its children are left in the graph; the layouter (if enabled) lays them out and the bounds
 * calculator gives the group its new box. At last the top-level nodes are laid out.
 * <p>
 * A node filter may be registered under the key: then only the groups it accepts are processed.
 */
public class SubLayout extends LayoutBase {
    /** Default key of the group filter. */
    public static final Object DEFAULT_KEY = "app.layout.group.SubLayout.DEFAULT_KEY";

    private final Object key;
    private boolean enabled = true;
    private BoundsCalculator calculator = new GroupBoundsCalculator();

    public SubLayout() {
        this(DEFAULT_KEY, null);
    }

    public SubLayout(Layouter layouter) {
        this(DEFAULT_KEY, layouter);
    }

    public SubLayout(Object key) {
        this(key, null);
    }

    public SubLayout(Object key, Layouter layouter) {
        super(layouter);
        this.key = key;
    }

    /** Whether the layouter runs; when disabled only the group boxes are computed. */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public BoundsCalculator getBoundsCalculator() { return calculator; }

    public void setBoundsCalculator(BoundsCalculator calculator) { this.calculator = calculator; }

    public void setCalculator(BoundsCalculator calculator) { setBoundsCalculator(calculator); }

    public boolean canLayout(LayoutGraph graph) {
        return !enabled || getLayout() == null || getLayout().canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        if (Hierarchy.isFlat(graph)) {
            run(graph);
            return;
        }
        Hierarchy hierarchy = new Hierarchy(graph);
        DataProvider filter = key == null ? null : graph.getDataProvider(key);
        layoutGroup(graph, hierarchy, hierarchy.getRoot(), filter);
        hierarchy.dispose();
    }

    private void layoutGroup(LayoutGraph graph, Hierarchy hierarchy, Node2 group, DataProvider filter) {
        NodeList2 children = hierarchy.getChildren(group);
        for (NodeCursor nc = children.nodes(); nc.ok(); nc.next()) {
            if (hierarchy.isGroupNode(nc.node())) {
                layoutGroup(graph, hierarchy, nc.node(), filter);
            }
        }
        if (group != null && (filter != null && !filter.getBool(group) || children.isEmpty())) {
            return;
        }
        // hide everything but the children while the layouter and the calculator run
        Set keep = new HashSet(children);
        Batch hidden = new Batch(graph);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (!keep.contains(nc.node())) hidden.hide(nc.node());
        }
        // where the child groups stand, so that their hidden content follows when the layouter moves them
        Map places = new HashMap();
        for (NodeCursor nc = children.nodes(); nc.ok(); nc.next()) {
            if (hierarchy.isGroupNode(nc.node())) places.put(nc.node(), graph.getLocation(nc.node()));
        }
        run(graph);
        Rectangle2D box = group == null ? null : calculator.calculateBounds(graph, group, children);
        hidden.unhideAll();
        for (Iterator it = places.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Node2 child = (Node2) entry.getKey();
            Point from = (Point) entry.getValue();
            double dx = graph.getX(child) - from.getX(), dy = graph.getY(child) - from.getY();
            NodeList2 inside = hierarchy.getDescendants(child);
            for (NodeCursor nc = inside.nodes(); nc.ok(); nc.next()) {
                graph.translate(nc.node(), dx, dy);
                for (EdgeCursor ec = nc.node().outEdges(); ec.ok(); ec.next()) {
                    if (!inside.contains(ec.edge().target())) continue;
                    Painter path = graph.getEdgeLayout(ec.edge());
                    for (int i = 0; i < path.size(); i++) {
                        path.set(i, path.get(i).getX() + dx, path.get(i).getY() + dy);
                    }
                }
            }
        }
        if (box != null) {
            graph.setSize(group, box.getWidth(), box.getHeight());
            graph.setLocation(group, box.getX(), box.getY());
        }
    }

    private void run(LayoutGraph graph) {
        if (enabled && getLayout() != null) {
            getLayout().doLayout(graph);
        }
    }
}
