/*
 * Node geometry contract with bounds setters and getters, per-edge port assignment, a box edge
 * list, and point and arithmetic factories. The default methods map extra names onto existing
 * members, so implementers only supply the abstract ones.
 */
package layout.hierarchic.incremental;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeList;

interface NodeGeometry {
   void setTop(double value);

   void setLeft(double value);

   void setBottom(double value);

   void setRight(double value);

   void setCenterX(double value);

   void setCenterY(double value);

   void setWidth(double value);

   void setHeight(double value);

   int getLayerIndex();

   void setPort(Edge edge);

   void clearPort(Edge edge);

   EdgeList getBox();

   double getTop();

   double getLeft();

   double getBottom();

   double getRight();

   double getWidth();

   double getHeight();

   Point createPoint(double x, double y);

   Point createOffset(double x, double y);

   double sumOf(double first, double second);

   double diffOf(double first, double second);

   /**
    * Length is defined as the layer index, so the two match for any implementer that does not
    * override it.
    */
   default int getLength() { return getLayerIndex(); }

   /** The next position along the slot. */
   default double getPosition() { return getLeft(); }

   /**
    * Delegates to createPoint rather than createOffset.
    */
   default Point pointAt(double x, double y) { return createPoint(x, y); }
}
