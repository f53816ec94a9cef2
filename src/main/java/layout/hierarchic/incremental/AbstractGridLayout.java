/*
 * Computes layer-based coordinates from an origin, a width, two spacings, two extents and a top
 * gap, scaled by the number of edges held in a list that is created on first use. Most getters
 * take that count c and return the base coordinate when c is below 1, or add (c - 1) steps of a
 * spacing otherwise. Two cursors hand out successive positions, each call advancing by a spacing.
 * Every setter calls resetCursors, so any change to the geometry restarts both cursor sequences.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeList;
import app.geom.Point;

abstract class AbstractGridLayout implements NodeGeometry
{
  protected double originX, originY, width, spacing;
  protected double spacingAlt, topExtent, bottomExtent;
  protected double topGap;
  private double cursorX, cursorY;
  private EdgeList items;

  /**
   * Creates a new instance with the default values.
   */
  public AbstractGridLayout()
  {
    originX = originY = .0;
    width = 20.0;
    spacing = spacingAlt = 10.0;
    topExtent  = bottomExtent = 0.0;
    topGap = 0;
    // Sets both cursors from the defaults just assigned.
    resetCursors();
  }

  public double getWidth()
  {
    int c = getLayerIndex();
    if (c < 1)
    {
      return originY;
    }
    // With the defaults and 3 edges this yields 0 + 0 + 2 * 10 = 20.
    return originY + topGap + (c - 1) * spacing;
  }

  public double getBottom()
  {
    int c = getLayerIndex();
    if (c < 1)
    {
      return originX;
    }
    // With the defaults and 3 edges this yields 0 + 20 + 2 * 10 = 40.
    return originX + width + (c - 1) * spacing;
  }

  public double getHeight()
  {
    int c = getLayerIndex();
    if (c < 1)
    {
      return originY;
    }
    return originY + topGap + (c - 1) * spacing + topExtent;
  }

  public double getRight()
  {
    int c = getLayerIndex();
    if (c < 1)
    {
      return originX;
    }
    // Steps by spacingAlt, not spacing, and adds bottomExtent on top.
    return originX + width + (c - 1) * spacingAlt + bottomExtent;
  }

  public void resetCursors()
  {
    // Each cursor starts where the matching getter's sequence begins for one edge.
    cursorX = originX + width;
    cursorY = originY + topGap;
  }

  public double getLeft()
  {
    // With the defaults, successive calls return 0, 10, 20 and so on.
    double t = cursorY;
    cursorY += spacing;
    return t;
  }

  public double getTop()
  {
    // With the defaults, successive calls return 20, 30, 40 and so on.
    double t = cursorX;
    cursorX += spacingAlt;
    return t;
  }

  public void setCenterY(double value)
  {
    topGap = value;
    resetCursors();
  }

  public void setLeft(double value)
  {
    width = value;
    resetCursors();
  }

  public void setCenterX(double value)
  {
    originY = value;
    resetCursors();
  }

  public void setHeight(double value)
  {
    // Sets the step and the extent to the same value in one call.
    spacing = topExtent = value;
    resetCursors();
  }

  public void setWidth(double value)
  {
    topExtent = value;
    resetCursors();
  }

  public void setTop(double value)
  {
    originX = value;
    resetCursors();
  }

  public void setRight(double value)
  {
    // Sets the step and the extent to the same value in one call.
    spacingAlt = bottomExtent = value;
    resetCursors();
  }

  public void setBottom(double value)
  {
    bottomExtent = value;
    resetCursors();
  }

  public void setPort(Edge edge)
  {
    // Adding an edge increases the count, and so the results of the count-based getters.
    getBox().add(edge);
  }

  public void clearPort(Edge edge)
  {
    getBox().remove(edge);
  }

  /**
   * Gets the number of edges in the edge list.
   */
  public int getLayerIndex()
  {
    return items != null ? items.size() : 0;
  }

  /**
   * Gets the edge list, creating it on first use.
   */
  public EdgeList getBox()
  {
    if (items == null)
    {
      items = new EdgeList();
    }
    return items;
  }

  /**
   * Creates a new {@link Point} from the specified values.
   */
  public Point createPoint(double x, double y)
  {
    return new Point(sumOf(x, y), diffOf(x, y));
  }
}
