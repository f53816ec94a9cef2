package layout.hierarchic.incremental;

import app.graph.BoolMap;

/**
 * Orders in-edges in ascending order of the int that the edge map holds for each (LayerCompactor:
 * the in-edge order recorded before compaction).
 */
class LeftEdgeMarker extends TargetOrderComparator {
  LeftEdgeMarker(LayerCompactor compactor, BoolMap order) {
    super(compactor, order);
  }
}
