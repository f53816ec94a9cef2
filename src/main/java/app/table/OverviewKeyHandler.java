/*
 * Keyboard navigation for the overview panel, active only while its navigation client property is
 * Boolean.TRUE. Arrow keys scroll the viewport by half its visible extent, and the numeric keypad
 * plus and minus keys zoom by a factor of 1.25. Typed and released key events are ignored.
 */
package app.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

/**
 * Support for keyboard operations on the overview component.
 * <p>
 * The handler is enabled when a certain client property of the component
 * has been set.
 * </p>
 */
class OverviewKeyHandler implements KeyListener {
  private final OverviewPanel panel;
  private static final long KEY = BitMixer.range(-3441898697792325980L, -3814535709252949269L, null).advance(144289437167749L);
  
  OverviewKeyHandler(OverviewPanel panel) {
    this.panel = panel;
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    long key = KEY ^ 0x29b5d12b1e99L;
    // A missing property or any value other than Boolean.TRUE leaves the key without effect.
    if (!Boolean.TRUE.equals(panel.getClientProperty("Overview.AllowKeyboardNavigation"))) {
      return;
    }
    Point2D center;
    switch (e.getKeyCode()) {
      case KeyEvent.VK_LEFT:
        center = panel.viewport.getCenter();
        // The step is half the view width divided by the zoom, which turns view pixels into world
        // units. Example: width 800 at zoom 2 moves the center 200 units left while y stays
        // unchanged. The up and down cases do the same with the height.
        panel.scrollTo(center.getX() - (panel.viewport.getViewSize().getWidth() * .5 / panel.viewport.getZoom()), center.getY(), .5d);
        break;
      case KeyEvent.VK_RIGHT:
        center = panel.viewport.getCenter();
        panel.scrollTo(center.getX() + (panel.viewport.getViewSize().getWidth() * .5 / panel.viewport.getZoom()), center.getY(), .5d);
        break;
      case KeyEvent.VK_UP:
        center = panel.viewport.getCenter();
        panel.scrollTo(center.getX(), center.getY() - (panel.viewport.getViewSize().getHeight() * .5 / panel.viewport.getZoom()), .5d);
        break;
      case KeyEvent.VK_DOWN:
        center = panel.viewport.getCenter();
        panel.scrollTo(center.getX(), center.getY() + (panel.viewport.getViewSize().getHeight() * .5 / panel.viewport.getZoom()), .5d);
        break;
      case KeyEvent.VK_ADD:
        // Zoom in multiplies by 1.25 and zoom out divides by it, so one press of each restores the
        // zoom apart from rounding. The viewport is refreshed after every zoom change.
        panel.viewport.setZoom(panel.viewport.getZoom() * 1.25);
        panel.viewport.refresh();
        break;
      case KeyEvent.VK_SUBTRACT:
        panel.viewport.setZoom(panel.viewport.getZoom() / 1.25);    
        panel.viewport.refresh();
        break;
    }
  }
}
