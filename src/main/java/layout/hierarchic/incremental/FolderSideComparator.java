/*
 * Orders nodes horizontally relative to a folder. Two nodes with the same flag in the given set
 * compare by their center x. When the flags differ, the flagged node is compared as if it sat at
 * the folder's center x.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.graph.EdgeSet;
import app.graph.Node2;
import layout.LayoutGraph;
import app.util.Arrays2;

class FolderSideComparator implements Comparator 
{
	private final EdgeSet nodesInExpandedGroup;
	private final LayoutGraph graph;
	private final double folderCenterX;
	private final FolderLayouter layouter;

	FolderSideComparator(final FolderLayouter layouter, final EdgeSet nodesInExpandedGroup, 
							final LayoutGraph graph, final double folderCenterX) {
		this.layouter = layouter;
		this.nodesInExpandedGroup = nodesInExpandedGroup;
		this.graph = graph;
		this.folderCenterX = folderCenterX;
	}

	public int compare(Object o1, Object o2) {
		final boolean first = nodesInExpandedGroup.getBool(o1);
		final boolean second = nodesInExpandedGroup.getBool(o2);
		// if both are on the same side
		if(first == second) {
			return Arrays2.compare(graph.getCenterX((Node2)o1),
								    graph.getCenterX((Node2)o2));
		}
		// if first is in expanded group 
		if(first) {
			// The flagged node is replaced by folderCenterX. For example, with a folderCenterX of
			// 50 and the other node's center at 80, the result is Arrays2.compare(50, 80).
			return Arrays2.compare(folderCenterX, graph.getCenterX((Node2)o2));
		}
		return Arrays2.compare(graph.getCenterX((Node2)o1), folderCenterX);
	}
	
}
