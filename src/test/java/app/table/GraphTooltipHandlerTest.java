package app.table;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node2;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class GraphTooltipHandlerTest {
   static String tipAt(GraphTooltipHandler handler, GraphSource view, int x, int y) {
      handler.mouseMoved(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0L, 0, x, y, 0, false));
      return view.getToolTipText();
   }

   @Test
   void tipOfTheItemUnderTheMouse() {
      GraphModel g = new GraphModel();
      Node2 s = g.createNode();
      Node2 t = g.createNode();
      g.getNodeBounds(s).setFrame(0, 0, 30, 30);
      g.getNodeBounds(t).setFrame(200, 0, 30, 30);
      g.getNodeBounds(s).getLabel().setTip("node tip");
      g.getNodeBounds(t).getLabel().setTip("target tip");
      LabelItem extra = new LabelItem("x");
      extra.setTip("label tip");
      extra.placement = 1;
      extra.setAnchor(0, 100);
      g.getNodeBounds(s).addLabel(extra);
      g.getEdgeInfo(g.createEdge(s, t)).addLabel(new PortItem("e", "edge tip"));
      GraphSource view = new GraphSource(g);
      view.setSize(300, 200);
      GraphTooltipHandler handler = new GraphTooltipHandler();
      handler.activate(view);

      assertEquals("node tip", tipAt(handler, view, 15, 15));
      assertEquals("edge tip", tipAt(handler, view, 60, 15));
      // Label tips are off by default; the extra label lies outside every node.
      assertNull(tipAt(handler, view, 5, 108));
      handler.setLabelTipEnabled(true);
      assertEquals("label tip", tipAt(handler, view, 5, 108));
      // Edge-label tips (ports) are off by default too; the edge's own tip comes from its first label.
      handler.setEdgeTipEnabled(false);
      assertNull(tipAt(handler, view, 60, 15));
      handler.setPortTipEnabled(true);
      assertEquals("edge tip", tipAt(handler, view, 115, 15));
      // Switched off: no tip, even where the node's first label lies.
      handler.setNodeTipEnabled(false);
      handler.setLabelTipEnabled(false);
      assertNull(tipAt(handler, view, 15, 15));
      // Group tips: at an edge's end, the tip of the node there; elsewhere none.
      handler.setGroupTipEnabled(true);
      assertEquals("target tip", tipAt(handler, view, 217, 13));
      assertEquals("node tip", tipAt(handler, view, 15, 15));
      assertNull(tipAt(handler, view, 225, 25));
   }
}
