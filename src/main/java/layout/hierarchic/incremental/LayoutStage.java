package layout.hierarchic.incremental;

import layout.LayoutGraph;

/**
 * A step of the layered layout that changes the graph before the placement and undoes its changes
 * after it.
 */
public interface LayoutStage {
  void applyLayout(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping, LayoutGraphOps ops);

  void undoLayout(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping, LayoutGraphOps ops);
}
