/*
 * Compares edges by one coordinate of a point the layout graph gives for them: the horizontal flag
 * picks getHorizontal or getVertical, and the ascending flag picks x over y.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Comparator;
import layout.LayoutGraph;
import app.util.Arrays2;

/** Compares edges in reverse order by a coordinate of one of their end points.
 */
final class NodePositionComparator implements Comparator
{
  boolean horizontal;
  boolean ascending;
  LayoutGraph graph;


  NodePositionComparator(LayoutGraph graph, boolean horizontal, boolean ascending)
  {
    this.horizontal = horizontal;
    this.graph = graph;
    this.ascending = ascending;
  }

  public int compare(Object o1, Object o2)
  {
    // The arguments are swapped, so the result is that of comparing o2 with o1, which reverses the
    // sort order.
    Edge edge1 = (Edge) o2;
    Edge edge2 = (Edge) o1;
    if (horizontal)
    {
      if (ascending)
      {
        return Arrays2.compare(graph.getHorizontal(edge1).x, graph.getHorizontal(edge2).x);
      }
      else
      {
        return Arrays2.compare(graph.getHorizontal(edge1).y, graph.getHorizontal(edge2).y);
      }
    }
    else if (ascending)
    {
      return Arrays2.compare(graph.getVertical(edge1).x, graph.getVertical(edge2).x);
    }
    else
    {
      return Arrays2.compare(graph.getVertical(edge1).y, graph.getVertical(edge2).y);
    }
  }
}
