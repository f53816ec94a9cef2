/*
 * An edge whose route runs from the source point through an ordered list of bends to the target
 * point. It also keeps a closed flag, which picks the dashed renderer and is carried through
 * copies and the serialized state. Bends are added, inserted or removed through the points list,
 * and each change calls invalidate so the path and bounds are redone later. Hit tests treat any
 * point nearer than 5 to a straight leg as on the edge, and the bounds and intersection tests also
 * take in label boxes. A simple style with fewer than two bends falls back to the base class or
 * the elbow renderer.
 */
package app.table;

import app.geom.Bounds;
import app.graph.ListEntry;
import app.io.VersionMismatchException;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ClosedPolyline extends EdgeInfo {
   /**
    * Makes buildPath choose the dashed renderer once the edge has enough bends. It is written
    * after the base state in format version 1.
    */
   private boolean closed;

   public ClosedPolyline() {
      this.closed = false;
   }

   /**
    * Copies the base edge state and takes the closed flag only from another ClosedPolyline; any
    * other source leaves the edge open.
    */
   public ClosedPolyline(EdgeInfo source) {
      super(source);
      if (source instanceof ClosedPolyline) {
         this.closed = ((ClosedPolyline)source).isClosed();
         if (!NodeBounds.debugFlag) {
            return;
         }
      }

      this.closed = false;
   }

   /**
    * Makes a copy of the same edge kind from the given edge, keeping the closed flag when the
    * source has one.
    */
   public EdgeInfo createSibling(EdgeInfo source) {
      return new ClosedPolyline(source);
   }

   /**
    * Invalidates only on a real change, so setting the same value again causes no rebuild.
    */
   public void setClosed(boolean closed) {
      if (closed != this.closed) {
         this.closed = closed;
         this.invalidate();
      }
   }

   public boolean isClosed() {
      return this.closed;
   }

   /**
    * Wraps the coordinates in a new bend owned by this edge and places it through insertPoint, so
    * the mode and reference follow the same rules.
    */
   public Bend addPoint(double x, double y, Bend reference, int mode) {
      Bend bend = new Bend(this, x, y);
      this.insertPoint(bend, reference, mode);
      return bend;
   }

   /**
    * Mode 0 inserts after the reference and other modes insert before it. The first and last
    * points are handled through their list entries. Every branch ends by invalidating the edge.
    */
   public void insertPoint(Bend bend, Bend reference, int mode) {
      boolean debug = NodeBounds.debugFlag;
      if (mode == 0) {
         // When the reference is the last bend, the insert goes through the last list entry
         // instead of an index lookup.
         if (this.points.size() > 0 && reference == this.points.lastPoint()) {
            this.points.insertAt(bend, this.points.lastEntry());
            if (!debug) {
               this.invalidate();
               return;
            }
         }

         this.points.insertAt(bend, this.points.indexOf(reference));
         if (!debug) {
            this.invalidate();
            return;
         }
      }

      // A reference that is the first bend is placed through the first list entry.
      if (this.points.size() > 0 && reference == this.points.firstPoint()) {
         this.points.insertAfter(bend, this.points.firstEntry());
         if (debug) {
            this.points.insertAfter(bend, this.points.indexOf(reference));
         }
      } else {
         this.points.insertAfter(bend, this.points.indexOf(reference));
      }

      this.invalidate();
   }

   /**
    * Segments 1 to size end at a bend, so a new bend is placed before point segment - 1. A miss (0)
    * or the final leg to the target (size + 1) creates an end point instead.
    */
   public Bend insertAt(double x, double y) {
      // Example with three bends: segment 2 runs from bend 0 to bend 1, so the new bend goes
      // before pointAt(1) in mode 1. Segment 4 is the leg to the target, so it falls through to
      // createEndPoint.
      int segment = this.segmentIndexAt(x, y);
      if (segment > 0 && segment <= this.points.size()) {
         return this.addPoint(x, y, (Bend)this.points.pointAt(segment - 1), 1);
      }

      return this.createEndPoint(x, y);
   }

   public Bend removePoint(Bend bend) {
      this.points.remove(bend);
      this.invalidate();
      return bend;
   }

   /**
    * Numbers legs from 1: leg 1 runs from the source point to the first bend, leg k ends at bend k
    * - 1, and the final leg ends at the target. With n bends the result is 1 to n + 1, or 0 when
    * no leg is nearer than 5.
    */
   public int segmentIndexAt(double x, double y) {
      boolean debug = NodeBounds.debugFlag;
      // A simple-style edge with fewer than two bends is measured by the base class.
      if (this.getStyle().isSimple() && this.pointCount() < 2) {
         return super.segmentIndexAt(x, y);
      }

      // Brings the route up to date before the source and target points are read.
      if (this.isDirty()) {
         this.rebuild();
      }

      Point2D source = this.getSourcePoint();
      double lastX = source.getX();
      double lastY = source.getY();
      int segment = 1;
      ListEntry entry = this.points.firstEntry();
      int comparison;

      while(true) {
         if (entry != null) {
            Bend bend = (Bend)entry.getValue();
            double bendX = bend.getX();
            double bendY = bend.getY();
            // The squared distance is compared with 25, the square of 5, so no square root is
            // needed. A point exactly 5 away does not count as a hit.
            double distanceSq = Line2D.ptSegDistSq(lastX, lastY, bendX, bendY, x, y);
            comparison = distanceSq < 25.0D ? -1 : (distanceSq == 25.0D ? 0 : 1);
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

         // Reached after the last bend, or at once when there are no bends: the final leg ends at
         // the target point.
         Point2D target = this.getTargetPoint();
         double distanceSq = Line2D.ptSegDistSq(lastX, lastY, target.getX(), target.getY(), x, y);
         comparison = distanceSq < 25.0D ? -1 : (distanceSq == 25.0D ? 0 : 1);
         break;
      }

      if (comparison < 0) {
         return segment;
      }

      return 0;
   }

   /**
    * Fills the given rectangle, or a new one when it is null, with the box around the target,
    * every bend, what both endpoints add, and any label with text or an icon.
    */
   Rectangle2D.Float computeBounds(Rectangle2D.Float bounds) {
      boolean debug = NodeBounds.debugFlag;
      // Simple style with fewer than two bends uses the base box, plus the single bend if there is
      // one.
      if (this.getStyle().isSimple() && this.pointCount() < 2) {
         Rectangle2D.Float result = super.computeBounds(bounds);
         if (this.pointCount() == 1) {
            Bend bend = this.points.peek();
            result.add(bend.getX(), bend.getY());
         }

         return result;
      }

      Point2D target = this.getTargetPoint();
      frame: {
         if (bounds != null) {
            // Starts from a 1 by 1 box at the target, so that add() has a real rectangle to grow.
            bounds.setFrame(target.getX(), target.getY(), 1.0D, 1.0D);
            if (!debug) {
               break frame;
            }
         }

         bounds = new Rectangle2D.Float((float)target.getX(), (float)target.getY(), 1.0F, 1.0F);
      }

      ListEntry entry = this.points.firstEntry();

      while(entry != null) {
         Bend bend = (Bend)entry.getValue();
         bounds.add(bend.getX(), bend.getY());
         entry = entry.next();
         if (debug) {
            break;
         }
      }

      Endpoint sourceEnd = this.getSourceEndpoint();
      Endpoint targetEnd = this.getTargetEndpoint();
      // Each endpoint may extend the box, using its own node.
      sourceEnd.extend(bounds, this.getSourceNode());
      targetEnd.extend(bounds, this.getTargetNode());
      // The edges are taken out as min and max values so label boxes can be merged before one
      // final setFrame.
      double minX = bounds.getX();
      double maxX = minX + bounds.getWidth();
      double minY = bounds.getY();
      double maxY = minY + bounds.getHeight();
      int index = this.portCount() - 1;

      // Labels that show text or an icon widen the bounds.
      while(index >= 0) {
         PortItem label = this.portAt(index);
         if (debug) {
            return bounds;
         }

         if (label.hasLabel() && (label.getText().length() != 0 || label.getIcon() != null)) {
            Bounds box = label.getBounds();
            maxX = Math.max(box.x + box.width, maxX);
            minX = Math.min(box.x, minX);
            maxY = Math.max(box.y + box.height, maxY);
            minY = Math.min(box.y, minY);
         }

         --index;
         if (debug) {
            break;
         }
      }

      bounds.setFrame(minX, minY, maxX - minX, maxY - minY);
      return bounds;
   }

   /**
    * Tests the cheapest things first: rejection by the cached bounds, then bends and end points
    * inside the rectangle, then label boxes when asked, and last each straight leg from the source
    * through the bends to the target.
    */
   public boolean intersects(Rectangle2D rect, boolean withLabels) {
      boolean debug = NodeBounds.debugFlag;
      // The cached box is used only when the edge is not dirty; a stale box could reject a real
      // hit.
      if (!this.isDirty() && this.cachedBounds != null && !this.cachedBounds.intersects(rect)) {
         return false;
      }

      if (this.points.size() > 0) {
         ListEntry entry = this.points.firstEntry();

         while(entry != null) {
            Bend bend = (Bend)entry.getValue();
            if (rect.contains(bend.getX(), bend.getY())) {
               return true;
            }

            entry = entry.next();
            if (debug) {
               break;
            }
         }
      }

      Point2D target = this.getTargetPoint();
      if (rect.contains(target)) {
         return true;
      }

      Point2D source = this.getSourcePoint();
      if (rect.contains(source)) {
         return true;
      }

      if (withLabels) {
         int index = this.portCount() - 1;

         while(index >= 0) {
            PortItem label = this.portAt(index);
            if (label.hasLabel() && (label.getText().length() != 0 || label.getIcon() != null)) {
               Bounds box = label.getBounds();
               if (rect.intersects(box.x, box.y, box.width, box.height)) {
                  return true;
               }
            }

            --index;
            if (debug) {
               break;
            }
         }
      }

      double lastX = source.getX();
      double lastY = source.getY();
      if (this.points.size() > 0) {
         ListEntry entry = this.points.firstEntry();

         while(entry != null) {
            Bend bend = (Bend)entry.getValue();
            boolean hit = rect.intersectsLine(lastX, lastY, bend.getX(), bend.getY());
            if (debug) {
               return hit;
            }

            if (hit) {
               return true;
            }

            lastX = bend.getX();
            lastY = bend.getY();
            entry = entry.next();
         }
      }

      // The last leg runs from the final bend, or from the source when there are no bends, to the
      // target.
      return rect.intersectsLine(lastX, lastY, target.getX(), target.getY());
   }

   /**
    * Picks the renderer for the current bend count, style and closed flag, and returns that
    * renderer's byte result.
    */
   protected byte buildPath(Point2D from, Point2D to) {
      boolean fewPoints = false;
      // A simple style with no bends first gets one created, so the elbow renderer has a point to
      // turn at. With one bend it also takes the elbow renderer.
      if (this.getStyle().isSimple()) {
         if (this.pointCount() == 0) {
            NodeBounds node = this.getSourceNode();
            // Adds a point 10 above the top of the source node.
            this.createEndPoint(this.getSourceEndpoint().getX(node), this.getSourceEndpoint().getY(node) - 10.0D - node.getHeight());
            fewPoints = true;
         } else if (this.pointCount() == 1) {
            fewPoints = true;
         }
      }

      if (fewPoints) {
         return PathRenderer.renderElbow(this, this.path, from, to);
      }

      // Closed edges with enough points are drawn dashed; open ones use the plain renderer.
      if (this.closed) {
         return PathRenderer.renderDashed(this, this.path, from, to);
      }

      return PathRenderer.renderSimple(this, this.path, from, to);
   }

   /**
    * Feeds the segments of the current path, with no transform, into the outline.
    */
   public void appendOutline(Outline outline) {
      PathIterator iterator = this.getPath().getPathIterator(null);
      outline.append(iterator);
   }

   /**
    * Writes version byte 1, then the base state, then the closed flag; readState reads them back
    * in this order.
    */
   public void writeState(ObjectOutputStream stream) throws IOException {
      stream.writeByte(1);
      super.writeState(stream);
      stream.writeBoolean(this.closed);
   }

   /**
    * A version 0 stream has no flag and leaves the edge open, and version 1 reads the flag after
    * the base state. Any other byte throws VersionMismatchException.
    */
   public void readState(ObjectInputStream stream) throws IOException, ClassNotFoundException {
      boolean debug = NodeBounds.debugFlag;
      switch(stream.readByte()) {
      case 0:
         super.readState(stream);
         this.closed = false;
         if (!debug) {
            return;
         }
      case 1:
         super.readState(stream);
         this.closed = stream.readBoolean();
         if (!debug) {
            return;
         }
      default:
         throw new VersionMismatchException();
      }
   }
}
