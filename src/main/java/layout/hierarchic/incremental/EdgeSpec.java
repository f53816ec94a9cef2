package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Collection;
import layout.Anchor;

/**
 * Edge info built from explicit values: edge, descriptor, group ids and the anchor and candidates
 * of each side.
 */
class EdgeSpec extends EdgeCandidate {
  EdgeSpec(Edge edge, LayoutResult ei, Object sourceGroup, Object targetGroup, Anchor sourceSpec,
      Collection sourceEdges, Anchor targetSpec, Collection targetEdges) {
    super(edge, ei, sourceSpec, sourceEdges, targetSpec, targetEdges, sourceGroup, targetGroup);
  }
}
