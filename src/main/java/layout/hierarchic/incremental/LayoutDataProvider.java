package layout.hierarchic.incremental;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;

/** Looks up the information of nodes and edges in the given maps.
  */
public final class LayoutDataProvider implements LayerNodeMapping
{
  EdgeSet nodeInfos;
  BoolMap edgeInfos;

  /**
   * Both maps are kept by reference, so later changes to them are seen here.
   */
  public LayoutDataProvider(EdgeSet nodeInfos, BoolMap edgeInfos)
  {
    this.nodeInfos = nodeInfos;
    this.edgeInfos = edgeInfos;
  }

  /**
   * Entries must be GroupNode and GridContext, or the casts throw ClassCastException.
   */
  public GroupNode getEdgeInfo(Edge edge)
  {
    return (GroupNode) edgeInfos.get(edge);
  }

  public NodeInfo getNodeInfo(Node2 node)
  {
    return (NodeInfo) nodeInfos.get(node);
  }
}
