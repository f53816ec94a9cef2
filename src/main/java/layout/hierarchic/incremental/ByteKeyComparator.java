/*
 * Orders edges by the byte key stored at each edge's index in the keys array; if either key is -2
 * the two edges compare as equal.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.graph.Edge;
import app.util.Arrays2;
import app.util.ComparatorMarker;

final class ByteKeyComparator implements Comparator, ComparatorMarker {
	final byte[] keys;	
	
	ByteKeyComparator(final byte[] keys) {
		this.keys = keys;
	}

	public int compare(Object o1, Object o2) {
		final int layer1 = this.keys[((Edge)o1).index()];
		final int layer2 = this.keys[((Edge)o2).index()];
		return layer1 == -2 || layer2 == -2 ? 0: Arrays2.compare(layer1, layer2);
	}
	
}
