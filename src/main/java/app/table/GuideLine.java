package app.table;

import app.geom.Point;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/** A dragged axis-parallel segment between two attachments that move with the drag. */
public class GuideLine implements HandleCreator {
   private final Attachment a;
   private final Attachment b;

   public GuideLine(Attachment a, Attachment b) {
      this.a = a;
      this.b = b;
   }

   /**
    * Proposes the drag that puts the segment, moved by (dx, dy), onto a parallel obstacle within
    * minDistance whose range it overlaps; NONE otherwise.
    */
   public Adjustment computeAdjustment(Obstacle obs, Point origin, double dx, double dy, double minDistance) {
      boolean vertical = a.getLocation().x == b.getLocation().x;
      if (vertical != (obs.getOrientation() == 1)) {
         return Adjustment.NONE;
      }
      double lo = vertical ? Math.min(a.scaleY(dy), b.scaleY(dy)) : Math.min(a.scaleX(dx), b.scaleX(dx));
      double hi = vertical ? Math.max(a.scaleY(dy), b.scaleY(dy)) : Math.max(a.scaleX(dx), b.scaleX(dx));
      if (hi < obs.getMin() || lo > obs.getMax()) {
         return Adjustment.NONE;
      }
      double delta = vertical ? obs.getLocation().x - a.scaleX(dx) : obs.getLocation().y - a.scaleY(dy);
      if (Math.abs(delta) >= minDistance) {
         return Adjustment.NONE;
      }
      double target = vertical ? origin.x + dx + delta : origin.y + dy + delta;
      return Adjustment.createWithData((minDistance - Math.abs(delta)) * obs.getWeight(), obs, vertical, target, obs.getUserData());
   }

   public void paint(Graphics2D g) {
      g.draw(new Line2D.Double(a.getLocation(), b.getLocation()));
   }
}
