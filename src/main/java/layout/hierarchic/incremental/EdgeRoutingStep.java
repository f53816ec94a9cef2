/*
 * Routing phase callback that receives the layout graph, its layers and the node and edge info
 * mapping in a single call.
 */
package layout.hierarchic.incremental;

import layout.LayoutGraph;

public interface EdgeRoutingStep {
   void route(LayoutGraph graph, LayerList layerList, LayerNodeMapping mapping);
}
