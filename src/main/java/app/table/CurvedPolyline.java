/*
 * An edge drawn as a natural cubic spline through the source endpoint, each bend and the target
 * endpoint, with x and y fitted separately over integer coordinates. Bend edits invalidate the
 * edge. buildPath then solves the spline, flattens it into 12 line pieces per span and passes it
 * to the path renderer, putting a fresh path in its place. segmentIndexAt walks that flattened
 * path to map a point to a segment numbered by bends, so it rebuilds first when the edge is dirty.
 * With no bends the edge is a straight line, drawn by the simple renderer and measured by the base
 * class.
 */
package app.table;

import app.io.VersionMismatchException;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CurvedPolyline extends EdgeInfo {
   /**
    * Matches the 12 line pieces per span that buildPath draws.
    */
   private static final int SUBDIVISIONS = 12;

   public CurvedPolyline() {
   }

   public CurvedPolyline(EdgeInfo source) {
      super(source);
   }

   public EdgeInfo createSibling(EdgeInfo source) {
      return new CurvedPolyline(source);
   }

   public Bend addPoint(double x, double y, Bend reference, int mode) {
      Bend bend = new Bend(this, x, y);
      this.insertPoint(bend, reference, mode);
      return bend;
   }

   /**
    * Mode 0 puts the bend after the reference. Any other mode puts it before, or at the end for a
    * null reference. The path is rebuilt on the next use.
    */
   public void insertPoint(Bend bend, Bend reference, int mode) {
      boolean debug = NodeBounds.debugFlag;
      if (mode == 0) {
         this.points.insertAt(bend, this.points.indexOf(reference));
         if (debug) {
            this.points.insertAfter(bend, this.points.indexOf(reference));
         }
      } else {
         this.points.insertAfter(bend, this.points.indexOf(reference));
      }

      this.invalidate();
   }

   /**
    * A result of 0 means no segment is within reach, so nothing is added and null is returned.
    * Otherwise the bend goes before point segment - 1, or at the end on the last leg.
    */
   public Bend insertAt(double x, double y) {
      // Example: segment 1 is the first span, from the source to bend 0, so the new bend goes
      // before pointAt(0) in mode 1.
      int segment = this.segmentIndexAt(x, y);
      if (segment > 0) {
         return this.addPoint(x, y, (Bend)this.points.pointAt(segment - 1), 1);
      }

      return null;
   }

   public Bend removePoint(Bend bend) {
      this.points.remove(bend);
      this.invalidate();
      return bend;
   }

   protected byte buildPath(Point2D from, Point2D to) {
      boolean debug = NodeBounds.debugFlag;
      if (this.pointCount() == 0) {
         return PathRenderer.renderSimple(this, this.path, from, to);
      }

      // The knots are the source endpoint, each bend the route yields and the target endpoint, all
      // truncated to int. So n bends give n + 2 knots and n + 1 spans.
      int count = this.pointCount() + 2;
      int[] xs = new int[count];
      int[] ys = new int[count];
      NodeBounds sourceNode = this.getSourceNode();
      NodeBounds targetNode = this.getTargetNode();
      Endpoint sourceEnd = this.getSourceEndpoint();
      Endpoint targetEnd = this.getTargetEndpoint();
      int index = 0;
      xs[index] = (int)sourceEnd.getX(sourceNode);
      ys[index] = (int)sourceEnd.getY(sourceNode);
      ++index;
      RouteIterator route = this.routeIterator();

      while(true) {
         if (route.hasNext()) {
            Bend bend = route.current();
            xs[index] = (int)bend.getX();
            ys[index] = (int)bend.getY();
            route.advance();
            ++index;
            if (debug) {
               break;
            }

            if (!debug) {
               continue;
            }
         }

         xs[index] = (int)targetEnd.getX(targetNode);
         ys[index] = (int)targetEnd.getY(targetNode);
         break;
      }

      // Each spline segment is approximated by 12 straight lines.
      CubicSegment[] xSegments = this.computeSpline(count - 1, xs);
      CubicSegment[] ySegments = this.computeSpline(count - 1, ys);
      this.path.reset();
      // The path starts at the first knot, which is span 0 at t = 0.
      this.path.moveTo(xSegments[0].eval(0.0F), ySegments[0].eval(0.0F));
      int segment = 0;

      while(segment < xSegments.length) {
         if (debug) {
            return 1;
         }

         int step = 1;

         while(true) {
            if (step <= 12) {
               // t takes the values 1/12, 2/12 and so on up to 1, so each span ends on its next
               // knot and no point is drawn twice.
               float t = (float)step / 12.0F;
               this.path.lineTo(xSegments[segment].eval(t), ySegments[segment].eval(t));
               ++step;
               if (debug) {
                  break;
               }

               if (!debug) {
                  continue;
               }
            }

            ++segment;
            break;
         }

         if (debug) {
            break;
         }
      }

      // The finished spline is handed on and replaced by a fresh path.
      return PathRenderer.renderPath(this, this.path, this.path = new GeneralPath(1, this.pointCount() + 4), from, to);
   }

   /**
    * Segment numbers follow bends, not path pieces. The count starts at 1 and goes up each time
    * the walk comes within 5 of the next bend, so a hit just after bend 0 reports 2.
    */
   public int segmentIndexAt(double x, double y) {
      boolean debug = NodeBounds.debugFlag;
      if (this.pointCount() == 0) {
         return super.segmentIndexAt(x, y);
      }

      int segment = 1;
      if (this.isDirty()) {
         this.rebuild();
      }

      RouteIterator route = this.routeIterator();
      // Holds the next bend to watch for; the counter moves on only while the route has more
      // bends.
      double bendX = route.current().getX();
      double bendY = route.current().getY();
      PathIterator iterator = this.path.getPathIterator(null);
      if (iterator.isDone()) {
         return 0;
      }

      // Reads each segment into a shared float buffer from RenderBuffers and uses only its first
      // two entries as the end point of the piece.
      float[] coords = RenderBuffers.current().matrix;
      iterator.currentSegment(coords);
      iterator.next();
      float lastX = coords[0];
      float lastY = coords[1];

      // Walks the flattened path; the segment number goes up whenever the next bend is passed.
      while(!iterator.isDone()) {
         iterator.currentSegment(coords);
         // The test is strict, so a point exactly 5 away is not a hit.
         double distance = Line2D.ptSegDist(lastX, lastY, coords[0], coords[1], x, y);
         int comparison = distance < 5.0D ? -1 : (distance == 5.0D ? 0 : 1);
         if (debug) {
            return comparison;
         }

         if (comparison < 0) {
            return segment;
         }

         if (Line2D.ptSegDist(lastX, lastY, coords[0], coords[1], bendX, bendY) < 5.0D && route.hasNext()) {
            ++segment;
            route.advance();
            if (route.hasNext()) {
               bendX = route.current().getX();
               bendY = route.current().getY();
            }
         }

         iterator.next();
         lastX = coords[0];
         lastY = coords[1];
         if (debug) {
            break;
         }
      }

      return 0;
   }

   public void writeState(ObjectOutputStream stream) throws IOException {
      stream.writeByte(0);
      super.writeState(stream);
   }

   /**
    * Only format 0 is accepted, matching the single byte that writeState writes.
    */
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

   // Solves the tridiagonal system of a natural cubic spline through the given values.
   private CubicSegment[] computeSpline(int n, int[] values) {
      boolean debug = NodeBounds.debugFlag;
      float[] gamma = new float[n + 1];
      float[] delta = new float[n + 1];
      float[] slopes = new float[n + 1];
      // gamma holds the forward-elimination factors of the tridiagonal matrix, which has 2 at both
      // ends and 4 inside on the diagonal and 1 beside it. delta holds the eliminated right-hand
      // side, built from 3 times the neighbour differences.
      gamma[0] = 0.5F;
      int i = 1;

      while(true) {
         if (i < n) {
            gamma[i] = 1.0F / (4.0F - gamma[i - 1]);
            ++i;
            if (debug) {
               break;
            }

            if (!debug) {
               continue;
            }
         }

         gamma[n] = 1.0F / (2.0F - gamma[n - 1]);
         delta[0] = (float)(3 * (values[1] - values[0])) * gamma[0];
         break;
      }

      int j = 1;

      while(true) {
         if (j < n) {
            delta[j] = ((float)(3 * (values[j + 1] - values[j - 1])) - delta[j - 1]) * gamma[j];
            ++j;
            if (debug) {
               break;
            }

            if (!debug) {
               continue;
            }
         }

         delta[n] = ((float)(3 * (values[n] - values[n - 1])) - delta[n - 1]) * gamma[n];
         slopes[n] = delta[n];
         break;
      }

      // Back substitution gives the slope at each knot, from last to first.
      for(int k = n - 1; k >= 0; --k) {
         slopes[k] = delta[k] - gamma[k] * slopes[k + 1];
         if (debug) {
            break;
         }
      }

      CubicSegment[] segments = new CubicSegment[n];

      for(int k = 0; k < n; ++k) {
         if (debug) {
            return segments;
         }

         // Each span is a + b t + c t^2 + d t^3, with a the start value and b the start slope D0,
         // c = 3(y1 - y0) - 2 D0 - D1 and d = 2(y0 - y1) + D0 + D1. At t = 1 it equals y1 with
         // slope D1.
         segments[k] = new CubicSegment((float)values[k], slopes[k], (float)(3 * (values[k + 1] - values[k])) - 2.0F * slopes[k] - slopes[k + 1], (float)(2 * (values[k] - values[k + 1])) + slopes[k] + slopes[k + 1]);
      }

      return segments;
   }
}
