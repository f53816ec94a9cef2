package app.table;

import java.awt.geom.Point2D;

/**
 * Configurable edge realizer: a polyline whose path calculator and bend handler come from the
 * binding set it is bound to (RouteRegistry.bind); unbound it uses the registry defaults.
 */
public class ConfiguredEdge extends ClosedPolyline {
   private RouteBindings bindings;

   public ConfiguredEdge() {}

   public ConfiguredEdge(EdgeInfo source) {
      super(source);
      if (source instanceof ConfiguredEdge) {
         bindings = ((ConfiguredEdge) source).bindings;
      }
   }

   public EdgeInfo createSibling(EdgeInfo source) {
      return new ConfiguredEdge(source);
   }

   static RouteBindings getBindings(ConfiguredEdge edge) {
      return edge.bindings;
   }

   static void setBindings(ConfiguredEdge edge, RouteBindings bindings) {
      edge.bindings = bindings;
   }

   /** Takes up a new binding set: the path is rebuilt with its calculator. */
   public void refreshConfiguration() {
      invalidate();
   }

   /** Inserts a bend at the point through the bound bend handler. */
   public Bend insertAt(double x, double y) {
      return bindings == null ? super.insertAt(x, y) : bindings.bendHandler.addNodeAt(this, points, x, y);
   }

   protected byte buildPath(Point2D from, Point2D to) {
      return bindings == null ? super.buildPath(from, to) : bindings.pathCalculator.calculatePath(this, path, from, to);
   }
}
