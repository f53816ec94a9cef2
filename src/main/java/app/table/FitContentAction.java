/*
 * Swing action that, on one click, saves the controller's zoom and view point and fits the view,
 * and on the next click restores what was saved. It listens to the controller's property changes,
 * so any outside Zoom, ViewPoint or Bounds change drops the saved state and makes the next click
 * fit again.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * <code>FitContentAction</code> toggles between fitting the content into the visible area
 * and restoring the previous zoom level and view point.
 */
class FitContentAction extends AbstractAction implements PropertyChangeListener {

   private final NavigationComponent owner;

   private Point2D savedViewPoint;
   private double savedZoom;
   /**
    * True while a saved zoom and view point are waiting to be restored.
    */
   private boolean pending;
   private boolean animate;
   /**
    * Set during actionPerformed so that property changes caused by this action's own fit or
    * restore do not clear pending.
    */
   private boolean updating;

   /**
    * Constructs the <code>FitContentAction</code>.
    */
   public FitContentAction(NavigationComponent owner, Icon button) {
      super();
      this.owner = owner;
      if (button != null) {
         putValue(Action.SMALL_ICON, button);
      }
      putValue(Action.SHORT_DESCRIPTION, "Toggle Fit Content");
      owner.controller.getEventSource().addPropertyChangeListener(this);
   }

   public void actionPerformed(ActionEvent ae) {
      updating = true;
      // The client property is read on every click; when it is absent, the previous animate value,
      // false at first, is kept. A value whose text is True in any letter case enables animation,
      // and any other value disables it.
      Object animateFit = owner.getClientProperty("NavigationComponent.AnimateFitContent");
      if (animateFit != null) {
         animate = "True".equalsIgnoreCase(String.valueOf(animateFit));
      }
      if (pending) {
         owner.controller.restoreView(savedZoom, new Point2D.Double(savedViewPoint.getX(), savedViewPoint.getY()), animate);
         pending = false;
         owner.controller.refresh();
      } else {
         pending = true;
         savedZoom = owner.controller.getZoom();
         savedViewPoint = owner.controller.getViewPoint();
         owner.controller.fit(animate);
         owner.controller.refresh();
      }
      updating = false;
   }

   public void propertyChange(PropertyChangeEvent evt) {
      if (("Zoom".equals(evt.getPropertyName()) || "ViewPoint".equals(evt.getPropertyName()) || "Bounds".equals(evt.getPropertyName()))
            && !updating) {
         pending = false;
      }
   }
}
