/*
 * Records the latest hover point on every mouse move and restarts a one-shot timer using the
 * owner's delay. Its action therefore fires only once the pointer has stayed still for that delay.
 */
package app.table;

import javax.swing.Timer;

class DelayedTipHandler extends BaseMouseHandler {
  private final Timer timer;
  private app.geom.Point hoverPoint;
  private final TooltipOwner owner;
  
  DelayedTipHandler(TooltipOwner owner) {
    this.owner = owner;
    this.timer = new Timer(this.owner.getDelay(), new ActionHandler(this));
    this.timer.setRepeats(false);
  }
  
  public void mouseMoved(double x, double y) {
    super.mouseMoved(x, y);
    hoverPoint = new app.geom.Point(x, y);
    timer.restart();
  }
  
}
