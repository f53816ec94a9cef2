package app.layout.node;

import java.awt.geom.AffineTransform;

/** Owner of {@link OrderComparator}: the child order key and the orientation of the layout. */
class TreeLayouter {
  /** Int per node: the order of a child among its siblings. */
  static final Object ORDER_KEY = "app.layout.node.TreeLayouter.ORDER_KEY";

  /** Orientation transform from layout to drawing coordinates. */
  AffineTransform frame = new AffineTransform();
}
