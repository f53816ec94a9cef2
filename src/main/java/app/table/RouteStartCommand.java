package app.table;

import b.base.Node;
import app.graphtree.HierarchyManager;

class RouteStartCommand extends CommandBase
{
	private final Node startNode;

	RouteStartCommand(GraphView router, HierarchyManager hierarchy, int sequence)
	{
		super(router, hierarchy, sequence);
		// Resolved once here; getStart returns this captured node instead of looking it up again.
		this.startNode = owner.nodeAt(index);
	}

	void fillItems()
	{
		items.add(new StartItem(this, null));
	}

	static Node getStart(RouteStartCommand command)
	{
		return command.startNode;
	}
}
