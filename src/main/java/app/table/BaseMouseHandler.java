package app.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import javax.swing.SwingUtilities;

/**
 * Base of the view modes: receives the mouse events of a GraphSource, converts them to world
 * coordinates and calls mousePressedLeft, mouseDraggedLeft, mouseReleasedLeft, mouseMoved ...
 * A press makes the mode active; uninstall ends that.
 */
public class BaseMouseHandler implements MouseListener, MouseMotionListener {
   protected GraphSource view;
   /** The same view, under the name some modes use. */
   protected GraphSource component;
   protected MouseEvent lastPressEvent;
   protected MouseEvent lastDragEvent;
   protected MouseEvent lastReleaseEvent;
   private boolean active;
   private boolean editing;

   /** Attaches the mode to the view: it then receives the view's mouse events. */
   public void activate(GraphSource view) {
      this.view = view;
      this.component = view;
      view.addMouseListener(this);
      view.addMouseMotionListener(this);
   }

   public GraphModel getGraph() { return view.getGraph(); }

   public GraphModel getView() { return getGraph(); }

   /** Every item at the world point: nodes, edges, bends and labels. */
   public HitCollection hitTest(double x, double y) {
      HitCollection hits = view.find(x, y, 0x37, false);
      postProcess(hits);
      return hits;
   }

   /** Hook for subclasses to filter or reorder hits; keeps them as they are. */
   protected void postProcess(HitCollection hits) {}

   /** True between a press and the uninstall that ends the gesture. */
   public boolean isActive() { return active; }

   /** Marks whether the mode is in the middle of an edit. */
   public void matchesModifierSetting(boolean editing) { this.editing = editing; }

   public boolean isEditing() { return editing; }

   /** True if the event has the shift modifier, which asks for new bends. */
   protected boolean isModifierPressed(MouseEvent e) {
      return e != null && e.isShiftDown();
   }

   /** World x of a gesture; the plain view has no grid, so it stays as it is. */
   protected double offsetX(double x) { return x; }

   protected double offsetY(double y) { return y; }

   /** Ends the current gesture. */
   public void uninstall() { active = false; }

   public void mouseMoved(double x, double y) {}

   public void mousePressedLeft(double x, double y) {}

   public void mousePressedRight(double x, double y) {}

   public void mouseDraggedLeft(double x, double y) {}

   public void mouseReleasedLeft(double x, double y) {}

   public void mouseReleasedRight(double x, double y) {}

   public void mousePressed(MouseEvent e) {
      lastPressEvent = e;
      active = true;
      if (SwingUtilities.isRightMouseButton(e)) {
         mousePressedRight(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
      } else {
         mousePressedLeft(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
      }
   }

   public void mouseDragged(MouseEvent e) {
      lastDragEvent = e;
      mouseDraggedLeft(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
   }

   public void mouseReleased(MouseEvent e) {
      lastReleaseEvent = e;
      if (SwingUtilities.isRightMouseButton(e)) {
         mouseReleasedRight(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
      } else {
         mouseReleasedLeft(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
      }
   }

   public void mouseMoved(MouseEvent e) {
      mouseMoved(view.toWorldX(e.getX()), view.toWorldY(e.getY()));
   }

   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}
}
