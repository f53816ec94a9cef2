package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node2;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.jupiter.api.Test;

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

      // Mode 0 inserts before the reference; the path follows the new point.
      Bend b0 = e.addPoint(50, 20, b1, 0);
      assertSame(b0, e.getBend(0));
      assertSame(b1, e.getBend(1));
      assertFalse(e.hitTest(57.5, 57.5));
      e.removePoint(b0);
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
}
