/*
 * Draws a dashed line between the scaled to and from points of the wrapper's current sweep, and
 * reports a box around that line padded by five pixels on each side. Both methods read the sweep
 * again on each call, so they follow later changes to the wrapper.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class EdgeLinePainter implements HandleCreator {
   private final double dx;
   private final double dy;
   private final ProgressWrapper wrapper;

   EdgeLinePainter(ProgressWrapper wrapper, double dx, double dy) {
      this.wrapper = wrapper;
      this.dx = dx;
      this.dy = dy;
   }

   public void paint(Graphics2D graphics) {
      double endX = SweepEvent2.from(ProgressWrapper.sweep(this.wrapper)).scaleX(this.dx);
      double endY = SweepEvent2.from(ProgressWrapper.sweep(this.wrapper)).scaleY(this.dy);
      // The stroke is set to solid afterwards, not back to whatever stroke the caller had set.
      graphics.setStroke(Strokes.dashed);
      graphics.draw(new Line2D.Double(SweepEvent2.to(ProgressWrapper.sweep(this.wrapper)).scaleX(this.dx), SweepEvent2.to(ProgressWrapper.sweep(this.wrapper)).scaleY(this.dy), endX, endY));
      graphics.setStroke(Strokes.solid);
   }

   public Rectangle getBounds() {
      double endX = SweepEvent2.from(ProgressWrapper.sweep(this.wrapper)).scaleX(this.dx);
      double endY = SweepEvent2.from(ProgressWrapper.sweep(this.wrapper)).scaleY(this.dy);
      Rectangle2D area = new Rectangle2D.Double(endX, endY, 0.0D, 0.0D);
      area.add(SweepEvent2.to(ProgressWrapper.sweep(this.wrapper)).scaleX(this.dx), SweepEvent2.to(ProgressWrapper.sweep(this.wrapper)).scaleY(this.dy));
      Rectangle bounds = area.getBounds();
      // Example: from (10,20) and to (30,5) give the area (10,5,20,15); growing it by 5 on each
      // side yields (5,0,30,25).
      bounds.grow(5, 5);
      return bounds;
   }
}
