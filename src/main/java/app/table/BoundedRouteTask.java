/*
 * Animated route step whose compute snapshots the view area plus a margin and wraps the snapshot
 * in a RouteOverlay. It then writes the current animated values into the overlay, registers it
 * with the graph model and tells the optional observer, in that order. Only after that does it
 * hand over to the base step's compute.
 */
package app.table;

import java.awt.Rectangle;

class BoundedRouteTask extends RouteStepBase
{
	BoundedRouteTask(CanvasComponent routerView, GraphModel routerGraph, RouteMotion attrs,
							  StepListener listener, long seed,
							  OverlayObserver pathFinder, GraphSource selection)
	{
		this(routerView, routerGraph, RouteMotion.startOf(attrs), RouteMotion.endOf(attrs),
				RouteMotion.startLinkOf(attrs), RouteMotion.endLinkOf(attrs),
				attrs, listener, seed, pathFinder, selection);
	}

	BoundedRouteTask(CanvasComponent routerView, GraphModel routerGraph,
							  app.util.Segment start, app.util.Segment end,
							  app.util.AnimatedPoint startLink, app.util.AnimatedPoint endLink,
							  app.util.Animation settings,
							  StepListener listener, long sequence,
							  OverlayObserver pathFinder, GraphSource selection)
	{
		super(routerView, routerGraph, start, end, startLink, endLink, settings, listener,
				sequence, pathFinder, selection);
	}

	public void compute()
	{
		Rectangle bounds = new Rectangle(view.getBounds());
		// Grow moves each edge outward by 10 pixels, so a 100x50 view at (0,0) becomes a 120x70
		// region starting at (-10,-10).
		bounds.grow(10, 10);
		Snapshot graphics = ImageUtils.createSnapshotWithView(view, bounds, selection);
		path = new RouteOverlay(graphics);
		fillValues(path);
		router.addOverlay(path);
		if(pathFinder != null)
		{
			pathFinder.overlayAdded(path);
		}
		super.compute();
	}
}
