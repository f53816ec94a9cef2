package graphlib.layout.hierarchic;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.EdgeSet;
import app.util.IntFactory;
import layout.LayoutGraph;
import layout.Layouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Layerer that honours the graph's layer constraints ({@link #constraintsOf}): every edge goes at
 * least one layer down, every constraint holds as far as the constraints allow (a contradictory
 * cycle of constraints is relaxed after as many rounds as there are nodes), nodes stay as high as
 * possible, nodes put at the top go to layer 0 and those put at the bottom to the last layer.
 */
public class EdgeLayouter {
  private static final Object CONSTRAINTS_KEY = "graphlib.layout.hierarchic.EdgeLayouter.CONSTRAINTS_KEY";

  private boolean enabled = true;

  /** The constraint factory of the graph, created and registered on first use. */
  public static LayerConstraintFactory constraintsOf(LayoutGraph graph) {
    DataProvider dp = graph.getDataProvider(CONSTRAINTS_KEY);
    if (dp == null) {
      dp = IntFactory.constant(new LayerConstraintFactory());
      graph.addDataProvider(CONSTRAINTS_KEY, dp);
    }
    return (LayerConstraintFactory) dp.get(graph);
  }

  /** Whether the constraints are taken into account. */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Stores the layer of every node in <code>layers</code>; adds no edges to
   * <code>added</code> (the list receives helper edges a caller removes afterwards).
   */
  public void run(LayoutGraph graph, EdgeSet layers, EdgeList added) {
    Map<Object, Node2> byKey = new HashMap<>();
    DataProvider keys = graph.getDataProvider(Layouter.SEQUENCE_KEY);
    int n = 0;
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next(), n++) {
      Node2 v = nc.node();
      layers.setInt(v, 0);
      byKey.put(v, v);
      if (keys != null && keys.get(v) != null) {
        byKey.put(keys.get(v), v);
      }
    }
    LayerConstraintFactory f = enabled && graph.getDataProvider(CONSTRAINTS_KEY) != null ? constraintsOf(graph) : null;
    boolean changed = true;
    for (int round = 0; changed && round <= n; round++) {
      changed = false;
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
        Edge e = ec.edge();
        changed |= push(layers, e.source(), e.target(), e.source() == e.target() ? 0 : 1);
      }
      if (f != null) {
        for (LayerConstraintFactory.Constraint c : f.constraints) {
          Node2 u = byKey.get(c.upper);
          Node2 l = byKey.get(c.lower);
          if (u != null && l != null) {
            changed |= push(layers, u, l, c.distance);
          }
        }
      }
    }
    if (f != null) {
      int max = 0;
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
        max = Math.max(max, layers.getInt(nc.node()));
      }
      for (Object o : f.top) {
        if (byKey.get(o) != null) layers.setInt(byKey.get(o), 0);
      }
      for (Object o : f.bottom) {
        if (byKey.get(o) != null) layers.setInt(byKey.get(o), max);
      }
    }
  }

  /** Moves <code>lower</code> down until it lies <code>distance</code> layers below <code>upper</code>. */
  private static boolean push(EdgeSet layers, Node2 upper, Node2 lower, int distance) {
    int need = layers.getInt(upper) + distance;
    if (layers.getInt(lower) < need) {
      layers.setInt(lower, need);
      return true;
    }
    return false;
  }
}
