/*
 * Orders the edges at one node by how their orthogonal paths leave it. compare reads each path
 * from the end that touches the node and takes its first segment and whether that segment is
 * vertical. For a path with a bend it also notes whether the next point turns toward smaller
 * coordinates. Straight paths are ranked by their coordinate and bent paths by turn direction,
 * then by how far their first bend lies from the node's center.
 */
package app.layout;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.Node2;
import layout.LayoutGraph;
import java.util.Comparator;

class EdgeOrderComparator
implements Comparator
{	

	private static final double	EPSILON = 1.0e-7;
	
	LayoutGraph graph;
	Node2 node;
	
	public EdgeOrderComparator( LayoutGraph graph, Node2 node )
	{
		this.graph = graph;
		this.node = node;
	}
	
	public int compare( Object o1, Object o2 )
	{
		final Edge		e1 = (Edge) o1;
		final Edge		e2 = (Edge) o2;
		// Whether the path is read from its start or its end depends on which end of the edge is
		// node; a self-loop counts as starting here.
		final boolean	atSource1 = node == e1.source();
		final boolean	atSource2 = node == e2.source();
		
		// first segment of each path, seen from the node
		final EdgeChain	path1 = graph.getPath( e1 );
		final int		size1 = path1.size();
		// A two-point path has no bend, so its turn flag stays false and turnsLow is never asked
		// for a third point.
		final boolean	straight1 = size1 == 2;
		final int		first1 = atSource1 ? 0 : size1 - 1;
		final Point		p1 = (Point) path1.elementAt( first1 );
		// second is one step into the path from the node's end, so p to q is the segment that
		// leaves the node.
		final int		second1 = first1 + (atSource1 ? 1 : -1);
		final Point		q1 = (Point) path1.elementAt( second1 );
		final boolean	vertical1 = isVertical( p1, q1 );
		boolean			turn1 = false;
		if( !straight1 )
			turn1 = turnsLow( p1, q1, (Point) path1.elementAt( second1 + (atSource1 ? 1 : -1) ));
		
		final EdgeChain	path2 = graph.getPath( e2 );
		final int		size2 = path2.size();
		final boolean	straight2 = size2 == 2;
		final int		first2 = atSource2 ? 0 : size2 - 1;
		final Point		p2 = (Point) path2.elementAt( first2 );
		final int		second2 = first2 + (atSource2 ? 1 : -1);
		final Point		q2 = (Point) path2.elementAt( second2 );
		final boolean	vertical2 = isVertical( p2, q2 );
		boolean			turn2 = false;
		if( !straight2 )
			turn2 = turnsLow( p2, q2, (Point) path2.elementAt( second2 + (atSource2 ? 1 : -1) ));
		
		// Two straight edges of different orientation tie; otherwise their shared coordinate
		// decides, e.g. vertical edges at x 10 and 30 give -1.
		if( straight1 && straight2 ) {
			if( vertical1 != vertical2 )
				return 0;
			final double c1 = vertical1 ? p1.x : p1.y;
			final double c2 = vertical2 ? p2.x : p2.y;
			if( c1 < c2 )
				return -1;
			if( c1 > c2 )
				return 1;
			return 0;
		}
		// A straight edge goes before a bent edge that turns high and after one that turns low.
		if( straight1 ) {
			return !turn2 ? -1 : 1;
		}
		if( straight2 ) {
			return !turn1 ? 1 : -1;
		}
		
		if( turn1 && !turn2 )
			return -1;
		if( !turn1 && turn2 )
			return 1;
		
		// Both bend the same way, so the order flips with the turn: low turners with the nearer
		// bend come first, while high turners with the farther bend come first, e.g. dist 5
		// against 12 gives -1 when both turn low and 1 when both turn high.
		final double dist1 = distanceToNode( q1, vertical1 );
		final double dist2 = distanceToNode( q2, vertical2 );
		if( turn1 ) {
			if( dist1 < dist2 )
				return -1;
			if( dist1 > dist2 )
				return 1;
			return 0;
		}
		if( dist2 < dist1 )
			return -1;
		if( dist2 > dist1 )
			return 1;
		return 0;
	}
	
	/**
	 * Measures along the first segment: for a vertical segment the y gap between q and the node's
	 * center, otherwise the x gap.
	 */
	private final double distanceToNode( Point p, boolean vertical )
	{
		if( vertical )
			return Math.abs( p.y - graph.getCenterY( node ) );
		return Math.abs( p.x - graph.getCenterX( node ) );
	}
	
	// True if the path turns from p2 towards the smaller coordinate.
	private final boolean turnsLow( Point p1, Point p2, Point p3 )
	{
		if( Math.abs( p1.x - p2.x ) < Math.abs( p1.y - p2.y ))
			return p3.x <= p2.x;
		return p3.y <= p2.y;
	}
	
	private final boolean isVertical( Point p1, Point p2 )
	{
		return Math.abs( p1.x - p2.x ) < Math.abs( p1.y - p2.y );
	}
}
