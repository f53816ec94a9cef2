/*
 * Adapts painting to one of two delegates: a HandleCreator for paint, or a GraphPainter for node
 * and edge painting. Each instance holds only one delegate and leaves the other null. Callers must
 * therefore use only the methods matching the constructor that built the instance. The
 * GraphPainter constructor is private, so only this class can create that form.
 */
package app.table;

import java.awt.Graphics2D;

final class PainterAdapter implements Painter, ViewPainter {
  private final GraphPainter painter;
  private final HandleCreator handle;
  
  private PainterAdapter(GraphPainter painter) {
    this.painter = painter;
    this.handle = null;
  }

  /** Adapts a drawable to a view painter (ImageUtils.toComponent). */
  PainterAdapter(HandleCreator handle) {
    this.painter = null;
    this.handle = handle;
  }

  public void paint(Graphics2D g) {
    handle.paint(g);
  }

  public void paintEdge(Graphics2D g, int side, EdgeInfo e) {
    painter.paintEdge(g, side, e);
  }

  public void paintNode(Graphics2D g, int side, NodeBounds b) {
    painter.paintNode(g, side, b);
  }
}
