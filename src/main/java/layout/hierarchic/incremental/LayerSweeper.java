/*
 * Sweep phase callback that receives the graph, the info mapping and two layer lists in one call.
 */
package layout.hierarchic.incremental;

import layout.LayoutGraph;

public interface LayerSweeper {
   void sweep(LayoutGraph graph, LayerNodeMapping mapping, LayerList layerList, LayerList layerList1);
}
