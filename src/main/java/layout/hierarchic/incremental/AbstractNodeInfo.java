/*
 * Holds the layer, position index, grid info, context and node of one layout node, filled in
 * through the on* callbacks. Operations that concern edges, routes or edge bends throw
 * UnsupportedOperationException, while the remaining queries return null or 0. getType always
 * reports ElementKind.NODE.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.ListEntry;
import app.graph.Node2;
import app.geom.SegmentSink;
import layout.Rect;

abstract class AbstractNodeInfo implements LayoutListener
{
  /**
   * Null until onItem is called; getLayer dereferences it and so needs that call first.
   */
  LayerNode layer;
  int index;
  /**
   * Fixed at construction, unlike the context, which onPoint can replace.
   */
  final GridInfo graph;
  ArrowMapper context;
  Node2 node;

  AbstractNodeInfo(GridInfo graph, ArrowMapper context)
  {
    this.graph = graph;
    this.context = context;
  }

  public ElementKind getType()
  {
    return ElementKind.NODE;
  }

  public final ArrowMapper getContext()
  {
    return context;
  }

  public final GridInfo getGridInfo()
  {
    return graph;
  }

  public Edge getEdge()
  {
    throw new UnsupportedOperationException();
  }

  public Node2 getTargetNode()
  {
    throw new UnsupportedOperationException();
  }

  public int getLayer()
  {
    return layer.getIndex();
  }

  public Node2 getPartner()
  {
    return null;
  }

  public int getIndex()
  {
    return index;
  }

  public void addEdge(Edge edge)
  {
    throw new UnsupportedOperationException();
  }

  public void addNode(Node2 nd)
  {
    throw new UnsupportedOperationException();
  }

  public void onItem(LayerNode list)
  {
    layer = list;
  }

  public void onIndex(int idx)
  {
    index = idx;
  }

  public LayerList getGroup()
  {
    return null;
  }

  public Object getValue()
  {
    return null;
  }

  public Node2 getNode()
  {
    return node;
  }

  public void onNode(Node2 node)
  {
    this.node = node;
  }

  public ListEntry getCell()
  {
    return null;
  }

  public ListEntry edgeFor(Edge edge)
  {
    throw new UnsupportedOperationException();
  }

  public void onRoute(ListEntry route)
  {
    throw new UnsupportedOperationException();
  }

  public int getSpan()
  {
    return 0;
  }

  public SegmentSink getEdgeBend(int index)
  {
    return null;
  }

  public SegmentSink createEdgeBend(int index, Rect bounds)
  {
    throw new UnsupportedOperationException();
  }

  public void onPoint(ArrowMapper context)
  {
    this.context = context;
  }
}
