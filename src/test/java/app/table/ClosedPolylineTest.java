package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node2;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;

/** The edge realizers ClosedPolyline, CurvedPolyline and TensionCurve. */
class ClosedPolylineTest {
   /** Nodes centred at (15,15) and (215,15), joined by an edge with the given realizer. */
   static EdgeInfo edge(EdgeInfo realizer) {
      GraphModel g = new GraphModel();
      Node2 s = g.createNode();
      Node2 t = g.createNode();
      g.getNodeBounds(s).setFrame(0, 0, 30, 30);
      g.getNodeBounds(t).setFrame(200, 0, 30, 30);
      return g.getEdgeInfo(g.createEdge(s, t, realizer));
   }

   static EdgeInfo roundTrip(EdgeInfo source, EdgeInfo target) throws Exception {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         source.writeState(out);
      }
      target.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
      return target;
   }

   @Test
   void pointsPathHitTestAndState() throws Exception {
      ClosedPolyline e = (ClosedPolyline) edge(new ClosedPolyline());
      // A hit on the only leg (segment 1 = size + 1) creates an end point.
      Bend b1 = e.insertAt(100, 15);
      assertEquals(1, e.pointCount());
      b1.setLocation(100, 100);
      assertTrue(e.hitTest(57.5, 57.5));
      assertFalse(e.hitTest(100, 15));
      assertEquals(2, e.segmentIndexAt(157.5, 57.5));

      BufferedImage img = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 240, 120);
      e.paint(g);
      g.dispose();
      assertNotEquals(Color.WHITE.getRGB(), img.getRGB(75, 75));
      assertEquals(Color.WHITE.getRGB(), img.getRGB(100, 15));

      // Mode 1 inserts before the reference, mode 0 after it; the path follows the new points.
      Bend b0 = e.addPoint(50, 20, b1, 1);
      Bend b2 = e.addPoint(150, 20, b1, 0);
      assertArrayEquals(new Bend[] {b0, b1, b2}, new Bend[] {e.getBend(0), e.getBend(1), e.getBend(2)});
      assertFalse(e.hitTest(57.5, 57.5));
      // A hit on segment 2 (b0 to b1) puts the new bend between them.
      assertSame(e.insertAt(75, 60), e.getBend(1));
      e.removePoint(e.getBend(1));
      e.removePoint(b0);
      e.removePoint(b2);
      assertEquals(1, e.pointCount());
      assertTrue(e.hitTest(57.5, 57.5));

      e.setClosed(true);
      ClosedPolyline copy = (ClosedPolyline) roundTrip(e, new ClosedPolyline());
      assertTrue(copy.isClosed());
      assertEquals(1, copy.pointCount());
      assertEquals(100, copy.getBend(0).getY());
   }

   @Test
   void closedFlagDashesThePathAndUnknownVersionIsRefused() {
      ClosedPolyline e = (ClosedPolyline) edge(new ClosedPolyline());
      e.appendBend(100, 100);
      e.setClosed(true);
      int moves = 0;
      for (PathIterator it = e.getPath().getPathIterator(null); !it.isDone(); it.next()) {
         if (it.currentSegment(new double[6]) == PathIterator.SEG_MOVETO) {
            moves++;
         }
      }
      assertTrue(moves > 2);
      assertThrows(app.io.VersionMismatchException.class, () -> new ClosedPolyline().readState(
            new ObjectInputStream(new ByteArrayInputStream(bytesOf((byte) 7)))));
   }

   static byte[] bytesOf(byte version) throws java.io.IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
         out.writeByte(version);
      }
      return bytes.toByteArray();
   }

   @Test
   void splineThroughBendsFollowsInsertAndRemove() throws Exception {
      CurvedPolyline e = (CurvedPolyline) edge(new CurvedPolyline());
      // Without bends the edge is straight.
      assertTrue(e.hitTest(100, 15));
      Bend b = e.appendBend(115, 100);
      // The spline passes through the bend, no longer along the straight line.
      assertTrue(e.hitTest(115, 100));
      assertFalse(e.hitTest(115, 15));
      assertEquals(1, e.segmentIndexAt(15, 15));
      // A hit on the last leg (segment 2) adds the bend at the end, one on segment 1 before point 0.
      Bend last = e.insertAt(215, 15);
      Bend added = e.insertAt(15, 15);
      assertArrayEquals(new Bend[] {added, b, last}, new Bend[] {e.getBend(0), e.getBend(1), e.getBend(2)});
      assertNull(e.insertAt(115, 300));
      e.removePoint(added);
      e.removePoint(last);
      assertEquals(1, e.pointCount());

      CurvedPolyline copy = (CurvedPolyline) roundTrip(e, new CurvedPolyline());
      assertEquals(115, copy.getBend(0).getX());
      assertThrows(app.io.VersionMismatchException.class, () -> new CurvedPolyline().readState(
            new ObjectInputStream(new ByteArrayInputStream(bytesOf((byte) 1)))));
   }

   @Test
   void curveAndControlPolygonFollowThePoints() throws Exception {
      TensionCurve e = (TensionCurve) edge(new TensionCurve());
      Bend b = e.appendBend(115, 100);
      // The curve goes through the bend but not along the straight legs.
      assertTrue(e.hitTest(115, 100));
      assertFalse(e.hitTest(65, 57.5));
      // Selected (extended), the straight control polygon is tested instead.
      e.getModel().setEdgeSelected(e.getEdge(), true);
      assertTrue(e.hitTest(65, 57.5));
      Rectangle2D r = new Rectangle2D.Double(0, 0, 1, 1);
      e.expandBounds(r);
      assertTrue(r.contains(115, 99.5));
      assertTrue(e.touches(new Rectangle2D.Double(110, 95, 10, 10)));

      // Leg 1 (last bend to target): the new bend goes at the end; leg 0 (source to first bend):
      // before point 0; a miss adds nothing.
      Bend last = e.insertAt(165, 57.5);
      Bend added = e.insertAt(65, 57.5);
      assertArrayEquals(new Bend[] {added, b, last}, new Bend[] {e.getBend(0), e.getBend(1), e.getBend(2)});
      assertNull(e.insertAt(0, 300));
      e.removePoint(b);
      e.removePoint(last);
      assertSame(added, e.getBend(0));

      TensionCurve copy = (TensionCurve) roundTrip(e, new TensionCurve());
      assertEquals(1, copy.pointCount());
      assertEquals(57.5, copy.getBend(0).getY());
   }
}
