package app.table;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EdgeToolTest {
   @Test
   void bendsCreatedMovedRemoved() {
      EdgeInfo e = ClosedPolylineTest.edge(new ClosedPolyline());
      NodeList points = e.points;
      EdgeTool tool = new EdgeTool();
      // Mode 1 inserts before the reference (at the end for none), mode 0 after it.
      Bend a = tool.createAndLink(e, points, 50, 60, null, 1);
      Bend c = tool.createAndLink(e, points, 150, 60, a, 0);
      Bend b = tool.createAndLink(e, points, 100, 15, c, 1);
      assertArrayEquals(new Bend[] {a, b, c}, new Bend[] {e.getBend(0), e.getBend(1), e.getBend(2)});
      assertTrue(e.isDirty());
      assertEquals(100, b.getX());

      // Moving: unlink b and link it again at the front.
      assertSame(b, tool.removeNode(e, points, b));
      tool.linkNode(e, points, b, a, 1);
      assertArrayEquals(new Bend[] {b, a, c}, new Bend[] {e.getBend(0), e.getBend(1), e.getBend(2)});

      // Segment 2 (b to a) inserts before node 1 (a); the last leg (c to the target) adds an end
      // point.
      e.rebuild();
      Bend d = tool.addNodeAt(e, points, 75, 37.5);
      assertSame(d, e.getBend(1));
      Bend f = tool.addNodeAt(e, points, 182.5, 37.5);
      assertSame(f, e.getBend(4));
      assertEquals(182.5, f.getX());
      tool.removeNode(e, points, d);
      tool.removeNode(e, points, a);
      tool.removeNode(e, points, f);
      assertArrayEquals(new Bend[] {b, c}, new Bend[] {e.getBend(0), e.getBend(1)});
   }
}
