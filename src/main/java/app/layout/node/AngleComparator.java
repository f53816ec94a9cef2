/*
 * Orders edges by the angle of their target's center around a fixed center, starting at rootAngle.
 * Angles below rootAngle get one full turn added. The larger adjusted angle sorts first. Example:
 * with rootAngle 1.0, an angle of 0.5 becomes about 6.78, so it sorts before an angle of 2.0.
 */
package app.layout.node;

import app.graph.Edge;
import app.geom.Point;
import layout.LayoutGraph;
import java.util.Comparator;

class AngleComparator implements Comparator {
    private final LayoutGraph graph;
    private final Point center;
    private final double rootAngle;
    private final RadialLayouter owner;

    AngleComparator(RadialLayouter ownerLayouter, LayoutGraph graph, Point center, double rootAngle) {
        this.owner = ownerLayouter;
        this.graph = graph;
        this.center = center;
        this.rootAngle = rootAngle;
    }

    public int compare(Object o1, Object o2) {
        Point p1 = this.graph.getCenter(((Edge)o1).target());
        Point p2 = this.graph.getCenter(((Edge)o2).target());
        double a1 = RadialLayouter.angleBetween(this.center, p1);
        a1 += a1 < this.rootAngle?6.283185307179586D:0.0D;
        double a2 = RadialLayouter.angleBetween(this.center, p2);
        a2 += a2 < this.rootAngle?6.283185307179586D:0.0D;
        // The result is inverted: a smaller angle returns 1, which gives descending order.
        return a1 < a2?1:(a1 > a2?-1:0);
    }
}
