/*
 * Holds one graph node's position and fixed size for an overlap-removal step, together with the
 * OverlapForce objects that touch it and per-round movement sums. The cached point and bounds are
 * dropped whenever x or y changes. Movement is added to delta, and resetDelta moves that sum into
 * lastDelta to start a new round. maxDelta works as a floor for y: updateMaxDelta raises it and
 * lifts y to it, and setY ignores values not above it.
 */
package layout.cage;

import app.geom.Bounds;
import app.geom.BoundedItem;
import app.geom.Point;
import app.graph.Node2;
import java.util.ArrayList;

class LayoutNode
implements BoundedItem {
    private final Node2 node;
    private final boolean fixed;
    private double x;
    private double y;
    private final double width;
    private final double height;
    private double delta;
    private double maxDelta;
    private double lastDelta;
    private ArrayList edges;
    private Point point;
    private Bounds box;
    private boolean moved;

    LayoutNode(Node2 node, boolean fixed, Point point, double width, double height) {
        this.node = node;
        this.width = width;
        this.height = height;
        this.x = point.getX();
        this.y = point.getY();
        this.fixed = fixed;
        this.edges = new ArrayList();
        // Both movement sums start at Double.MAX_VALUE until the first resetDelta.
        this.delta = Double.MAX_VALUE;
        this.lastDelta = Double.MAX_VALUE;
        // The floor starts at the most negative double, so at first it does not restrict y.
        this.maxDelta = -1.7976931348623157E308;
    }

    public Node2 getGraphNode() {
        return this.node;
    }

    /**
     * Returns lastDelta, the movement summed in the previous round.
     */
    public double getMinY() {
        return this.lastDelta;
    }

    /**
     * Returns delta, the movement summed so far in the current round.
     */
    public double getMaxY() {
        return this.delta;
    }

    public void addDelta(double amount) {
        this.delta += amount;
    }

    /**
     * Call at the start of each round: keeps the finished sum, zeroes delta and clears moved.
     */
    public void resetDelta() {
        this.lastDelta = this.delta;
        this.delta = 0.0;
        this.moved = false;
    }

    public boolean isMoved() {
        return this.moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public double getMaxDelta() {
        return this.maxDelta;
    }

    /**
     * Only ever raises the floor. If y lies below the new floor, y is lifted to it and the caches
     * are cleared. Example: maxDelta 5, y 3 and value 8 give maxDelta 8 and y 8.
     */
    public void updateMaxDelta(double value) {
        if (!(this.maxDelta < value)) return;
        this.maxDelta = value;
        if (!(this.y < value)) return;
        this.box = null;
        this.point = null;
        this.y = value;
    }

    void addEdge(OverlapForce overlapForce) {
        this.edges.add(overlapForce);
    }

    void clearEdges() {
        this.edges.clear();
    }

    public int edgeCount() {
        return this.edges.size();
    }

    public OverlapForce getEdge(int index) {
        return (OverlapForce)this.edges.get(index);
    }

    public Point getPoint() {
        if (this.point != null) return this.point;
        this.point = new Point(this.x, this.y);
        return this.point;
    }

    public double getY() {
        return this.y;
    }

    public double getX() {
        return this.x;
    }

    public void setX(double x) {
        // The cached box and point go stale on every move and must be cleared.
        this.box = null;
        this.point = null;
        this.x = x;
    }

    public void setY(double y) {
        // Values at or below the floor are dropped silently; y equal to maxDelta is rejected too,
        // since the test is strict.
        if (!(this.maxDelta < y)) return;
        this.box = null;
        this.point = null;
        this.y = y;
    }

    public boolean isFixed() {
        return this.fixed;
    }

    public double getHeight() {
        return this.height;
    }

    public double getWidth() {
        return this.width;
    }

    public Bounds getBounds() {
        if (this.box != null) return this.box;
        // Built around the stored center: the corner is the center minus half the size.
        this.box = new Bounds(this.x - this.width / 2.0, this.y - this.height / 2.0, this.width, this.height);
        return this.box;
    }

    /**
     * Strict test on the boxes around each center, so boxes that only touch do not overlap.
     * Example: widths of 10 at x 0 and x 10 give 5 > 5, which is false, so there is no overlap.
     */
    public static boolean overlaps(LayoutNode first, LayoutNode second) {
        double leftA = first.getX() - first.getWidth() / 2.0;
        double topA = first.getY() - first.getHeight() / 2.0;
        double leftB = second.getX() - second.getWidth() / 2.0;
        double topB = second.getY() - second.getHeight() / 2.0;
        if (!(leftA + first.getWidth() > leftB)) return false;
        if (!(topA + first.getHeight() > topB)) return false;
        if (!(leftA < leftB + second.getWidth())) return false;
        if (!(topA < topB + second.getHeight())) return false;
        return true;
    }
}
