package app.layout.node;

import app.graph.Edge;
import layout.LayoutGraph;

import java.util.Comparator;

/** Orders child edges by the current x center of their targets (keeps the drawn order). */
public class LayerComparator implements Comparator {
  public int compare(final Object o1, final Object o2) {
    final Edge e1 = (Edge) o1, e2 = (Edge) o2;
    final LayoutGraph g = (LayoutGraph) e1.getGraph();
    return Double.compare(g.getCenterX(e1.target()), g.getCenterX(e2.target()));
  }
}
