package layout.hierarchic.incremental;

import layout.LayoutGraph;

/**
 * Puts the nodes of every layer into an order.
 */
public interface LayerSorter {
  void sortEdges(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping, LayoutGraphOps ops);
}
