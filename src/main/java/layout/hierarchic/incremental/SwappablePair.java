/*
 * Holds an immutable pair of ints, exposed through getFirst and getSecond.
 */
package layout.hierarchic.incremental;

class SwappablePair{
	private final int second;
	private final int first;
	
	SwappablePair(final int first, final int second) {
		this.first = first;
		this.second = second;
	}

	public int getSecond() {
		return this.second;
	}
	public int getFirst() {
		return this.first;
	}	
}
