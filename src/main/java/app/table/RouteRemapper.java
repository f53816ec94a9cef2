package app.table;

import b.base.Edge;
import b.base.Node;
import java.util.Collection;

/**
 * Keeps two-way node and edge correspondences between graph and the copy built in target.
 */
final class RouteRemapper
{
	final GraphView graph;
	final b.util.CopyCallback store;
	final GraphView target;

	private final LookupMap edgeForward;
	private final LookupMap nodeBackward;
	private final LookupMap edgeBackward;
	private final LookupMap nodeForward;

	RouteRemapper(GraphView graph, b.util.CopyCallback handler, GraphView target)
	{
		this.graph = graph;
		this.store = handler;
		this.target = target;
		edgeForward = new LookupMap();
		nodeBackward = new LookupMap();
		edgeBackward = new LookupMap();
		nodeForward = new LookupMap();
	}

	Node mapNode(Node node)
	{
		return (Node) nodeForward.get(node);
	}

	Node mapNodeBack(Node node)
	{
		return (Node) nodeBackward.get(node);
	}

	Edge mapEdgeBack(Edge edge)
	{
		return (Edge) edgeBackward.get(edge);
	}

	Edge mapEdge(Edge edge)
	{
		return (Edge) edgeForward.get(edge);
	}

	void rebuild(Collection entities, Collection attributes)
	{
		// Each rebuild uses a fresh callback tied to this remapper to copy the given nodes and
		// edges into target.
		b.util.GraphCopier superGraph = new b.util.GraphCopier(createStore());
		superGraph.copy(graph, b.util.Cursors.nodesOf(entities),
				b.util.Cursors.edgesOf(attributes), target);
	}

	void clear()
	{
		// All four maps are cleared together so forward and backward lookups stay consistent.
		edgeForward.clear();
		nodeBackward.clear();
		edgeBackward.clear();
		nodeForward.clear();
	}

	void linkNodes(Node key, Node value)
	{
		// Argument order matters: mapNode(value) returns key, and mapNodeBack(key) returns value.
		nodeBackward.put(key, value);
		nodeForward.put(value, key);
	}

	void linkEdges(Edge handler, Edge entity)
	{
		// Here mapEdge(handler) returns entity, and mapEdgeBack(entity) returns handler.
		edgeForward.put(handler, entity);
		edgeBackward.put(entity, handler);
	}

	b.util.CopyCallback createStore()
	{
		return new RemapCallback(this);
	}
}
