/*
 * Holds a position and two gaps, and derives bounds and a slack from them, using the layerer's
 * minimum distance as the slack's floor. Negative gaps are rejected.
 */
package layout.hierarchic.incremental;

class LabelSpan{

	private double position;
	private final double rightGap;
	private final double leftGap;
	private final NetLayerer layerer;

	LabelSpan(final NetLayerer layerer, final double leftGap, final double rightGap) {
		this.layerer = layerer;
		if (leftGap < 0 || rightGap < 0) {
			throw new java.lang.IllegalStateException();
		}
		// A zero left gap moves the right gap into leftGap and zeroes rightGap, so (0, 5) stores 5
		// and 0; the getters treat a stored rightGap of 0 as the single-gap case.
		this.leftGap = leftGap == 0 ? rightGap : leftGap;
		this.rightGap = leftGap == 0 ? 0 : rightGap;
	}

	public double getPosition() {
		return position;
	}
	public void setPosition(final double position) {
		this.position = position;
	}
	public double getLeftBound() {
		return rightGap == 0 ? getRightBound() : leftGap;
	}
	public double getRightGap() {
		return rightGap;
	}
	public double getLeftSlack() {
		return rightGap == 0 ? 0 : Math.max(NetLayerer.minimumDistanceOf(layerer), position - leftGap - rightGap);
	}
	public double getRightBound() {
		return rightGap == 0 ? Math.max(position, leftGap) : leftGap + rightGap + getLeftSlack();
	}
}
