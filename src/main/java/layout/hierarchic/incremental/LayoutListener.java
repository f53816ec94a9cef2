package layout.hierarchic.incremental;

import graph.Edge;
import graph.ListEntry;
import graph.Node;

interface LayoutListener extends Listener {

  void onItem(final LayerNode n);

  void onIndex(int insertIndex);

  void onNode(final Node n);

  void onPoint(final ArrowMapper arrowMapper);

  /**
   * This is a query, unlike the notification methods.
   */
  ListEntry edgeFor(final Edge l);

  void onRoute(final ListEntry revEntry);
}
