package layout.hierarchic.incremental;

import graph.layout.Layerer;
import graph.layout.hierarchic.incremental.LayererWrapper;
import layout.LayoutGraph;

/**
 * Replaces the layers of a layer list with those of a classic layerer.
 */
public class Compactor {
  private final LayererWrapper wrapper;

  public Compactor(Layerer layerer) {
    this.wrapper = new LayererWrapper(layerer);
  }

  public void apply(LayoutGraph graph, LayerList layers, LayerNodeMapping mapping) {
    while (layers.size() > 0) {
      layers.remove(0);
    }
    wrapper.route(graph, layers, mapping);
  }
}
