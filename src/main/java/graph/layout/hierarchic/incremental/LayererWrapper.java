package graph.layout.hierarchic.incremental;

import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.NodeCursor;
import graph.layout.Layerer;
import layout.LayoutGraph;
import layout.hierarchic.incremental.LayerList;
import layout.hierarchic.incremental.LayerNodeMapping;

/**
 * Makes a classic {@link Layerer} a step of the incremental layered layout: the layerer assigns
 * the layers, then new layers are appended to the layer list and filled with the nodes. Edges the
 * layerer reversed are turned back afterwards.
 */
public class LayererWrapper {
  private final Layerer layerer;

  public LayererWrapper(Layerer layerer) {
    this.layerer = layerer;
  }

  public void route(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping) {
    EdgeSet levels = graph.createNodeMap();
    EdgeList reversed = new EdgeList();
    int count = layerer.computeLayers(graph, levels, reversed);
    for (EdgeCursor ec = reversed.edges(); ec.ok(); ec.next()) {
      graph.reverseEdge(ec.edge());
    }
    int first = layers.size();
    for (int i = 0; i < count; i++) {
      layers.insert((byte) 0, first + i);
    }
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      layers.get(first + levels.getInt(nc.node())).addNode(nc.node());
    }
    graph.disposeNodeMap(levels);
  }
}
