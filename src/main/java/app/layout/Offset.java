/*
 * An immutable pair of a Landmark and a distance from it.
 */
package app.layout;

class Offset 
{
	public final Landmark anchor;
	public final double distance;
	
	Offset( Landmark anchor, double distance )
	{
		this.anchor  = anchor;
		this.distance = distance;
	}
}
