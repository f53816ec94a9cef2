/*
 * Exposes a three-tier integer cost per edge as a data provider, with constrained edges cheapest
 * and unmarked edges dearest.
 */
package layout.hierarchic.incremental;

import app.graph.BoolMap;
import app.util.DataProviderAdapter;

class EdgeCostMap extends DataProviderAdapter {
  private final BoolMap isEdgeConstraintMap;
  private final int m;
  private final BendSegment bendSegment;

  EdgeCostMap(BendSegment bendSegment, BoolMap isEdgeConstraintMap,
                     int m) {
    this.bendSegment = bendSegment;
    this.isEdgeConstraintMap = isEdgeConstraintMap;
    this.m = m;
  }

  public int getInt(Object o) {
    // The constraint check comes first, so an edge in both maps costs 1; with m = 3 the three
    // tiers are 1, 3 and 9.
    if (isEdgeConstraintMap.getBool(o)) {
      return 1;
    }
    if (BendSegment.markedEdgesOf(bendSegment).getBool(o)) {
      return m;
    } else {
      return m * m;
    }
  }

}
