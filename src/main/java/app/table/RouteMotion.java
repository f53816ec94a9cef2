/*
 * Bundles a route step's start and end segments and its start and end link points with an
 * animation. Static accessors read the four values, and stepping is passed to the wrapped
 * animation.
 */
package app.table;

import app.util.AnimatedPoint;
import app.util.Segment;

/** The animated values of a route step: two segment values and two link points, stepped together. */
class RouteMotion implements app.util.Animation {
   private final Segment start;
   private final Segment end;
   private final AnimatedPoint startLink;
   private final AnimatedPoint endLink;
   private final app.util.Animation animation;

   RouteMotion(Segment start, Segment end, AnimatedPoint startLink, AnimatedPoint endLink, app.util.Animation animation) {
      this.start = start;
      this.end = end;
      this.startLink = startLink;
      this.endLink = endLink;
      this.animation = animation;
   }

   static Segment startOf(RouteMotion m) { return m.start; }

   static Segment endOf(RouteMotion m) { return m.end; }

   static AnimatedPoint startLinkOf(RouteMotion m) { return m.startLink; }

   static AnimatedPoint endLinkOf(RouteMotion m) { return m.endLink; }

   /**
    * Only the wrapped animation is stepped; this class never changes the four values it holds.
    */
   public void step(double time) {
      animation.step(time);
   }
}
