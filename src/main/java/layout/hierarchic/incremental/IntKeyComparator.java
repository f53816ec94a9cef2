/*
 * Orders edges by the int key at each edge's index. Edges with positive keys come before all
 * others and compare by key among themselves, while non-positive keys all tie.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.graph.Edge;
import app.util.Arrays2;

final class IntKeyComparator implements Comparator {
	
	final int[] keys;
	
	IntKeyComparator(final int[] keys) {
		this.keys = keys;		
	}

	public int compare(Object o1, Object o2) {
		final int layer1 = this.keys[((Edge)o1).index()];
		final int layer2 = this.keys[((Edge)o2).index()];
		return layer1 > 0 ?
			   (layer2 > 0 ? Arrays2.compare(layer1, layer2) : -1):
			   (layer2 > 0 ? 1 : 0);
	}
	
}
