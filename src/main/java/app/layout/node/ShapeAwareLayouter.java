/*
 * Router subclass whose extra behavior depends on its segment being enabled: it then applies a
 * layout context with fixed spacings to each computed node shape, and sets the router disabled
 * while computing shapes excluding the node.
 */
package app.layout.node;

import app.graph.Node2;

class ShapeAwareLayouter extends Router {
  private double horizontalSpacing = 2;
  private double verticalSpacing = 5;
  private final Segment segment;

  private ShapeAwareLayouter(final Segment segment) {
    this.segment = segment;
  }

	protected Chain computeNodeShape(final Node2 node) {
		// invoke default router
		final Chain chain = super.computeNodeShape(node);
		if (Segment.isEnabled(this.segment)) {
			final LayoutContext lc = new LayoutContext(node, layoutGraph);
			// Hint 0 matches NORMAL; the spacings 2 and 5 go with the router's minimal node, edge
			// and layer distances.
			lc.apply(
					chain,
					(byte) 0,
					this.horizontalSpacing,
					this.verticalSpacing,
					getMinimalNodeDistance(),
					getMinimalEdgeDistance(),
					getMinimalLayerDistance()
			);
		}
		return chain;
	}

	protected Chain computeShapeExcludingSelf(final Node2 node) {
		Chain result;
		if (Segment.isEnabled(this.segment)) {
			// disabled while the shape is computed
			super.setEnabled(false);
			result = super.computeShapeExcludingSelf(node);
			super.setEnabled(true);
		} else {
			result = super.computeShapeExcludingSelf(node);
		}
		return result;
	}

}
