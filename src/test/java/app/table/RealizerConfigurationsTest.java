/*
 * Registers a named map of realizer parts with RealizerConfigurations, then checks lookup by type,
 * repeated application to a PropertyHolder, refusal of unknown names and of wrongly typed entries,
 * and removal.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import org.junit.jupiter.api.Test;

class RealizerConfigurationsTest {
   @Test
   void registeredConfigurationIsAppliedAndLookedUp() {
      RealizerConfigurations registry = new RealizerConfigurations(new ConstructorMarker());
      int[] refreshes = new int[1];
      e6 painter = new e6() {};
      // createMap gives the map that register takes; the lookups below show that jf is not filled
      // in by default.
      Map entries = registry.createMap();
      entries.put(e6.class, painter);
      // The h entry only counts its calls, so the test can see how often applying runs it.
      entries.put(h.class, (h) holder -> refreshes[0]++);
      registry.register("group", entries);

      assertSame(painter, registry.getByType("group", e6.class));
      assertNull(registry.getByType("group", jf.class));
      assertNull(registry.getByType("group", String.class));
      assertNull(registry.getByType("other", e6.class));
      assertTrue(registry.getConfigurationNames().contains("group"));

      PropertyHolder holder = new PropertyHolder();
      registry.applyConfiguration(holder, "group");
      registry.applyConfiguration(holder, "group");
      // Applying "group" twice ran the h entry only once.
      assertEquals(1, refreshes[0]);
      assertSame(painter, holder.configuration.modelRealizer);
      assertThrows(IllegalArgumentException.class, () -> registry.applyConfiguration(holder, "other"));

      // A jf entry that is not of type jf makes register throw ClassCastException.
      entries.put(jf.class, "not a placer");
      assertThrows(ClassCastException.class, () -> registry.register("bad", entries));
      registry.unregister("group");
      assertFalse(registry.getConfigurationNames().contains("group"));
      // The holder keeps the configuration it applied.
      assertSame(painter, holder.configuration.modelRealizer);
   }
}
