/*
 * Orders edges by a value the engine's edgeInfo keeps for each edge. The incoming flag picks
 * in-info or out-info, and the primary flag picks primaryValue or secondaryValue, so the two flags
 * select one of four keys. Each branch passes edge2 before edge1, so the order is the reverse of
 * comparing the values in argument order.
 */
package graph.layout;

import app.graph.Edge;
import app.util.Arrays2;

import java.util.Comparator;

class NodeOrderComparator implements Comparator {
  boolean incoming;
  boolean primary;

  NodeOrderComparator(LayeredEngine LayeredEngine,
                      boolean incoming, boolean primary) {
    this.engine = LayeredEngine;
    this.incoming = incoming;
    this.primary = primary;
  }

  public int compare(Object edge1, Object edge2) {
    if (incoming) {
      if (primary)
        return Arrays2.compare(
            (engine.edgeInfo.getInInfo(((Edge)edge2))).primaryValue,
            (engine.edgeInfo.getInInfo(((Edge)edge1))).primaryValue);
      else
        return Arrays2.compare(
            (engine.edgeInfo.getInInfo(((Edge)edge2))).secondaryValue,
            (engine.edgeInfo.getInInfo(((Edge)edge1))).secondaryValue);
    }
    else {
      if (primary)
        return Arrays2.compare(
            (engine.edgeInfo.getOutInfo(((Edge)edge2))).primaryValue,
            (engine.edgeInfo.getOutInfo(((Edge)edge1))).primaryValue);
      else
        return Arrays2.compare(
            (engine.edgeInfo.getOutInfo(((Edge)edge2))).secondaryValue,
            (engine.edgeInfo.getOutInfo(((Edge)edge1))).secondaryValue);
    }
  }

  private final LayeredEngine engine;
}
