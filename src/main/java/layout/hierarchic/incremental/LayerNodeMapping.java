/*
 * Lookup that gives the per-node and per-edge layout info.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.Node2;

public interface LayerNodeMapping {
   NodeInfo getNodeInfo(Node2 node);

   GroupNode getEdgeInfo(Edge edge);
}
