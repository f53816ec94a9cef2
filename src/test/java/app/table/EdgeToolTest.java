package app.table;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EdgeToolTest {
   @Test
   void bendsCreatedMovedRemoved() {
      EdgeInfo e = ClosedPolylineTest.edge(new ClosedPolyline());
      NodeList points = e.points;
      EdgeTool tool = new EdgeTool();
      Bend a = tool.createAndLink(e, points, 50, 60, null, 1);
      Bend c = tool.createAndLink(e, points, 150, 60, a, 1);
      Bend b = tool.createAndLink(e, points, 100, 15, c, 0);
      assertArrayEquals(new Bend[] {a, b, c}, new Bend[] {e.getBend(0), e.getBend(1), e.getBend(2)});
      assertTrue(e.isDirty());
      assertEquals(100, b.getX());

      // Moving: unlink b and link it again at the front.
      assertSame(b, tool.removeNode(e, points, b));
      tool.linkNode(e, points, b, a, 0);
      assertArrayEquals(new Bend[] {b, a, c}, new Bend[] {e.getBend(0), e.getBend(1), e.getBend(2)});

      // Segment 2 (b to a) inserts after node 1 (a); a miss inserts nothing.
      e.rebuild();
      Bend d = tool.addNodeAt(e, points, 75, 37.5);
      assertSame(d, e.getBend(2));
      assertEquals(4, e.getBendCount());
      assertNull(tool.addNodeAt(e, points, 75, 200));
      tool.removeNode(e, points, d);
      tool.removeNode(e, points, a);
      assertArrayEquals(new Bend[] {b, c}, new Bend[] {e.getBend(0), e.getBend(1)});
   }
}
