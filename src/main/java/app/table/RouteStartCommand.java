/*
 * Command that stores the owner's node at its index as the start node when it is built, and fills
 * its items with one StartItem.
 */
package app.table;

import app.graph.Node2;
import app.graphtree.HierarchyManager;

class RouteStartCommand extends CommandBase
{
	private final Node2 startNode;

	RouteStartCommand(GraphModel router, HierarchyManager hierarchy, int sequence)
	{
		super(router, hierarchy, sequence);
		this.startNode = owner.nodeAt(index);
	}

	void fillItems()
	{
		items.add(new StartItem(this, null));
	}

	static Node2 getStart(RouteStartCommand command)
	{
		return command.startNode;
	}
}
