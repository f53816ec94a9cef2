package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.layout.group.GroupingKeys;
import layout.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * Grouping support of the layered layout, registered on the graph (under "groupingSupport",
 * {@link LayoutConfig#ROUTER_KEY}, {@link LayoutConfig#EDGE_ROUTER_KEY}): tells group nodes apart
 * (the graph's {@link GroupingKeys#groupKey} provider), collects them for a run and keeps the
 * layer and index of nodes that it moves edge ends to.
 */
public class EdgeRouter {
  final LayoutGraph graph;
  final Placement ops;
  private final boolean portAlignment;
  private NodeList2 groupNodes;

  public EdgeRouter(LayoutGraph graph) {
    this(graph, false);
  }

  /** @param portAlignment whether bus edges are aligned to the ports of their swimlanes. */
  public EdgeRouter(LayoutGraph graph, boolean portAlignment) {
    this.graph = graph;
    this.portAlignment = portAlignment;
    this.ops = new Placement(graph);
  }

  public boolean isGroupNode(Node2 node) {
    DataProvider dp = graph.getDataProvider(GroupingKeys.groupKey);
    return dp != null && dp.getBool(node);
  }

  boolean isFlagged(Node2 node) {
    return isGroupNode(node);
  }

  /** Collects the group nodes of the graph for this run. */
  void prepare() {
    groupNodes = new NodeList2();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      if (isGroupNode(nc.node())) {
        groupNodes.add(nc.node());
      }
    }
  }

  /** True when the prepared graph has group nodes whose edges need routing. */
  boolean needsRouting() {
    return groupNodes != null && !groupNodes.isEmpty();
  }

  void finish() {
    groupNodes = null;
  }

  boolean isPortAlignment() {
    return portAlignment;
  }

  /** Layer and index of the nodes the router knows, and edge reconnection. */
  static final class Placement {
    private final LayoutGraph graph;
    private final Map<Node2, int[]> places = new HashMap<>();

    Placement(LayoutGraph graph) {
      this.graph = graph;
    }

    boolean contains(Node2 n) {
      return places.containsKey(n);
    }

    void add(Node2 n) {
      places.put(n, new int[2]);
    }

    int getLayer(Node2 n) {
      return places.get(n)[0];
    }

    void setLayer(Node2 n, int layer) {
      places.get(n)[0] = layer;
    }

    int getIndex(Node2 n) {
      return places.get(n)[1];
    }

    void setIndex(Node2 n, int index) {
      places.get(n)[1] = index;
    }

    void reconnect(Edge e, Node2 source, Node2 target) {
      graph.reconnect(e, source, target);
    }
  }
}
