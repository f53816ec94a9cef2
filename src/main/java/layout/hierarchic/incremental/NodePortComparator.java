/*
 * Orders nodes by the nodePorts entry at each node's index, passing the second node's value first,
 * so the order is the reverse of Arrays2.compare.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.graph.Node2;
import app.util.Arrays2;

class NodePortComparator implements Comparator{
	
	private final int[] nodePorts;
	private final PortArranger owner;
	
	NodePortComparator(final PortArranger owner, final int[] nodePorts) {
		this.owner = owner;
		this.nodePorts = nodePorts;
	}
	
	public int compare(Object o1, Object o2) {
		final Node2 first = (Node2)o1;
		final Node2 second = (Node2)o2;
		return Arrays2.compare(this.nodePorts[second.index()],
								this.nodePorts[first.index()]);
		
				
	}
	
}
