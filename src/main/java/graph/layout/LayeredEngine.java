package graph.layout;

import app.graph.Edge;

import java.util.HashMap;
import java.util.Map;

/**
 * Owner of the per-edge values that NodeOrderComparator sorts by: for each edge one pair of
 * values at its target end (in-info) and one at its source end (out-info).
 */
class LayeredEngine {
  final EdgeValues edgeInfo = new EdgeValues();

  static final class EdgeValues {
    private final Map<Edge, EndValues> in = new HashMap<>();
    private final Map<Edge, EndValues> out = new HashMap<>();

    EndValues getInInfo(Edge e) {
      return in.computeIfAbsent(e, k -> new EndValues());
    }

    EndValues getOutInfo(Edge e) {
      return out.computeIfAbsent(e, k -> new EndValues());
    }
  }

  static final class EndValues {
    double primaryValue;
    double secondaryValue;
  }
}
