/*
 * Base for animated route steps. It holds the segments and link points to animate; each advance
 * steps the animation settings and then copies six current values into the path overlay.
 * Subclasses create and register that overlay. dispose tells the observer, removes the overlay
 * from the model and clears the field.
 */
package app.table;

abstract class RouteStepBase extends AbstractStep
{
	final app.util.Segment startSource, endSource;
	final app.util.AnimatedPoint startLink, endLink;
	final app.util.Animation settings;
	final CanvasComponent view;
	final GraphModel router;
	final OverlayObserver pathFinder;
	RouteOverlay path;
	boolean active;
	GraphSource selection;

	RouteStepBase(CanvasComponent view, GraphModel router,
				  app.util.Segment start, app.util.Segment end,
				  app.util.AnimatedPoint startLink, app.util.AnimatedPoint endLink,
				  app.util.Animation settings,
				  StepListener listener, long sequence,
				  OverlayObserver pathFinder, GraphSource selection)
	{
		super(listener, sequence);
		this.view = view;
		this.router = router;
		this.startSource = start;
		this.endSource = end;
		this.startLink = startLink;
		// The end link is wrapped in a RelativePoint tied to this step, while the start link is
		// stored as given.
		this.endLink = new RelativePoint(this, endLink);
		this.settings = settings;

		this.pathFinder = pathFinder;

		this.active = true;

		this.selection = selection;
	}

	public void advance(double timeStep)
	{
		settings.step(timeStep);
		// Expects a subclass to have created path before the first advance, since the overlay is
		// written directly.
		fillValues(path);
	}

	public void dispose()
	{
		if(pathFinder != null)
		{
			pathFinder.overlayRemoved(path);
		}
		router.removeOverlay(path);
		path = null;
		super.dispose();
	}

	/**
	 * Copies the current animated values into the overlay.
	 */
	void fillValues(RouteOverlay container)
	{
		// Slot layout: 0 is the start value, 1 the end value, 2 and 3 the start link x and y, 4
		// and 5 the end link x and y.
		RouteOverlay.values(container)[0] = startSource.value();
		RouteOverlay.values(container)[1] = endSource.value();
		RouteOverlay.values(container)[2] = startLink.x();
		RouteOverlay.values(container)[3] = startLink.y();
		RouteOverlay.values(container)[4] = endLink.x();
		RouteOverlay.values(container)[5] = endLink.y();
	}

}
