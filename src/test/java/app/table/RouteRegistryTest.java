/*
 * Registers named bindings with the shared RouteRegistry and binds a ConfiguredEdge to them. It
 * checks lookups, which defaults are filled in, the straight path drawn while unbound, and the
 * bound path calculator drawing an elbow. It also checks that register refuses bindings lacking a
 * dv or a Tool entry and records no name.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node2;
import java.awt.geom.PathIterator;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RouteRegistryTest {
   @Test
   void registeredBindingIsBoundAndLookedUp() {
      // The registry the program creates once for all configurable edges.
      RouteRegistry registry = ConfiguredEdge.getInstance();
      assertSame(registry, ConfiguredEdge.getInstance());
      // calls[0] counts runs of the dj entry on binding, calls[1] counts path calculations by the
      // dv entry.
      int[] calls = new int[2];
      f7 extra = new f7() {};
      Map bindings = registry.createDefaultBindings();
      bindings.put(f7.class, extra);
      bindings.put(dj.class, (dj) edge -> calls[0]++);
      // The calculator draws the real elbow through PathRenderer, so the hit test below still has
      // a path to test.
      bindings.put(dv.class, (dv) (edge, path, from, to) -> {
         calls[1]++;
         return PathRenderer.renderElbow(edge, path, from, to);
      });
      registry.register("elbow", bindings);

      assertSame(extra, registry.lookup("elbow", f7.class));
      // Tool was never put, so this EdgeTool comes from createDefaultBindings.
      assertTrue(registry.lookup("elbow", Tool.class) instanceof EdgeTool);
      assertNull(registry.lookup("elbow", lT.class));
      assertNull(registry.lookup("elbow", String.class));
      assertNull(registry.lookup("other", f7.class));

      GraphModel g = new GraphModel();
      Node2 s = g.createNode();
      Node2 t = g.createNode();
      g.getNodeBounds(t).setFrame(100, 100, 30, 30);
      ConfiguredEdge e = (ConfiguredEdge) g.getEdgeInfo(g.createEdge(s, t, new ConfiguredEdge()));
      // Unbound, the registry defaults draw it: one straight line (15,15)-(115,115), even when closed.
      e.setClosed(true);
      // The iterator yields a move-to and a single line-to at (115,115), then stops.
      PathIterator it = e.getPath().getPathIterator(null);
      double[] c = new double[6];
      assertEquals(PathIterator.SEG_MOVETO, it.currentSegment(c));
      it.next();
      assertEquals(PathIterator.SEG_LINETO, it.currentSegment(c));
      assertArrayEquals(new double[] {115, 115}, new double[] {c[0], c[1]});
      it.next();
      assertTrue(it.isDone());
      registry.bind(e, "elbow");
      // Binding the same name twice ran the dj entry once.
      registry.bind(e, "elbow");
      assertEquals(1, calls[0]);
      assertSame(registry.lookup("elbow", dv.class), ConfiguredEdge.getBindings(e).pathCalculator);
      // The bound path calculator draws the edge: an elbow through (15,115).
      assertTrue(e.hitTest(15, 100));
      // Exactly one path calculation served that hit test.
      assertEquals(1, calls[1]);
      assertThrows(IllegalArgumentException.class, () -> registry.bind(e, "other"));
      // getInstance returns the same registry each time, so removing "elbow" keeps it out of later
      // lookups.
      registry.unregister("elbow");
   }

   @Test
   void incompleteBindingsAreRefused() {
      RouteRegistry registry = new RouteRegistry(new AccessKey());
      Map bindings = registry.createDefaultBindings();
      // Without a dv entry register fails with the PathCalculator message; without Tool it names
      // BendHandler.
      bindings.remove(dv.class);
      IllegalArgumentException ex = assertThrows(IllegalArgumentException.class, () -> registry.register("a", bindings));
      assertEquals("Need PathCalculator instance!", ex.getMessage());
      Map noHandler = registry.createDefaultBindings();
      noHandler.remove(Tool.class);
      ex = assertThrows(IllegalArgumentException.class, () -> registry.register("b", noHandler));
      assertEquals("Need BendHandler instance!", ex.getMessage());
      // Neither refused register left a name behind.
      assertTrue(registry.getNames().isEmpty());
   }
}
