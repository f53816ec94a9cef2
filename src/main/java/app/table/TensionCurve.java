/*
 * An edge drawn as a curve through its bends with a tension of 0.75, or as a straight line when it
 * has no bends. Bend edits invalidate the edge. Hit tests and insertion work on the straight
 * control legs from the source endpoint through each bend to the target endpoint, not on the drawn
 * curve. When the edge is not extended, hitTest defers to the base class, and the bounds and touch
 * tests add only corner bends to the base result.
 */
package app.table;

import app.graph.ListEntry;
import app.io.VersionMismatchException;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TensionCurve extends EdgeInfo {
   /**
    * The curve tension; buildPath passes the same value, 0.75, to renderCurve.
    */
   private static final double TENSION = 0.75D;

   public TensionCurve() {
   }

   public TensionCurve(EdgeInfo source) {
      super(source);
   }

   public EdgeInfo createSibling(EdgeInfo source) {
      return new TensionCurve(source);
   }

   public Bend addPoint(double x, double y, Bend reference, int mode) {
      Bend bend = new Bend(this, x, y);
      this.insertPoint(bend, reference, mode);
      return bend;
   }

   /**
    * Mode 0 inserts after the reference and other modes insert before it, then the path is
    * invalidated.
    */
   public void insertPoint(Bend bend, Bend reference, int mode) {
      if (mode == 0) {
         this.points.insertAt(bend, this.points.indexOf(reference));
         if (NodeBounds.debugFlag) {
            this.points.insertAfter(bend, this.points.indexOf(reference));
         }
      } else {
         this.points.insertAfter(bend, this.points.indexOf(reference));
      }

      this.invalidate();
   }

   /**
    * Control legs here are numbered from 0, and leg k ends at bend k, so the new bend goes before
    * pointAt(k). With three bends, a hit on leg 1 places it between bend 0 and bend 1. When no leg
    * is within reach the result is null.
    */
   public Bend insertAt(double x, double y) {
      int segment = this.nearestSegmentIndex(x, y);
      if (segment >= 0) {
         return this.addPoint(x, y, (Bend)this.points.pointAt(segment), 1);
      }

      return null;
   }

   /**
    * An extended edge is hit anywhere within 5 of a control leg; other edges use the base test.
    */
   public boolean hitTest(double x, double y) {
      if (!this.isExtended()) {
         return super.hitTest(x, y);
      } else {
         return this.nearestSegmentIndex(x, y) >= 0;
      }
   }

   public Bend removePoint(Bend bend) {
      this.points.remove(bend);
      this.invalidate();
      return bend;
   }

   // Returns the number of the first control segment within 5 of the point, or -1.
   private int nearestSegmentIndex(double x, double y) {
      boolean debug = NodeBounds.debugFlag;
      double lastX = this.getSourceEndpoint().getX(this.getSourceNode());
      double lastY = this.getSourceEndpoint().getY(this.getSourceNode());
      int segment = 0;
      ListEntry entry = this.points.firstEntry();
      int comparison;

      while(true) {
         if (entry != null) {
            Bend bend = (Bend)entry.getValue();
            double bendX = bend.getX();
            double bendY = bend.getY();
            // Uses the real distance, not its square, against 5, so a point exactly 5 away misses.
            double distance = Line2D.ptSegDist(lastX, lastY, bendX, bendY, x, y);
            comparison = distance < 5.0D ? -1 : (distance == 5.0D ? 0 : 1);
            if (debug) {
               break;
            }

            if (comparison < 0) {
               return segment;
            }

            lastX = bendX;
            lastY = bendY;
            entry = entry.next();
            ++segment;
            if (!debug) {
               continue;
            }
         }

         // The final leg runs from the last bend, or from the source when there are no bends, to
         // the target endpoint.
         double distance = Line2D.ptSegDist(lastX, lastY, this.getTargetEndpoint().getX(this.getTargetNode()), this.getTargetEndpoint().getY(this.getTargetNode()), x, y);
         comparison = distance < 5.0D ? -1 : (distance == 5.0D ? 0 : 1);
         break;
      }

      if (comparison < 0) {
         return segment;
      }

      return -1;
   }

   /**
    * An edge with no bends is drawn straight; otherwise the curve renderer gets the tension 0.75.
    */
   protected byte buildPath(Point2D from, Point2D to) {
      return this.pointCount() == 0 ? PathRenderer.renderSimple(this, this.path, from, to) : PathRenderer.renderCurve(this, this.path, from, to, 0.75D);
   }

   /**
    * Starts from the base box. Extended edges then add every bend and both endpoints, while other
    * edges add only corner bends.
    */
   public void expandBounds(Rectangle2D bounds) {
      boolean debug = NodeBounds.debugFlag;
      super.expandBounds(bounds);
      if (this.isExtended()) {
         ListEntry entry = this.points.firstEntry();

         while(entry != null) {
            Bend bend = (Bend)entry.getValue();
            bounds.add(bend.getX(), bend.getY());
            entry = entry.next();
            if (debug) {
               return;
            }
         }

         NodeBounds sourceNode = this.getSourceNode();
         Endpoint sourceEnd = this.getSourceEndpoint();
         bounds.add(sourceEnd.getX(sourceNode), sourceEnd.getY(sourceNode));
         NodeBounds targetNode = this.getTargetNode();
         Endpoint targetEnd = this.getTargetEndpoint();
         bounds.add(targetEnd.getX(targetNode), targetEnd.getY(targetNode));
         if (!debug) {
            return;
         }
      }

      ListEntry entry = this.points.firstEntry();

      while(entry != null) {
         Bend bend = (Bend)entry.getValue();
         if (bend.isCorner()) {
            bounds.add(bend.getX(), bend.getY());
         }

         entry = entry.next();
         if (debug) {
            break;
         }
      }
   }

   /**
    * Follows the same split as expandBounds: after the base test, an extended edge checks each
    * bend and both endpoints, and any other edge checks only corner bends.
    */
   public boolean touches(Rectangle2D rect) {
      boolean debug = NodeBounds.debugFlag;
      if (super.touches(rect)) {
         return true;
      }

      if (this.isExtended()) {
         ListEntry entry = this.points.firstEntry();

         while(entry != null) {
            Bend bend = (Bend)entry.getValue();
            boolean inside = rect.contains(bend.getX(), bend.getY());
            if (debug) {
               return inside;
            }

            if (inside) {
               return true;
            }

            entry = entry.next();
         }

         NodeBounds sourceNode = this.getSourceNode();
         Endpoint sourceEnd = this.getSourceEndpoint();
         if (rect.contains(sourceEnd.getX(sourceNode), sourceEnd.getY(sourceNode))) {
            return true;
         }

         NodeBounds targetNode = this.getTargetNode();
         Endpoint targetEnd = this.getTargetEndpoint();
         if (rect.contains(targetEnd.getX(targetNode), targetEnd.getY(targetNode))) {
            return true;
         }
      } else {
         ListEntry entry = this.points.firstEntry();

         while(entry != null) {
            Bend bend = (Bend)entry.getValue();
            boolean corner = bend.isCorner();
            if (debug) {
               return corner;
            }

            if (corner && rect.contains(bend.getX(), bend.getY())) {
               return true;
            }

            entry = entry.next();
         }
      }

      return false;
   }

   /**
    * Decorations are painted first and the base shape after them, so the shape lies on top.
    */
   protected void paintShape(Graphics2D graphics) {
      super.paintDecorations(graphics);
      super.paintShape(graphics);
   }

   /**
    * Format 0 is the only version; readState accepts just that byte and throws
    * VersionMismatchException for any other.
    */
   public void writeState(ObjectOutputStream stream) throws IOException {
      stream.writeByte(0);
      super.writeState(stream);
   }

   public void readState(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      switch(stream.readByte()) {
      case 0:
         super.readState(stream);
         if (!NodeBounds.debugFlag) {
            return;
         }
      default:
         throw new VersionMismatchException();
      }
   }
}
