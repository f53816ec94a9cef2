package app.table;

import app.geom.Point;
import java.awt.geom.Rectangle2D;

/** An end port of an edge realizer: an offset from the centre of the end node. */
public class Endpoint {
   private final EdgeInfo route;
   double dx;
   double dy;

   Endpoint(EdgeInfo route) {
      this.route = route;
   }

   public EdgeInfo getRoute() { return route; }

   public double getX(NodeBounds node) { return node.getCenterX() + dx; }

   public double getY(NodeBounds node) { return node.getCenterY() + dy; }

   public double getCenterX(NodeBounds node) { return getX(node); }

   public double getCenterY(NodeBounds node) { return getY(node); }

   private NodeBounds node() {
      return this == route.getSourcePort() ? route.getSourceNode() : route.getTargetNode();
   }

   /** The port in world coordinates; the offset alone while the edge is unbound. */
   public Point getLocation() {
      NodeBounds n = route.getEdge() == null ? null : node();
      return n == null ? new Point(dx, dy) : new Point(getX(n), getY(n));
   }

   /** Moves the port to the given world point. */
   void setLocation(double x, double y) {
      NodeBounds n = route.getEdge() == null ? null : node();
      dx = n == null ? x : x - n.getCenterX();
      dy = n == null ? y : y - n.getCenterY();
      route.invalidate();
   }

   /** Adds the port location on the given node to r. */
   public void extend(Rectangle2D r, NodeBounds node) {
      r.add(getX(node), getY(node));
   }
}
