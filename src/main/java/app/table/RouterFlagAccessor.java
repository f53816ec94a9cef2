/*
 * Adapts edge selection in a graph model to the FlagAccessor boolean interface; each item must be
 * an Edge, or the cast throws.
 */
package app.table;

import app.graph.Edge;
import app.util.FlagAccessor;

final class RouterFlagAccessor extends FlagAccessor
{
	private GraphModel router;

	RouterFlagAccessor(GraphModel router)
	{
		this.router = router;
	}

	public void setFlag(Object item, boolean value)
	{
		router.setEdgeSelected((Edge) item, value);
	}

	public boolean getBool(Object item)
	{
		return router.isEdgeSelected((Edge) item);
	}
}
