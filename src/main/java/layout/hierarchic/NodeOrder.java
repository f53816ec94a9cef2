package layout.hierarchic;

import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Node2;
import graph.layout.Layerer;
import graph.layout.hierarchic.incremental.LayererWrapper;
import layout.LayoutGraph;
import layout.hierarchic.incremental.LayerList;
import layout.hierarchic.incremental.LayerNodeMapping;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Layer step that takes the layers from the drawing: nodes are taken top down by the y of their
 * centres, and a node whose centre lies more than the spacing below the first node of the
 * current layer starts a new layer.
 */
public class NodeOrder implements Layerer {
  private double spacing;

  public void setSpacing(double spacing) {
    this.spacing = spacing;
  }

  /** Appends the layers found in the drawing to <code>layers</code>. */
  public void apply(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping) {
    new LayererWrapper(this).route(graph, layers, mapping);
  }

  public int computeLayers(LayoutGraph graph, EdgeSet levels, EdgeList reversedEdges) {
    Node2[] nodes = graph.getNodeArray();
    Arrays.sort(nodes, Comparator.comparingDouble(graph::getCenterY));
    int layer = -1;
    double start = 0;
    for (Node2 n : nodes) {
      if (layer < 0 || graph.getCenterY(n) - start > spacing) {
        layer++;
        start = graph.getCenterY(n);
      }
      levels.setInt(n, layer);
    }
    Layerer.reverseUpward(graph, levels, reversedEdges);
    return layer + 1;
  }
}
