package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import org.junit.jupiter.api.Test;

class CurvedPolylineTest {
   @Test
   void splineThroughBendsFollowsInsertAndRemove() throws Exception {
      CurvedPolyline e = (CurvedPolyline) ClosedPolylineTest.edge(new CurvedPolyline());
      // Without bends the edge is straight.
      assertTrue(e.hitTest(100, 15));
      Bend b = e.appendBend(115, 100);
      // The spline passes through the bend, no longer along the straight line.
      assertTrue(e.hitTest(115, 100));
      assertFalse(e.hitTest(115, 15));
      assertEquals(1, e.segmentIndexAt(15, 15));
      // A hit on segment 1 puts the new bend after point 0.
      Bend added = e.insertAt(15, 15);
      assertSame(b, e.getBend(0));
      assertSame(added, e.getBend(1));
      assertNull(e.insertAt(115, 300));
      e.removePoint(added);
      assertEquals(1, e.pointCount());

      CurvedPolyline copy = (CurvedPolyline) ClosedPolylineTest.roundTrip(e, new CurvedPolyline());
      assertEquals(115, copy.getBend(0).getX());
      assertThrows(app.io.VersionMismatchException.class, () -> new CurvedPolyline().readState(
            new ObjectInputStream(new ByteArrayInputStream(ClosedPolylineTest.bytesOf((byte) 1)))));
   }
}
