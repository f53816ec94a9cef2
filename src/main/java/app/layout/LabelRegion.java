/*
 * Temporarily installs itself as the container's layouter and keeps the previous one as delegate.
 * doLayout only records whether that delegate accepts the graph. canLayout puts the delegate back
 * and reports the recorded result.
 */
package app.layout;

import layout.Container;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;

class LabelRegion extends LayoutBase {

  boolean enabled = true;
  Layouter delegate;
  Container container;

  LabelRegion(Container container) {
    this.container = container;
    this.delegate = container.getLayout();
    container.setLayout(this);
  }

  public void doLayout(LayoutGraph layoutGraph) {
    // Once false, enabled is never set back to true.
    if (!delegate.canLayout(layoutGraph)) {
      enabled = false;
    }
  }

  public boolean canLayout(LayoutGraph layoutGraph) {
    // puts the original core layouter back into the container
    container.setLayout(delegate);
    return enabled;
  }
}
