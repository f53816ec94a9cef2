package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public interface PathRenderer {

   /**
    * Receives a caller-supplied path to fill for the edge, its nodes and the clip rectangle.
    */
   public void clipPath(EdgeInfo edge, NodeList nodes, GeneralPath result, Rectangle2D clip);

   /** Straight legs from the source point through the bends to the target point. */
   static byte renderSimple(EdgeInfo edge, GeneralPath path, Point2D from, Point2D to) {
      java.util.List pts = pointsOf(edge, from, to);
      path.moveTo(((Point2D) pts.get(0)).getX(), ((Point2D) pts.get(0)).getY());
      for (int i = 1; i < pts.size(); i++) {
         path.lineTo(((Point2D) pts.get(i)).getX(), ((Point2D) pts.get(i)).getY());
      }
      return 1;
   }

   /** The same legs as renderSimple, cut into dashes 6 long with gaps of 4. */
   static byte renderDashed(EdgeInfo edge, GeneralPath path, Point2D from, Point2D to) {
      java.util.List pts = pointsOf(edge, from, to);
      for (int i = 1; i < pts.size(); i++) {
         Point2D a = (Point2D) pts.get(i - 1);
         Point2D b = (Point2D) pts.get(i);
         double len = a.distance(b);
         for (double s = 0; s < len; s += 10) {
            double e = Math.min(len, s + 6);
            path.moveTo(a.getX() + (b.getX() - a.getX()) * s / len, a.getY() + (b.getY() - a.getY()) * s / len);
            path.lineTo(a.getX() + (b.getX() - a.getX()) * e / len, a.getY() + (b.getY() - a.getY()) * e / len);
         }
      }
      return 2;
   }

   /** Axis-parallel legs: each leg first runs vertically, then horizontally. */
   static byte renderElbow(EdgeInfo edge, GeneralPath path, Point2D from, Point2D to) {
      java.util.List pts = pointsOf(edge, from, to);
      Point2D a = (Point2D) pts.get(0);
      path.moveTo(a.getX(), a.getY());
      for (int i = 1; i < pts.size(); i++) {
         Point2D b = (Point2D) pts.get(i);
         path.lineTo(a.getX(), b.getY());
         path.lineTo(b.getX(), b.getY());
         a = b;
      }
      return 3;
   }

   /** Appends a path built elsewhere (source) to the edge's path (target). */
   static byte renderPath(EdgeInfo edge, GeneralPath source, GeneralPath target, Point2D from, Point2D to) {
      target.append(source, false);
      return 4;
   }

   /**
    * Smooth curve through the source point, the bends and the target point: a cubic per leg
    * whose tangents follow the neighbouring points, scaled by the tension.
    */
   static byte renderCurve(EdgeInfo edge, GeneralPath path, Point2D from, Point2D to, double tension) {
      java.util.List pts = pointsOf(edge, from, to);
      int n = pts.size();
      path.moveTo(((Point2D) pts.get(0)).getX(), ((Point2D) pts.get(0)).getY());
      for (int i = 0; i < n - 1; i++) {
         Point2D p0 = (Point2D) pts.get(Math.max(0, i - 1));
         Point2D p1 = (Point2D) pts.get(i);
         Point2D p2 = (Point2D) pts.get(i + 1);
         Point2D p3 = (Point2D) pts.get(Math.min(n - 1, i + 2));
         double k = tension / 3;
         path.curveTo(p1.getX() + (p2.getX() - p0.getX()) * k, p1.getY() + (p2.getY() - p0.getY()) * k,
               p2.getX() - (p3.getX() - p1.getX()) * k, p2.getY() - (p3.getY() - p1.getY()) * k, p2.getX(), p2.getY());
      }
      return 5;
   }

   private static java.util.List pointsOf(EdgeInfo edge, Point2D from, Point2D to) {
      java.util.List pts = new java.util.ArrayList();
      pts.add(from);
      for (RouteIterator it = edge.bends(); it.ok(); it.next()) {
         pts.add(it.bend().getLocation());
      }
      pts.add(to);
      return pts;
   }
}
