package app.table;

/** Decides whether a point hits a node. */
public interface HitTester {
   boolean hitTest(NodeBounds node, double x, double y);
}
