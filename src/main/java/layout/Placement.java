package layout;

import app.geom.Vector2D;

/**
 * Value object holding an index, an angle, a vector, a side and a distance.
 */
public class Placement {
	private int index;
	private double angle;
	private Vector2D point;
	private byte side;
	private double distance;

	/**
	 * Creates a new object of this class. The given vector is copied.
	 * @param index the index
	 * @param angle the angle
	 * @param point the vector
	 * @param side the side
	 * @param distance the distance
	 */
	public Placement(
		final int index, 
		final double angle, 
		final Vector2D point,
		final byte side,
		final double distance) {

		this.index = index;
		this.angle = angle;
		// The vector is copied, so later changes to the caller's vector do not reach this object.
		this.point = new Vector2D (point);
		this.side = side;
		this.distance = distance;
	}

	/**
	 * Returns the index.
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Returns the angle.
	 * @return the angle
	 */
	public double getAngle() {
		return angle;
	}

	/**
	 * Returns the copy of the vector made on construction.
	 * @return the vector
	 */
	public Vector2D getPoint() {
		// This returns the internal copy itself, so changes through the returned vector alter this
		// placement.
		return point;
	}

	/**
	 * Returns the side.
	 * @return the side
	 */
	public byte getSide() {
		return side;
	}

	/**
	 * Returns the distance.
	 * @return the distance
	 */
	public double getDistance() {
		return distance;
	}

}
