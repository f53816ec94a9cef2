package app.table;

/**
 * Creates node bounds, using the given endpoint factory as context.
 */
public interface NodeFactory
{
	b.model.Bounds create(EndpointFactory context);
}
