package app.table;

import java.awt.Graphics2D;

/**
 * Forwards both paint calls, with their side argument unchanged, to the wrapped painter.
 */
final class PainterAdapter implements Painter {
  private final GraphPainter painter;
  
  private PainterAdapter(GraphPainter painter) {
    this.painter = painter;
  }

  public void paintEdge(Graphics2D g, int side, EdgeInfo e) {
    painter.paintEdge(g, side, e);
  }

  public void paintNode(Graphics2D g, int side, NodeBounds b) {
    painter.paintNode(g, side, b);
  }
}
