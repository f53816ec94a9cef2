/*
 * Keeps two-way maps between nodes and edges of a source graph and their counterparts in a target
 * graph. rebuild copies the given nodes and edges from graph into target through a GraphCopier,
 * whose callback is a new RemapCallback tied to this remapper. clear empties all four maps at
 * once.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node2;
import java.util.Collection;

final class RouteRemapper
{
	final GraphModel graph;
	final app.util.CopyCallback store;
	final GraphModel target;

	private final LookupMap edgeForward;
	private final LookupMap nodeBackward;
	private final LookupMap edgeBackward;
	private final LookupMap nodeForward;

	RouteRemapper(GraphModel graph, app.util.CopyCallback handler, GraphModel target)
	{
		this.graph = graph;
		this.store = handler;
		this.target = target;
		edgeForward = new LookupMap();
		nodeBackward = new LookupMap();
		edgeBackward = new LookupMap();
		nodeForward = new LookupMap();
	}

	Node2 mapNode(Node2 node)
	{
		return (Node2) nodeForward.get(node);
	}

	Node2 mapNodeBack(Node2 node)
	{
		return (Node2) nodeBackward.get(node);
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
		app.util.GraphCopier superGraph = new app.util.GraphCopier(createStore());
		superGraph.copy(graph, app.util.Cursors.nodesOf(entities),
				app.util.Cursors.edgesOf(attributes), target);
	}

	void clear()
	{
		edgeForward.clear();
		nodeBackward.clear();
		edgeBackward.clear();
		nodeForward.clear();
	}

	/**
	 * The two directions are stored crosswise: after linkNodes(a, b), mapNodeBack(a) gives b and
	 * mapNode(b) gives a. linkEdges does the opposite, so after linkEdges(h, e), mapEdge(h) gives
	 * e and mapEdgeBack(e) gives h.
	 */
	void linkNodes(Node2 key, Node2 value)
	{
		nodeBackward.put(key, value);
		nodeForward.put(value, key);
	}

	void linkEdges(Edge handler, Edge entity)
	{
		edgeForward.put(handler, entity);
		edgeBackward.put(entity, handler);
	}

	app.util.CopyCallback createStore()
	{
		return new RemapCallback(this);
	}
}
