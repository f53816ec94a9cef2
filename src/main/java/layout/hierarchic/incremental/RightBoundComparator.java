/*
 * Orders EdgeEnd objects by the value field of each one's start position, compared with
 * Arrays2.compare.
 */
package layout.hierarchic.incremental;

import java.util.Comparator;
import app.util.Arrays2;

class RightBoundComparator implements Comparator{
	private final NetLayerer layerer;
	
	RightBoundComparator(final NetLayerer layerer) {
		this.layerer = layerer;
	}
	
	public int compare(Object o1, Object o2) {
		final EdgeEnd first = (EdgeEnd)o1;
		final EdgeEnd second = (EdgeEnd)o2;
		return Arrays2.compare(first.getStartPos().value,
							    second.getStartPos().value);
	}


}
