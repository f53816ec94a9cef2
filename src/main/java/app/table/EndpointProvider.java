/*
 * Supplies the origin and destination node bounds of a two-ended element.
 */
package app.table;

public interface EndpointProvider
{
	public app.geom.NodeBounds getOrigin();

	public app.geom.NodeBounds getDestination();

}
