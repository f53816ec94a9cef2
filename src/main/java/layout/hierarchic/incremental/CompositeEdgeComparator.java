package layout.hierarchic.incremental;

import java.util.Comparator;
import app.graph.Edge;
import app.graph.Node2;
import app.util.Arrays2;
import app.util.ComparatorMarker;

/**
 * Comparator that sorts edges first by their ports, then by their nodes.
 */
final class CompositeEdgeComparator implements Comparator, ComparatorMarker 
{	
	private final int[] portIndices;
	private final Comparator nodeOrder, pathOrder, portOrder, edgeOrder, bendOrder;
	private Comparator tieBreaker;
	
	private final LayerNodeMapping layout;
	
	/**
	 * Creates a new instance.
	 */
	CompositeEdgeComparator( 
			final int[] portIndices, final Comparator nodeOrder, 
			final Comparator pathOrder, final Comparator portOrder, final Comparator edgeOrder,
			final Comparator bendOrder, final Comparator comp, final LayerNodeMapping layout) 
	{
		this.portIndices = portIndices;
		this.layout = layout;
		this.nodeOrder = nodeOrder;
		this.pathOrder = pathOrder;
		this.portOrder = portOrder;
		this.edgeOrder = edgeOrder;
		this.tieBreaker = comp;
		this.bendOrder = bendOrder;
		
	}

	/**
	 * @return Returns the tieBreaker.
	 */
	public Comparator getTieBreaker() {
		return tieBreaker;
	}

	/**
	 * @param tieBreaker The tieBreaker to set.
	 */
	public void setTieBreaker(final Comparator tieBreaker) {
		this.tieBreaker = tieBreaker;
	}

	

	public int compare(final Object o1, final Object o2) {
		final Edge first = (Edge)o1;
		final Edge second = (Edge)o2;
		final Node2 source1 = first.source();
		final Node2 source2 = second.source();
			
		// Ports decide first, then edge order; targets matter only when both tie.
		int c = PortOrdering.comparePorts(first, second, portOrder, portIndices, layout);
		
		if( c != 0 ) {
			return c;
		}
				
		int res = edgeOrder.compare(first, second);		
		
		if( res != 0 ) {
			return res;
		}

		// first target
		final Node2 target1 = first.target();
		final Node2 target2 = second.target();
		
		// A negative port index marks a target without a port; that edge is then stood for by the
		// source of its next edge, or its previous edge when there is no next.
		if(portIndices[target1.index()] >= 0) {
			if(portIndices[target2.index()] >= 0) {
				// both targets have a port index:
				// sort these edges by their target nodes
				res = pathOrder.compare(target1, target2);
				if( res == 0 ) {
					res = bendOrder.compare(first, second);					
					if( res == 0 ) {
						// default tie breaker
						res = tieBreaker.compare(first, second);
						if( res == 0 ) {							
							// The edge index settles all remaining ties.
							return Arrays2.compare(
									first.index(), second.index());
						}
					}
				}
				return res;
			} else {
				Edge edge2 = second.nextInEdge() == null? second.prevInEdge() : second.nextInEdge();
				// only the first target has a port index; the second edge is represented by its neighbour's source
				final Node2 oldTarget2 = edge2.source();
				return pathOrder.compare(source2, oldTarget2);
			}
		} else if(portIndices[target2.index()] >= 0) {
			// only the second target has a port index; the first edge is represented by its neighbour's source
			Edge edge = first.nextInEdge() == null? first.prevInEdge() : first.nextInEdge();
			final Node2 oldTarget = edge.source();
			return pathOrder.compare(oldTarget, source1);
		} else {			
			// neither target has a port index
			Edge edge1 = first.nextInEdge() == null? first.prevInEdge() : first.nextInEdge();
			final Node2 oldTarget1 = edge1.source();
			Edge edge2 = second.nextInEdge() == null? second.prevInEdge() : second.nextInEdge();
			final Node2 oldTarget2 = edge2.source();
			
			// compare the orientation of both paths
			final int u = pathOrder.compare(source1, oldTarget1);
			final int v = pathOrder.compare(source2, oldTarget2);
			
			// Paths in opposite directions are ordered by direction first: u below 0 with v above
			// 0 gives 1, u at or above 0 with v below 0 gives -1.
			if(u < 0) {
				if(v > 0) {
					return 1;
				}
			} else {
				if(v < 0) {
					return -1;
				}
			}
						
			// Neighbour sources, neighbour ports and edge order all compare the second path before
			// the first.
			res = pathOrder.compare(oldTarget2, oldTarget1);
			if( res == 0 ) {
				res = portOrder.compare(edge2, edge1);
				if( res == 0 ) {
					res = edgeOrder.compare(edge2, edge1);
					if( res == 0 ) {						
						// Multiplying by u reverses the target-index order for the other direction
						// and gives 0 when u is 0.
						return Arrays2.compare(
								target1.index(), target2.index())*u;
					} else {
						return res;
					}
				}
				return res;
			}
		}
		return res;
	}
}
