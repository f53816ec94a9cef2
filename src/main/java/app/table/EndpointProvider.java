package app.table;

/**
 * Supplies the bounds of a route's origin and destination nodes.
 */
public interface EndpointProvider
{
	public b.model.NodeBounds getOrigin();

	public b.model.NodeBounds getDestination();

}
