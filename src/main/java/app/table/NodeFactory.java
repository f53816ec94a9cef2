/*
 * Builds a Bounds object, using an EndpointFactory as its context.
 */
package app.table;

public interface NodeFactory
{
	app.geom.Bounds create(EndpointFactory context);
}
