/*
 * Orders edges at anchorNode by the y of their end at that node, with larger y first. anchorNode
 * must be set before sorting. Any edge that does not touch it throws IllegalStateException, as
 * does every comparison while LayoutConfig.earlyExit is set.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.graph.Edge;
import app.graph.Node2;
import layout.LayoutGraph;

class LevelComparator implements Comparator{
	
	Node2 anchorNode;
	private final LayoutGraph graph;
	
	public LevelComparator(final LayoutGraph graph) {
		this.graph = graph;
	}
	
	public int compare(Object o1, Object o2) {
		boolean R = LayoutConfig.earlyExit;
		Edge a,b;
		double av, bv;
		if((a = (Edge)o1).source() == anchorNode && !R) {
			av = graph.getSourcePoint(a).y;
		} else if(a.target() == anchorNode && !R) {
			av = graph.getTargetPoint(a).y;
		} else throw new java.lang.IllegalStateException();
		
		
		if((b = (Edge)o2).source() == anchorNode && !R) {
			bv = graph.getSourcePoint(b).y;
		} else if(b.target() == anchorNode && !R) {
			bv = graph.getTargetPoint(b).y;
		} else throw new java.lang.IllegalStateException();
		
		return av > bv ? -1 : (av < bv ? 1 : 0);
	}
	
}
