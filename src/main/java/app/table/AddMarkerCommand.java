/*
 * Command whose item list is filled with one MarkerItem that refers back to this command.
 */
package app.table;

import app.graphtree.HierarchyManager;

class AddMarkerCommand extends CommandBase
{
	AddMarkerCommand(GraphModel router, HierarchyManager hierarchy, int index)
	{
		super(router, hierarchy, index);
	}

	void fillItems()
	{
		items.add(new MarkerItem(this));
	}

}
