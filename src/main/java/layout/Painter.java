package layout;

import app.geom.Point;

import java.util.List;

/**
 * Layout of an edge: the list of its bend points (absolute coordinates) and its source and target
 * points, given relative to the center of the source and target node.
 */
public interface Painter extends List<Point> {
    Point getSourcePoint();

    void setSourcePoint(Point p);

    Point getTargetPoint();

    void setTargetPoint(Point p);

    default int pointCount() { return size(); }

    default int count() { return size(); }

    default Point getPoint(int i) { return get(i); }

    default Point pointAt(int i) { return get(i); }

    default List<Point> getPoints() { return new java.util.ArrayList<Point>(this); }

    default void clearPoints() { clear(); }

    default void add(double x, double y) { add(new Point(x, y)); }

    default void addPoint(double x, double y) { add(new Point(x, y)); }

    default void set(int i, double x, double y) { set(i, new Point(x, y)); }

    default void setPointAt(int i, double x, double y) { set(i, new Point(x, y)); }
}
