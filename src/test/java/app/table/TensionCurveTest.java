package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;
import org.junit.jupiter.api.Test;

class TensionCurveTest {
   @Test
   void curveAndControlPolygonFollowThePoints() throws Exception {
      TensionCurve e = (TensionCurve) ClosedPolylineTest.edge(new TensionCurve());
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

      // Leg 0 (source to first bend): the new bend goes after point 0; a miss adds nothing.
      Bend added = e.insertAt(65, 57.5);
      assertSame(b, e.getBend(0));
      assertSame(added, e.getBend(1));
      assertNull(e.insertAt(0, 300));
      e.removePoint(b);
      assertSame(added, e.getBend(0));

      TensionCurve copy = (TensionCurve) ClosedPolylineTest.roundTrip(e, new TensionCurve());
      assertEquals(1, copy.pointCount());
      assertEquals(57.5, copy.getBend(0).getY());
   }
}
