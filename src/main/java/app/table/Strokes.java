/*
 * Two shared snap-guide strokes, both one unit wide: one dashed with four-on, four-off dashes, one
 * solid.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Stroke;

/** Strokes of the snap guides. */
final class Strokes {
   static final Stroke dashed = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 4f}, 0f);
   static final Stroke solid = new BasicStroke(1f);

   private Strokes() {}
}
