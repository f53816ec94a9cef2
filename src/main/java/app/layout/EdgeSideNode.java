/*
 * Builds a sweep event for one vertical side of a node's bounding box. The constructor reads the
 * box from the node's layout graph, picks the side from the given byte, stores it as a segment,
 * and sets the event type and sweep position from it.
 */
package app.layout;

import app.geom.LineSegment;
import app.geom.Point;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.Rect;
import app.table.BitMixer;

/**
 * Sweep event for one vertical side of the bounding box of a node.
 */
class EdgeSideNode extends SweepEvent2
{
  static final byte SIDE_NONE = (byte)0;
  static final byte SIDE_EAST = (byte)1;

  private Node2 node;
  private LineSegment line;
  
  EdgeSideNode (Node2 n, byte side)
  {
    super ((byte)1, 0);
    
    node = n;
    // The cast needs n to belong to a LayoutGraph.
    Rect rect = ((LayoutGraph)n.getGraph()).getNodeBox(n);
    double x = rect.getX();
    double y = rect.getY();
    double dx = rect.getWidth();
    double dy = rect.getHeight();
    
    Point sw = new Point (x, y);
    Point nw = new Point (x+dx, y);
    Point se = new Point (x, y+dy);
    Point ne = new Point (x+dx, y+dy);
    
    // SIDE_NONE gives type 1 with the side at x plus width, and SIDE_EAST gives type 2 with the
    // side at x. Both use the box's top y as the position.
    if (side == SIDE_NONE) {
      setType ((byte)1);
      line = new LineSegment (nw, ne);
      setPosition (line.getStart().getY());
    }
    
    if (side == SIDE_EAST) {
      setType ((byte)2);
      line = new LineSegment (sw, se);
      setPosition (line.getStart().getY());
    }
    
  }

  /**
   * Get the node owning this.
   */
  public Node2 getNode() { return node; }

  /**
   * Get the line segment.
   */
  public LineSegment getLine() { return line; }
  
  public String toString()
  {
    return "Node: "+getNode().index()+", Side: "+((getType()==1) ? "EAST" : "WEST");
  }
  
  private static final long LOOKUP_KEY =
    BitMixer.create(1236886076801952749L, 1318151589398477457L, null).derive(118247090991761L);
}
