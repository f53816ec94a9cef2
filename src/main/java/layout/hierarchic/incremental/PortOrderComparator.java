/*
 * Orders edges by the turn between the side of each edge's start anchor and the side of its end
 * anchor, both computed by the router. The sides are rotated into quadrant and slot numbers, and
 * their difference modulo 4 gives an angle. rotationCost charges 1 only for angle 2; equal costs
 * fall back to the start quadrant.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.graph.Edge;
import layout.Anchor;
import layout.LayoutGraph;
import app.util.Arrays2;

final class PortOrderComparator implements Comparator {	 
	
	LayoutGraph graph;
	LayerNodeMapping layout;
	final int[] rotationCost;
	private final OrthogonalEdgeRouter router;
	
	PortOrderComparator(final OrthogonalEdgeRouter router, final LayoutGraph graph, final LayerNodeMapping layout) {
		this.router = router;
		this.rotationCost = new int[]{0, 0, 1, 0};			
		this.graph = graph;
		this.layout = layout;
	}

	
	/**
	 * Compares edges by the turn between the sides of their start and end anchors.
	 */
	public int compare(final Object o1, final Object o2) {
	
		final byte top = 0, bottom = 2;
		
		final Edge first = (Edge)o1;
		final Edge second = (Edge)o2;
		
		final Anchor childrenAnchor1 = router.computeStartAnchor(graph, layout, first);
		final Anchor childrenAnchor2 = router.computeStartAnchor(graph, layout, second);
		final Anchor ownerAnchor1 = router.computeEndAnchor(graph, layout, first);
		final Anchor ownerAnchor2 = router.computeEndAnchor(graph, layout, second);
		
		
		final int quadrant1 = AngleUtils.rotate(childrenAnchor1.getSide(), bottom);
		final int quadrant2 = AngleUtils.rotate(childrenAnchor2.getSide(), bottom);
		
		final int slot1 = AngleUtils.rotate(ownerAnchor1.getSide(), top);
		final int slot2 = AngleUtils.rotate(ownerAnchor2.getSide(), top);
		
		// Adding 4 keeps the difference non-negative before the mask keeps the low two bits; for
		// example, slot 1 and quadrant 3 give (4 + 1 - 3) & 3 = 2.
		final int angle1 = 0x3 & 4 + slot1 - quadrant1;
		final int angle2 = 0x3 & 4 + slot2 - quadrant2;
		

		// When both angles are 2, each edge is represented by the smaller of its quadrant and
		// slot, and the second edge's value is passed first, which reverses the order.
		if(angle1 == 2 && angle2 == 2) {
			return Arrays2.compare(Math.min(quadrant2, slot2), 
							 Math.min(quadrant1, slot1));
			
		}
		
		final int rotationDist1 = this.rotationCost[angle1];
		final int rotationDist2 = this.rotationCost[angle2];
				
		return rotationDist1 == rotationDist2 ? Arrays2.compare(quadrant1, quadrant2) : Arrays2.compare(rotationDist1, rotationDist2);	
	}
	
}
