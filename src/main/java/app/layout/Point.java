/*
 * A bare mutable pair of double coordinates.
 */
package app.layout;

class Point 
{
	public double	x, y;
}
