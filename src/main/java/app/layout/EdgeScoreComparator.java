/*
 * Compares edges by a penalty score and passes the two scores to Arrays2.compare. scoreEdge adds a
 * large penalty when the source is in the constraint collection and a smaller one when only the
 * target is. It then adds the worst score of the bend-point constraints at each end.
 */
package app.layout;

import app.graph.Edge;
import layout.BendPoint;
import layout.LayoutGraph;
import app.util.Arrays2;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

class EdgeScoreComparator
implements Comparator
{
	private static final int	SOURCE_PENALTY  = -128;
	private static final int	TARGET_PENALTY  = -64;
	private static final int	STRONG_PENALTY  = -16;
	private static final int	WEAK_PENALTY	= -4;
	private static final int	UNIT_PENALTY	= -1;
	private static final int	ZERO_PENALTY	= 0;
	
	private LayoutGraph			graph;
	private Collection 		constraints;
	
	public EdgeScoreComparator( LayoutGraph graph, Collection constraints )
	{
		this.graph	  = graph;
		this.constraints = constraints;
	}
	
	public int compare( Object o1, Object o2 )
	{
		return Arrays2.compare( scoreEdge( (Edge) o1 ), scoreEdge( (Edge) o2 ) );
	}
	
	/**
	 * Example: source in constraints and one strong source-end constraint allowing two sides gives
	 * -128 + (-16 + 2) = -142, plus 0 for a target end without constraints.
	 */
	private int scoreEdge(  Edge e )
	{
		int result = 0;		
		if( constraints.contains( e.source() )) {
			result += SOURCE_PENALTY;
			result += scoreSide( BendPoint.getBendPoints( graph, e, true  ));
			result += scoreSide( BendPoint.getBendPoints( graph, e, false ));
		} else {
			// The target penalty is looked at only when the source is not constrained, so an edge
			// with both ends constrained gets -128, not -192.
			if( constraints.contains( e.target() )) {
				result += TARGET_PENALTY;
			}
			result += scoreSide( BendPoint.getBendPoints( graph, e, true  ));
			result += scoreSide( BendPoint.getBendPoints( graph, e, false ));
		}
		
		return result;
	}
	
	// Lowest score of the given constraints; each allowed side raises a score by one.
	private int scoreSide( Collection bps )
	{
		int result = 0;		
		// A null or empty collection scores 0, as does a weak constraint allowing all four sides
		// (-4 + 4); a strong one never rises above -12.
		if( bps != null && !bps.isEmpty() ) {
			for (Iterator ibp = bps.iterator(); ibp.hasNext();) {
				BendPoint   bp = (BendPoint) ibp.next();
				boolean cornerPoint = bp.isStrong();
				int curScore;
				if( cornerPoint ) {
					curScore = STRONG_PENALTY;
				} else {
					curScore = WEAK_PENALTY;
				}
				if( bp.hasSide( 1 )) curScore++;
				if( bp.hasSide( 2 )) curScore++;
				if( bp.hasSide( 8 )) curScore++;
				if( bp.hasSide( 4 )) curScore++;
				
				result = Math.min( curScore, result );
			}
		}
		return result;
	}
}
