package app.table;

import java.awt.Graphics2D;
import javax.swing.JComponent;

/** Canvas of a view that paints a graph model; the source of route snapshots. */
class CanvasComponent extends JComponent implements ViewPainter {
   private final GraphModel graph;

   CanvasComponent(GraphModel graph) {
      this.graph = graph;
   }

   public void paint(Graphics2D g) {
      new GraphPainter().paint(g, graph);
   }
}
