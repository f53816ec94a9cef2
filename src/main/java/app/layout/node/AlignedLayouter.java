package app.layout.node;

import app.geom.Point;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/** Spaced placer whose edges into subtrees bend at a given {@link Alignment}. */
public class AlignedLayouter extends SpacedLayouter {
  /** Obfuscator guard read by the loops of this package; always false. */
  static boolean stop;

  private final Alignment alignment;

  public AlignedLayouter(final Alignment alignment) {
    this.alignment = alignment;
  }

  public Alignment getAlignment() {
    return alignment;
  }

  /** The point mapped by the orientation transform. */
  static Point transform(final AffineTransform frame, final Point p) {
    final Point2D q = frame.transform(new Point2D.Double(p.x, p.y), null);
    return new Point(q.getX(), q.getY());
  }
}
