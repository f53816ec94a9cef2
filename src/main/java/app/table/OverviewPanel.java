package app.table;

import javax.swing.JComponent;

/** Overview of a view: scrolls that view. */
class OverviewPanel extends JComponent {
   final GraphSource viewport;

   OverviewPanel(GraphSource viewport) {
      this.viewport = viewport;
   }

   /** Centres the view on (x, y); the animation time is not used. */
   void scrollTo(double x, double y, double seconds) {
      viewport.setViewPoint(x - viewport.getWidth() / 2.0 / viewport.getZoom(), y - viewport.getHeight() / 2.0 / viewport.getZoom());
      viewport.refresh();
   }
}
