package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node2;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class OrthogonalEdgeEditModeTest {
   static MouseEvent mouse(GraphSource view, int id, int x, int y, int modifiers) {
      return new MouseEvent(view, id, 0L, modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
   }

   /** Source centred at (20,20), target at (220,220), bends (20,100) and (220,100). */
   static GraphSource view(GraphModel g) {
      GraphSource view = new GraphSource(g);
      view.setSize(400, 300);
      Node2 s = g.createNode();
      Node2 t = g.createNode();
      g.getNodeBounds(s).setFrame(0, 0, 40, 40);
      g.getNodeBounds(t).setFrame(200, 200, 40, 40);
      EdgeInfo e = g.getEdgeInfo(g.createEdge(s, t));
      e.appendBend(20, 100);
      e.appendBend(220, 100);
      return view;
   }

   @Test
   void draggingASegmentMovesItAndKeepsTheEdgeOrthogonal() {
      GraphModel g = new GraphModel();
      GraphSource view = view(g);
      EdgeInfo e = g.getEdgeInfo(g.edges().edge());
      OrthogonalEdgeEditMode mode = new OrthogonalEdgeEditMode();
      mode.activate(view);
      mode.mousePressed(mouse(view, MouseEvent.MOUSE_PRESSED, 120, 100, 0));
      assertTrue(mode.isActive());
      assertSame(e, mode.getActivePath());
      mode.mouseDragged(mouse(view, MouseEvent.MOUSE_DRAGGED, 121, 130, 0));
      mode.mouseReleased(mouse(view, MouseEvent.MOUSE_RELEASED, 121, 140, 0));
      assertFalse(mode.isActive());

      assertEquals(2, e.getBendCount());
      // The snap keeps x: only the segment's y follows the mouse.
      assertEquals(new app.geom.Point(20, 140), e.getBend(0).getLocation());
      assertEquals(new app.geom.Point(220, 140), e.getBend(1).getLocation());
      assertOrthogonal(e);
   }

   @Test
   void draggedSegmentSnapsToANodeSideOrAGapMiddleAndShowsTheGuide() {
      GraphModel g = new GraphModel();
      GraphSource view = view(g);
      EdgeInfo e = g.getEdgeInfo(g.edges().edge());
      // Two nodes right of the segment (20..220 at y=100): n's top at y=130, the gap's middle at 85.
      g.getNodeBounds(g.createNode()).setFrame(250, 0, 40, 40);
      g.getNodeBounds(g.createNode()).setFrame(250, 130, 40, 40);
      OrthogonalEdgeEditMode mode = new OrthogonalEdgeEditMode();
      mode.activate(view);
      mode.mousePressed(mouse(view, MouseEvent.MOUSE_PRESSED, 120, 100, 0));
      assertTrue(mode.isEditing());
      // The segment moves only in y, so the snap keeps x at the press point.
      assertEquals(new app.geom.Point(120, 130), mode.getHandler().snap(new app.geom.Point(150, 128)));
      mode.mouseDragged(mouse(view, MouseEvent.MOUSE_DRAGGED, 121, 128, 0));
      assertEquals(130, e.getBend(0).getY());
      assertTrue(g.overlays().hasNext(), "the guide is shown");
      mode.mouseDragged(mouse(view, MouseEvent.MOUSE_DRAGGED, 121, 87, 0));
      mode.mouseReleased(mouse(view, MouseEvent.MOUSE_RELEASED, 121, 87, 0));
      assertEquals(new app.geom.Point(20, 85), e.getBend(0).getLocation());
      assertEquals(new app.geom.Point(220, 85), e.getBend(1).getLocation());
      assertFalse(g.overlays().hasNext(), "the guides are gone after the release");
      assertFalse(mode.isEditing());
   }

   static EdgeInfo drag(int x, int y, int toX, int toY, int modifiers) {
      GraphModel g = new GraphModel();
      GraphSource view = view(g);
      OrthogonalEdgeEditMode mode = new OrthogonalEdgeEditMode();
      mode.activate(view);
      mode.mousePressed(mouse(view, MouseEvent.MOUSE_PRESSED, x, y, modifiers));
      mode.mouseDragged(mouse(view, MouseEvent.MOUSE_DRAGGED, toX, toY, modifiers));
      mode.mouseReleased(mouse(view, MouseEvent.MOUSE_RELEASED, toX, toY, modifiers));
      return g.getEdgeInfo(g.edges().edge());
   }

   static void assertBends(EdgeInfo e, double... xy) {
      assertEquals(xy.length / 2, e.getBendCount());
      for (int i = 0; i < xy.length; i += 2) {
         assertEquals(new app.geom.Point(xy[i], xy[i + 1]), e.getBend(i / 2).getLocation());
      }
      assertOrthogonal(e);
   }

   @Test
   void newBendsGoBetweenTheDraggedSegmentsEnds() {
      // The first segment dragged right: two bends inserted before the first bend, whose corner
      // moves with the segment.
      assertBends(drag(20, 60, 60, 60, 0), 20, 60, 60, 60, 60, 100, 220, 100);
      // Shift-drag of the inner segment down: two bends inserted before its end bend.
      assertBends(drag(120, 100, 120, 140, InputEvent.SHIFT_DOWN_MASK), 20, 140, 120, 140, 120, 100, 220, 100);

      // tidyPath: a diagonal leg between two bends gets its corner between them.
      GraphModel g = new GraphModel();
      view(g);
      EdgeInfo e = g.getEdgeInfo(g.edges().edge());
      e.getBend(0).setLocation(100, 75);
      e.getBend(1).setLocation(200, 100);
      OrthogonalEdgeEditMode.tidyPath(e);
      assertBends(e, 100, 20, 100, 100, 220, 100);
   }

   static void assertOrthogonal(EdgeInfo e) {
      java.awt.geom.Point2D last = e.getSourcePoint();
      for (int i = 0; i <= e.getBendCount(); i++) {
         java.awt.geom.Point2D p = i < e.getBendCount() ? e.getBend(i).getLocation() : e.getTargetPoint();
         assertTrue(p.getX() == last.getX() || p.getY() == last.getY(), "leg " + i + " is diagonal");
         last = p;
      }
   }

   @Test
   void straightEdgeGetsBendsThroughTheMouseAndPathsAreTidied() {
      GraphModel g = new GraphModel();
      Node2 s = g.createNode();
      Node2 t = g.createNode();
      g.getNodeBounds(t).setFrame(200, 0, 30, 30);
      GraphSource view = new GraphSource(g);
      view.setSize(400, 300);
      Edge edge = g.createEdge(s, t);
      OrthogonalEdgeEditMode mode = new OrthogonalEdgeEditMode();
      mode.setHandleVisible(false);
      mode.activate(view);
      // A press on a straight edge adds four bends around the mouse; the middle leg is dragged.
      mode.mousePressed(mouse(view, MouseEvent.MOUSE_PRESSED, 100, 15, 0));
      mode.mouseReleased(mouse(view, MouseEvent.MOUSE_RELEASED, 100, 60, 0));
      EdgeInfo e = g.getEdgeInfo(edge);
      assertEquals(4, e.getBendCount());
      assertEquals(60, e.getBend(1).getY());
      assertEquals(60, e.getBend(2).getY());
      assertOrthogonal(e);

      // tidyPath: a diagonal single bend becomes two axis-parallel corners.
      while (e.getBendCount() > 0) {
         e.removeBend(e.firstBend());
      }
      e.appendBend(100, 60);
      OrthogonalEdgeEditMode.tidyPath(e);
      assertOrthogonal(e);
      // A press on nothing starts no drag.
      mode.mousePressed(mouse(view, MouseEvent.MOUSE_PRESSED, 300, 250, 0));
      assertNull(mode.getActivePath());
      assertFalse(mode.isActive());
   }
}
