package app.table;

import java.awt.geom.Point2D;

/**
 * Configurable edge realizer: a polyline whose path calculator and bend handler come from the
 * binding set it is bound to (RouteRegistry.bind); unbound it uses the registry defaults.
 */
public class ConfiguredEdge extends ClosedPolyline {
   private static final RouteRegistry REGISTRY = new RouteRegistry(new AccessKey());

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

   /** The registry of named binding sets shared by all configurable edges. */
   public static RouteRegistry getInstance() {
      return REGISTRY;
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
      return bound().bendHandler.addNodeAt(this, points, x, y);
   }

   protected byte buildPath(Point2D from, Point2D to) {
      return bound().pathCalculator.calculatePath(this, path, from, to);
   }

   private RouteBindings bound() {
      return bindings == null ? REGISTRY.getDefault() : bindings;
   }
}
