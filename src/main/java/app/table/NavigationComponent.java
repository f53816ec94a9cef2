package app.table;

import javax.swing.JComponent;

/** Navigation controls of a view. */
class NavigationComponent extends JComponent {
   final GraphSource controller;

   NavigationComponent(GraphSource controller) {
      this.controller = controller;
   }
}
