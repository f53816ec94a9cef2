/*
 * Static helpers that classify where a point, a set of nodes or the far ends of edges lie around a
 * node box. They return one side code, or the union of all codes when no single side applies.
 * getSide and getSideAgainst classify a port point, and getSideRectangle and collectNear work on
 * the gap between a node and a node set. getSideFromEdges and getDominantSide take a vote over an
 * edge list; the latter also weighs bend-point constraints and the spread of the sources.
 */
package app.layout;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.BendPoint;
import layout.Disposer;
import layout.LayoutGraph;
import layout.Rect;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;

// Side codes: 1 = above, 2 = below, 4 = right, 8 = left.
class PortSides {
	
	/**
	 * The union of all four side codes, returned when no single side applies.
	 */
	private final static byte	SIDE_ALL = 1|2|4|8;
	
	

	/**
	 * Left and right are tested before above and below, so a point beyond a corner, e.g. left of
	 * and above the box, gives 8; a point inside the box or on its border gives SIDE_ALL.
	 */
	public static byte	getSide( final LayoutGraph graph, final Node2 v, final Point port )
	{
		final Rect r = graph.getNodeBox( v );
		final double x = r.getX(), y = r.getY(); 
		final double w = x + r.getWidth(), h = y + r.getHeight(); 
		
		if( port.x < x ) 			
			return 8;	
		if( port.x > w )				
			return 4; 
		
		if( port.y < y )			
			return 1; 
		if( port.y > h ) 			
			return 2; 

		else						
			return SIDE_ALL;
	}
	
	
	/**
	 * Gives the side of u's box as seen from a port on v, and for a port inside v's box returns
	 * SIDE_ALL without looking at u. For a port above or below v, horizontal separation is tested
	 * first; e.g. port x 50 and u spanning x 100 to 140 gives 4. When u overlaps the port in both
	 * axes, the result is SIDE_ALL.
	 */
	public static byte  getSideAgainst( final LayoutGraph graph, final Node2 v, final Point port, final Node2 u ) 
	{
		final Rect r = graph.getNodeBox( u );
		final double x = r.getX(), y = r.getY(); 
		final double w = x + r.getWidth(), h = y + r.getHeight();
		
		final byte 		side = getSide( graph, v, port );
		switch( side ) {
			case 1 : 
			case 2 :
				if( x < port.x && w < port.x )	return 8;
				if( x > port.x && w > port.x )	return 4;
				if( h < port.y )				return 1;
				if( y > port.y )				return 2;
				// falls through to the horizontal checks
				
			case 8 : 
			case 4 :
				if( y < port.y && h < port.y ) 	return 1;
				if( y > port.y && h > port.y ) 	return 2;
				if( w < port.x )				return 8;
				if( x > port.x )				return 4;
				break;
		}
		return SIDE_ALL;
	}
		
	
	/**
	 * Builds the strip between v and the bounding box of s on the given side. For sides 1 and 2 it
	 * spans the union of both x extents, and for 4 and 8 the union of both y extents. For side 1
	 * it runs from the bottom of s to the top of v, e.g. s bottom 20 and v top 50 give height 30.
	 * Any other side value returns an empty rectangle at 0,0.
	 */
	public static Rectangle2D	getSideRectangle( final LayoutGraph graph, final Node2 v, final NodeList2 s, final byte side ) 
	{
		final Rectangle2D sr = Disposer.getBoundingBox( graph, s.nodes() );
		final Rectangle2D.Double nb = new Rectangle2D.Double();
		switch( side ) {
			case 1 : 	
				final double x1 = Math.min( graph.getX( v ), sr.getX() );
				final double y1  = sr.getY() + sr.getHeight();
				final double x2 = Math.max( graph.getX( v ) + graph.getWidth( v ), sr.getX() + sr.getWidth() ); 
				final double y2 = graph.getY( v ); 
				nb.setFrame( x1, y1, x2 - x1, y2 - y1 );
				break;
				
			// Runs from the bottom of v to the top of s.
			case 2 : 
				final double x1b = Math.min( graph.getX( v ), sr.getX() );
				final double y2b = graph.getY( v ) + graph.getHeight( v );
				final double x2b = Math.max( graph.getX( v ) + graph.getWidth( v ), sr.getX() + sr.getWidth() ); 
				final double y1b  = sr.getY();
				nb.setFrame( x1b, y2b, x2b - x1b, y1b - y2b );
				break;	
								
			// Runs from the right edge of v to the left edge of s.
			case 4 :
				final double x1r = graph.getX( v ) + graph.getWidth( v );
				final double y1r = Math.min( sr.getY(), graph.getY( v ) );
				final double x2r  = sr.getX(); 
				final double y2r = Math.max( graph.getY( v ) + graph.getHeight( v ), sr.getY()+sr.getHeight() );
				nb.setFrame( x1r, y1r, x2r - x1r, y2r - y1r );				
				break;	
				
			// Runs from the right edge of s to the left edge of v.
			case 8 : 	
				final double x1l = sr.getX() + sr.getWidth();
				final double y1l  = Math.min( sr.getY(), graph.getY( v ) );
				final double x2l = graph.getX( v );
				final double y2l = Math.max( graph.getY( v ) + graph.getHeight( v ), sr.getY() + sr.getHeight() );
				nb.setFrame( x1l, y1l, x2l - x1l, y2l - y1l );
				break;	
		
		}
		return nb;
	}
	
	
	/**
	 * Keeps, in input order, the nodes whose box lies wholly beyond center's box on side with at
	 * least minGap between them. E.g. side 4, a right edge at 100 and minGap 10 keep a node
	 * starting at x 110 but not one at 109. Any other side value collects nothing.
	 */
	public static NodeList2	 collectNear( final LayoutGraph graph, final Node2 center, final NodeList2 nodes, final byte side, final double minGap )
	{
		final Rect br = graph.getNodeBox( center );
		final double	minX = br.getX(), minY = br.getY(); 
		final double	maxX = minX + br.getWidth(), maxY = minY + br.getHeight();
		
		final NodeList2 col = new NodeList2();
		for( NodeCursor nc = nodes.nodes(); nc.ok(); nc.next() ) {
			final Node2 n = nc.node();


			final Rect nr = graph.getNodeBox( n );
			switch( side ) {
			case 8:
				if( minX - minGap >= (nr.getX() + nr.getWidth()) ) {
					col.add(n);
				}
				break;
			case 4:
				if( (maxX + minGap) <= nr.getX() ) {
					col.add( n );
				}
				break;
			case 1:
				if( (minY - minGap) >= (nr.getY() + nr.getHeight()) )
					col.add( n );
				break;
			case 2:
				if( (maxY + minGap) <= nr.getY() )
					col.add( n );
				break;
			}
		}
		return col;
	}


	/**
	 * Counts where the box at the far end of each edge lies relative to v: the source box when
	 * outOrIn is true, else the target box. A box beyond a corner counts for two sides. Only a
	 * strictly larger count wins, so ties go to the earlier side in the order 1, 2, 8, 4, and an
	 * empty list gives 1.
	 */
	public static byte getSideFromEdges( final LayoutGraph lg, final Node2 v, final EdgeList el, final boolean outOrIn )
	{
		final Rect vr = lg.getNodeBox( v );
		final double minX = vr.getX(), minY = vr.getY();
		final double maxX = minX + vr.getWidth(), maxY = minY + vr.getHeight();
		
		// counts for above, below, left, right
		final double[]  counts = { 0, 0, 0, 0 };
		
		for( EdgeCursor ec = el.edges(); ec.ok(); ec.next() ) {
			final Rect er = lg.getNodeBox( outOrIn ? ec.edge().source() : ec.edge().target() );
			if( (er.getY() + er.getHeight()) < minY ) counts[ 0 ]++;
			if( er.getY() > maxY )					  counts[ 1 ]++;
			if( (er.getX() + er.getWidth()) < minX )  counts[ 2 ]++;
			if( er.getX() > maxX )					  counts[ 3 ]++;
		}		
		
		double 	max = counts[0];
		byte	side = 1;
		if( counts[1] > max ) { max = counts[1]; side = 2; }
		if( counts[2] > max ) { max = counts[2]; side = 8; }
		if( counts[3] > max ) { max = counts[3]; side = 4; }
		return side;
	}
	
	// Returns the first non-strong constraint of the edge end, else the first one.
	private static BendPoint pickEdgeForNode( Edge e, boolean outOrIn, Graph g )
	{
		// Returns null when no provider is registered for the key, the edge has no entry, or its
		// collection is empty.
		final DataProvider  sides = g.getDataProvider(
			outOrIn ? BendPoint.SOURCE_KEY :	BendPoint.TARGET_KEY 
		);
		if( sides != null && sides.get( e ) != null ) {
			Collection  c = (Collection) sides.get( e );
			if( c.isEmpty() ) return null;
			BendPoint	nodeBendPoint = null;
			for (Iterator iter = c.iterator(); iter.hasNext();) {
				BendPoint bp = (BendPoint) iter.next();
				if( nodeBendPoint == null ) nodeBendPoint = bp;
				if( !bp.isStrong() ) {
					nodeBendPoint = bp;
					break;
				}
			}
			return nodeBendPoint;
		} else {
			return null;
		}
	}
	
	/**
	 * A constraint open to every side gives no direction, so getDominantSide skips it in its vote.
	 */
	private static boolean hasAllSides( BendPoint bp )
	{
		return bp.hasSide( 4 ) &&
			bp.hasSide( 8 ) &&
			bp.hasSide( 1 ) &&
			bp.hasSide( 2 );
	}
	
	/**
	 * Votes for the side of v to use for the edges in el. The first edge's target-end constraint
	 * votes for the sides it allows, while each edge's source-end constraint votes for the
	 * opposite sides. Each source box lying beyond v votes for its direction. A half point on the
	 * axis along which the sources spread breaks ties before the order 1, 2, 8, 4 decides.
	 */
	public static byte  getDominantSide( LayoutGraph graph, Node2 v, EdgeList el ) 
	{
		final Rect vr = graph.getNodeBox( v );
		final double minX = vr.getX(), minY = vr.getY();
		final double maxX = minX + vr.getWidth(), maxY = minY + vr.getHeight();
		
		// counts for above, below, left, right
		final double[]  counts = { 0, 0, 0, 0 };
		
		BendPoint   dummy = pickEdgeForNode( el.firstEdge(), false, graph );
		if( dummy != null && !hasAllSides( dummy )) {
			if( dummy.hasSide( 1 ) ) counts[ 0 ]++;
			if( dummy.hasSide( 2 ) ) counts[ 1 ]++;
			if( dummy.hasSide( 8 ) ) counts[ 2 ]++;
			if( dummy.hasSide( 4 ) ) counts[ 3 ]++;
		}
		
		for( EdgeCursor ec = el.edges(); ec.ok(); ec.next() ) {
			Edge		e = ec.edge();
		
			// constraints at the far end count for the opposite side
			BendPoint dummy2 = pickEdgeForNode( e, true, graph );
			if( dummy2 != null && !hasAllSides( dummy2 )) {
			    if( dummy2.hasSide( 2 ) ) counts[ 0 ]++;
			    if( dummy2.hasSide( 1 ) ) counts[ 1 ]++;
			    if( dummy2.hasSide( 4 ) ) counts[ 2 ]++;
			    if( dummy2.hasSide( 8 ) ) counts[ 3 ]++;
			}
		
			Rect er = graph.getNodeBox( e.source() );
			if( (er.getY() + er.getHeight()) < minY ) counts[ 0 ]++;
			if( er.getY() > maxY )					  counts[ 1 ]++;
			if( (er.getX() + er.getWidth()) < minX )  counts[ 2 ]++;
			if( er.getX() > maxX )					  counts[ 3 ]++;
		}
		
		// E.g. counts 1, 0, 1, 0 with sources spread in y become 1, 0, 1.5, 0.5, so the result is
		// 8 rather than 1.
		if( isSpreadHorizontal( graph, el )) {
			counts[ 2 ] += 0.5;
			counts[ 3 ] += 0.5;
		} else {
			counts[ 0 ] += 0.5;
			counts[ 1 ] += 0.5;
		}
		
		double 	max = counts[0];
		byte	side = 1;
		if( counts[1] > max ) { max = counts[1]; side = 2; }
		if( counts[2] > max ) { max = counts[2]; side = 8; }
		if( counts[3] > max ) { max = counts[3]; side = 4; }
		return side;
	}
	
	// True if the source centers vary more in y than in x.
	static boolean	isSpreadHorizontal( LayoutGraph graph, EdgeList el ) 
	{
		// With an empty list the means become NaN, but the second loop never runs, so both sums
		// stay 0 and the result is false.
		double  midX  = 0;
		double  midY  = 0;
		for( EdgeCursor ec = el.edges(); ec.ok(); ec.next() ) {
			midX += graph.getCenterX( ec.edge().source() );
			midY += graph.getCenterY( ec.edge().source() );
		}
		midX /= (double) el.size();
		midY /= (double) el.size();
		
		double  varX  = 0;
		double  varY  = 0;
		double xdiff;
		double ydiff;
		
		for( EdgeCursor ec = el.edges(); ec.ok(); ec.next() ) {
			xdiff = midX - graph.getCenterX( ec.edge().source() );
			varX += (xdiff * xdiff);
			ydiff = midY - graph.getCenterY( ec.edge().source() );
			varY += (ydiff * ydiff);
		}
		
		return varY > varX;
	}
	
	/**
	 * Any value other than a single side code, SIDE_ALL included, maps to SIDE_ALL.
	 */
	public static byte getOppositeSide( byte ofSide ) 
	{
		switch( ofSide ) {
			case 8:	return 4;
			case 4:	return 8;
			case 1:	return 2;
			case 2:	return 1;
			default:		return SIDE_ALL;
		}
	}

	
	/**
	 * Exact equality with no tolerance, so coordinates that differ only by rounding count as
	 * different.
	 */
	public static boolean	 sameX( Point p1, Point p2 ) 
	{
		return p1.x == p2.x;
	}
	
	public static boolean	 sameY( Point p1, Point p2 ) 
	{
		return p1.y == p2.y;
	}
	
	/**
	 * Uses only the first two points of the chain: a vertical first segment places its start above
	 * or below v's center, any other places it left or right. E.g. (40,10) to (40,30) with center
	 * y 25 gives 1.
	 */
	public static byte getSideOfPair( LayoutGraph graph, Node2 v, EdgeChain ec ) 
	{
		final Point p1 = (Point) ec.elementAt( 0 );
		final Point p2 = (Point) ec.elementAt( 1 );
		
		if( sameX( p1, p2 )) {
			return (byte) (p1.y < graph.getCenterY( v ) ? 1 : 2);
		} else {
			return (byte) (p1.x < graph.getCenterX( v ) ? 8 : 4);
		}
	}
}
