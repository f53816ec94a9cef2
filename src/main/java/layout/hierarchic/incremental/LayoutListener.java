/*
 * Callback interface for layout events. Its five default methods forward to onItem, onIndex,
 * onPoint, edgeFor and onRoute under other names, so implementers supply only the abstract
 * methods.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;

interface LayoutListener extends NodeInfo {

  void onItem(final LayerNode n);

  void onIndex(int insertIndex);

  void onNode(final Node2 n);

  void onPoint(final ArrowMapper arrowMapper);

  ListEntry edgeFor(final Edge l);

  void onRoute(final ListEntry revEntry);

  default void setRoute(LayerNode n) { onItem(n); }

  default void setLevel(int index) { onIndex(index); }

  default void setArrowMapper(ArrowMapper m) { onPoint(m); }

  default ListEntry getEdgeCells(Edge l) { return edgeFor(l); }

  default void setEdgeCells(ListEntry e) { onRoute(e); }
}
