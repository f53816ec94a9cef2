/*
 * Computes the repaint bounds and draws the handle for an obstacle anchored at a point. The handle
 * is a line from the anchor point toward the center of the view rectangle, along one axis only.
 * Direction codes 4 and 8 move the second endpoint in y. Codes 1 and 2 move it in x. Any other
 * code picks the axis by order: order 0 moves x, anything else moves y. getBounds and paintHandle
 * use the same endpoint rules, so the bounds cover what is painted. createHandle wraps this
 * obstacle in a HandleAdapter for the given view rectangle.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class AnchoredLine extends Obstacle implements ShapeObstacle {
  
 /**
  * Passes initial position and maximum value to Obstacle unchanged; the shorter constructor below
  * omits both.
  */
 AnchoredLine(byte direction, byte order, app.geom.Point point, double initialPos,
     double maxVal, Object key, double scale) {
   super(direction, order, point, initialPos, maxVal, key, scale);
 }
 
 AnchoredLine(byte direction, byte order, app.geom.Point point,
     Object key, double scale) {
   super(direction, order, point, key, scale);
 }
 
  public HandleCreator createHandle(Rectangle2D viewRect) {
    return new HandleAdapter(this, viewRect);
  }
  
  protected Rectangle getBounds(Rectangle2D viewRect) {
    // the coordinates of the current anchor point
    double x1 = getPoint().x;
    double x2 = x1;
    double y1 = getPoint().y;
    double y2 = y1;
    
    // Only one coordinate of the second endpoint moves, so the segment is always axis-parallel and
    // has zero length when the anchor already sits on the center line.
    switch (getDirection()) {
      case 4:
      case 8:
        y2 = viewRect.getCenterY();
        break;
      case 1:
      case 2:
        x2 = viewRect.getCenterX();
        break;
      default:
        if (getOrder() == 0) {
          x2 = viewRect.getCenterX();
        } else {
          y2 = viewRect.getCenterY();
        }
    }
    // add some space left/right or top/bottom of the line
    int d = 11;
    
    // The rectangle starts empty at the truncated anchor, is stretched to include the second
    // endpoint and then grows by 22 on every side. This margin exceeds the 20 the painted line
    // extends past each end. Example: anchor (100, 50), direction 1, view center x 300 spans x
    // 100..300 at y 50 and grows to x 78..322, y 28..72.
    Rectangle r = new Rectangle((int) x1, (int) y1, 0, 0);
    r.add(x2, y2);
    r.grow(d * 2, d * 2);
    
    return r;
  }

  protected void paintHandle(Graphics2D graphics, Rectangle2D viewRect) {
    // the coordinates of the current anchor point
    double x1 = getPoint().x;
    double x2 = x1;
    double y1 = getPoint().y;
    double y2 = y1;
    
    boolean vertical = true;
    switch (getDirection()) {
      case 4:
      case 8:
        y2 = viewRect.getCenterY();
        vertical = false;
        break;
      case 1:
      case 2:
        x2 = viewRect.getCenterX();
        vertical = true;
        break;
      default:
        if (getOrder() == 0) {
          x2 = viewRect.getCenterX();
          vertical = true;
        } else {
          y2 = viewRect.getCenterY();
          vertical = false;
        }
    }
    // In either branch the line is lengthened by 20 beyond both ends along the axis in which the
    // endpoints differ. The endpoint markers are still drawn at the unextended points.
    if (vertical) {
      double d = 20.0;
      Line2D l =
          new Line2D.Double(Math.min(x1, x2) - d, y1, 
              Math.max(x1, x2) + d, y2); 
      graphics.draw(l);
      paintEndpoint(graphics, x1, y1);
      paintEndpoint(graphics, x2, y2);
    } else {
      double d = 20.0;
      Line2D l =
          new Line2D.Double(x1, Math.min(y1, y2) - d,  x2, 
              Math.max(y1, y2) + d);
      graphics.draw(l);
      paintEndpoint(graphics, x1, y1);
      paintEndpoint(graphics, x2, y2);
    }
  }
}
