package layout.refine;

import app.graph.DataProvider;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Layouter;
import layout.Rect;

/**
 * Removes overlaps of the nodes selected under SELECTION_KEY (all nodes without selection):
 * repeatedly moves a selected node of an overlapping pair (kept apart by the spacing) along the
 * axis of least overlap, until no pair overlaps or the time limit is spent. With scope 0 the
 * other node may move too; strict keeps unselected nodes fixed whatever the scope.
 */
public class Refiner implements Layouter {
    public static final Object SELECTION_KEY = "layout.refine.Refiner.SELECTION_KEY";

    private long timeLimit = Long.MAX_VALUE;
    private byte strategy;
    private int spacing;
    private byte order;
    private byte scope;
    private boolean strict = true;

    public void setTimeLimit(long timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setStrategy(byte strategy) {
        this.strategy = strategy;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setOrder(byte order) {
        this.order = order;
    }

    /** 1: only selected nodes move; 0: both nodes of a pair move. */
    public void setScope(byte scope) {
        this.scope = scope;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    @Override
    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        long end = System.currentTimeMillis() + this.timeLimit;
        if (end < 0) end = Long.MAX_VALUE;
        DataProvider selection = graph.getDataProvider(SELECTION_KEY);
        Node2[] nodes = graph.getNodeArray();
        boolean free = !this.strict && this.scope == 0;
        boolean moved = true;
        for (int round = 0; moved && round < 100 * nodes.length && System.currentTimeMillis() <= end; round++) {
            moved = false;
            for (int i = 0; i < nodes.length; i++) {
                boolean si = selection == null || selection.getBool(nodes[i]);
                for (int j = i + 1; j < nodes.length; j++) {
                    boolean sj = selection == null || selection.getBool(nodes[j]);
                    if ((si || free) && separate(graph, nodes[i], nodes[j])) moved = true;
                    else if ((sj || free) && separate(graph, nodes[j], nodes[i])) moved = true;
                }
            }
        }
    }

    /** Moves a out of b if their boxes, kept spacing apart, overlap; true if it moved. */
    private boolean separate(LayoutGraph graph, Node2 a, Node2 b) {
        Rect ra = graph.getNodeBox(a);
        Rect rb = graph.getNodeBox(b);
        double dx = ra.getCenterX() - rb.getCenterX();
        double dy = ra.getCenterY() - rb.getCenterY();
        double ox = (ra.getWidth() + rb.getWidth()) / 2 + this.spacing - Math.abs(dx);
        double oy = (ra.getHeight() + rb.getHeight()) / 2 + this.spacing - Math.abs(dy);
        if (ox <= 0 || oy <= 0) return false;
        if (ox < oy) ra.setLocation(ra.getX() + (dx < 0 ? -ox : ox), ra.getY());
        else ra.setLocation(ra.getX(), ra.getY() + (dy < 0 ? -oy : oy));
        return true;
    }
}
