/*
 * Swing action that collects the selected nodes of a graph model, creates a new leader node and
 * connects the selected nodes to it. The direction of those edges depends on replaceMode.
 * computeTargets builds the leader and may move it into the parent group most of the nodes share.
 * prepare lays the leader out, and finish makes it the selection. All model changes sit between
 * beginUpdate and endUpdate, and the view is refreshed only when something was selected.
 */
package app.table;

import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.graphtree.HierarchyManager;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;

class RouteAction extends AbstractAction
{
	/**
	 * When true, edges run from each selected node to the leader; when false, they run from the
	 * leader to the node.
	 */
	boolean replaceMode;
	GraphSource selection;

	public RouteAction(GraphSource selection, boolean replaceMode)
	{
		this.selection = selection;
		this.replaceMode = replaceMode;
	}

	public void actionPerformed(ActionEvent ae)
	{
		GraphSource hostView = resolveSelection(ae);
		if(hostView != null)
		{
			applyTo(hostView);
			hostView.getGraph().updateViews();
		}
	}

	public void applyTo(GraphSource sel)
	{
		GraphModel router = sel.getGraph();
		NodeList2 movableNodes = collectMovable(router);

		// With nothing selected, no node is created and no update bracket is opened.
		if(!movableNodes.isEmpty())
		{
			router.beginUpdate();

			// The finally block pairs endUpdate with beginUpdate even when a step throws.
			try
			{
				NodeList2 target = computeTargets(router, movableNodes);
				prepare(router, target, movableNodes);
				finish(router, target, movableNodes);
			} finally
			{
				router.endUpdate();
			}

			sel.updateContent();
			sel.refresh();
		}
	}

	protected NodeList2 computeTargets(GraphModel router, NodeList2 movableNodes)
	{
		final boolean td = Flags.alternate;
		NodeList2 result = new NodeList2();

		if(movableNodes.size() > 0)
		{
			Node2 leader = router.createNode();
			result.add(leader);

			// Counts the selected nodes per parent group; the set list gets a group the first time
			// its count leaves zero, so each group appears in set only once.
			EdgeSet edgePerspective = router.createNodeMap();

			ArrayList set = new ArrayList();

			// connect each node to the new node and count how many nodes share each parent group
			HierarchyManager mgr = router.getHierarchyManager();
			int numBlocked = 0;
			int initialMax = 0;
			NodeCursor cursor = movableNodes.cursor();
			while(cursor.ok())
			{
				Node2 leaf = cursor.node();

				boolean b = replaceMode;

				if(td)
				{
					initialMax = b ? 1 : 0;
					break;
				}

				if(b)
				{
					router.createEdge(leaf, leader);

					if(td)
					{
						router.createEdge(leader, leaf);
					}
				} else
				{
					router.createEdge(leader, leaf);
				}

				// Without a hierarchy manager, the node is treated as ungrouped.
				Node2 folder = mgr == null ? null : mgr.getParentNode(leaf);

				counting:
				{
					// nodes without a parent group are counted separately
					if(folder == null)
					{
						numBlocked++;

						if(!td)
						{
							break counting;
						}
					}

					int occnum = edgePerspective.getInt(folder);

					if(occnum == 0)
					{
						set.add(folder);
					}

					occnum++;

					edgePerspective.setInt(folder, occnum);
				}

				cursor.next();

				if(td)
				{
					break;
				}
			}

			// find the parent group shared by the most nodes
			Node2 blocked = null;
			// Running maximum; because the comparison is strict, a tie keeps the group that came
			// first in set.
			int graphModel = initialMax;
			int limit;

			Iterator iter0 = set.iterator();

			while(true)
			{
				if(iter0.hasNext())
				{
					Node2 n = (Node2) iter0.next();
					int val = edgePerspective.getInt(n);
					if(td)
					{
						limit = val;
						break;
					}

					if(graphModel < val)
					{
						graphModel = val;
						blocked = n;
					}

					if(!td)
					{
						continue;
					}
				}

				// Once all groups are scanned, the ungrouped tally is the count to beat. For
				// example, three nodes in G, one in H and two ungrouped give 3 > 2, so the leader
				// moves into G; two in G and two ungrouped leave it at the top level.
				limit = numBlocked;
				break;
			}

			// move the new node into that group if it holds more of the nodes than are ungrouped
			if(graphModel > limit)
			{
				mgr.setParentNode(result, blocked);
			}
		}
		return result;
	}

	protected NodeList2 collectMovable(GraphModel router)
	{
		final boolean td = Flags.alternate;
		NodeList2 movableNodes = new NodeList2();
		NodeCursor cursor = router.nodes();
		while(cursor.ok())
		{
			Node2 current = cursor.node();
			if(router.isNodeSelected(current))
			{
				movableNodes.add(current);
			}
			cursor.next();
			if(td)
			{
				break;
			}
		}
		return movableNodes;
	}

	protected void prepare(GraphModel router, NodeList2 target, NodeList2 movableNodes)
	{
		NodeArranger.arrange(router, target);
	}

	protected void finish(GraphModel router, NodeList2 target, NodeList2 movableNodes)
	{
		final boolean td = Flags.alternate;
		// Clearing first means that afterwards the created nodes are the whole selection.
		router.unselectAll();
		NodeCursor cursor = target.cursor();
		while(cursor.ok())
		{
			router.setNodeSelected(cursor.node(), true);
			cursor.next();
			if(td)
			{
				break;
			}
		}
	}

	protected GraphSource resolveSelection(ActionEvent ae)
	{
		return ActionSupport.findView(ae, selection);
	}
}
