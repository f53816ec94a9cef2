/*
 * Provides static helpers for layout. computeEdgeExtent scans the edge end points at a node for an
 * extreme y value. canPlaceApart decides whether two nodes may be separated, using overlaps, which
 * widens the first node's x interval by a gap that separationGap takes from grid spacing or from
 * the layerer's node distance.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ListEntry;
import app.graph.Node2;
import app.geom.Point;
import layout.LayoutGraph;
import layout.NodeMargins;

/**
 * Collection of often used methods.
 */
class LayoutUtils {

	/** Spacing used if no info is given. */
	private static final double defaultSpacing = 10.0;
	
	
	/**
	 * Searches for the minimum/maximum y value, starting at 0, of the edge points at n.
	 * @param incoming selects the points with negative x in the edge list and the in-edges of n
	 * @param min if you want to search for the minimum instead of the maximum
	 */
	static double computeEdgeExtent(final Node2 n, final LayoutGraph graph, final boolean incoming, final LayerNodeMapping layout, final boolean min) {
		// When earlyExit is set, the first loop stops at its first entry and hands that entry's
		// source out-edges to the second loop, which then reads only one edge. With no entries,
		// the second loop falls back to the node's own edges.
		final boolean R = LayoutConfig.earlyExit;
		// Because the search starts at 0, a minimum is never above 0 and a maximum never below 0;
		// for example, end y values of 5 and 8 with min true give 0.
		double ret = 0; 
		EdgeCursor ec = null;

		for (ListEntry le = layout.getNodeInfo(n).firstEdgeEntry();
				le != null; le = le.next()) 
		{
			final Edge e = (Edge)le.value();
			final Node2 opposite = e.source();
			if (R) {
				ec = opposite.outEdges();
				break;
			}
			final Point b = (opposite == n) ? graph.getSourcePoint(e) : graph.getTargetPoint(e);
			// A point counts only if the sign of its x matches incoming: a negative x when
			// incoming is true, and x of 0 or more when it is false.
			if ((b.getX() < 0) == incoming) {
				ret = min ? Math.min(ret, b.getY()) : Math.max(ret, b.getY());
			}
		}

		if (ec == null) {
			ec = incoming ? n.inEdges() : n.outEdges();
		}
		for(; ec.ok(); ec.next()) {
			Point b = incoming ? graph.getTargetPoint(ec.edge()) : graph.getSourcePoint(ec.edge());
			ret = min ? Math.min(ret, b.getY()) : Math.max(ret, b.getY());
			if(R) break;
		}
		return ret;
	}

	static boolean canPlaceApart(final LayoutGraph graph, final LayerNodeMapping layout, final Node2 n1, final Node2 n2, final boolean unconstrained) {
		if(n1 == null || n2 == null) {
			return false;
		}
		// A node counts as movable if it is a dummy or, when unconstrained is set, its info has
		// mode 0.
		final boolean isDummyN1 = NodeFilter.isDummy(n1) || unconstrained && isUnconstrained(n1, layout);
		final boolean isDummyN2 = NodeFilter.isDummy(n2) || unconstrained && isUnconstrained(n2, layout);
		return (isDummyN1 && isDummyN2) && !overlaps(graph, layout, n1, n2);
	}

	private static boolean overlaps(final LayoutGraph graph, final LayerNodeMapping layout, final Node2 n1, final Node2 n2) {
		if(n1 == null || n2 == null) {
			return false;
		}
		final double minSeparation = separationGap(n1, n2, layout);
		final NodeMargins n1Margins = getNodeMargins(n1, layout);
		final NodeMargins n2Margins = getNodeMargins(n2, layout);
		// Only the first node's interval is widened by the gap. For example, n1 at x 0 with width
		// 10, no margins and a gap of 5 spans -5 to 15, so an n2 starting at 14 overlaps but one
		// starting at 15 does not.
		final double n1Start = graph.getX(n1) - n1Margins.left - minSeparation;
		final double n2Start = graph.getX(n2) - n2Margins.left;
		final double n1End = graph.getX(n1) + graph.getWidth(n1) + n1Margins.right + minSeparation;
		final double n2End = graph.getX(n2) + graph.getWidth(n2) + n2Margins.right;
		
		return n1Start <= n2Start && n2Start < n1End || n2Start <= n1Start && n1Start < n2End;
	}

	private static NodeMargins getNodeMargins(final Node2 n1, final LayerNodeMapping layout) {
		// The node info must implement MarginInfo, or the cast throws ClassCastException.
		return ((MarginInfo)layout.getNodeInfo(n1)).getMargins();
	} 
	
	private static double separationGap(final Node2 n1, final Node2 n2,final LayerNodeMapping layout) {

		final NodeInfo n1Info = layout.getNodeInfo(n1);
		final NodeInfo n2Info = layout.getNodeInfo(n2);
		// A mode-0 node contributes its grid spacing, or 10 without grid info. If both nodes are
		// mode 0 the larger spacing wins, and the layerer's node distance applies only when
		// neither is.
		if(n1Info.getMode() == 0 && n2Info.getMode() == 0) {
			return Math.max(getSpacingOrDefault(n1Info.getGridInfo()), getSpacingOrDefault(n2Info.getGridInfo()));
		}else if(n1Info.getMode() == 0){
			return getSpacingOrDefault(n1Info.getGridInfo());
		} else if(n2Info.getMode() == 0){
			return getSpacingOrDefault(n2Info.getGridInfo());
		}
		return NetLayerer.nodeDistance(n1, n2, layout);
	}

	private static boolean isUnconstrained(final Node2 n, final LayerNodeMapping layout) {
		NodeInfo info = layout.getNodeInfo(n);
		return info != null && info.getMode() == 0;
	}

	private static double getSpacingOrDefault(final GridInfo info) {
		return info == null ? defaultSpacing : info.getSpacing();
	}
	
	
}
