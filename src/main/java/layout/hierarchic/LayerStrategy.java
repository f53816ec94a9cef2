package layout.hierarchic;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import graph.layout.Layerer;
import graphlib.layout.hierarchic.EdgeLayouter;
import graphlib.layout.hierarchic.NodeCounter;
import layout.LayoutGraph;

/**
 * Longest-path layering: every node one layer below its lowest predecessor, sources in layer 0.
 * Edges that still do not point down (those on cycles) are reversed.
 */
public class LayerStrategy implements Layerer {
  public int computeLayers(LayoutGraph graph, EdgeSet levels, EdgeList reversedEdges) {
    EdgeLayouter layerer = new EdgeLayouter();
    layerer.setEnabled(false);
    EdgeSet raw = graph.createNodeMap();
    layerer.run(graph, raw, new EdgeList());
    int count = new NodeCounter().count(graph, raw, levels);
    graph.disposeNodeMap(raw);
    for (EdgeCursor ec = new EdgeList(graph.edges()).edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      if (e.source() != e.target() && levels.getInt(e.source()) >= levels.getInt(e.target())) {
        graph.reverseEdge(e);
        reversedEdges.add(e);
      }
    }
    return count;
  }
}
