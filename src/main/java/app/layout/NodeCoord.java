/*
 * A mutable coordinate pair with an optional node and a fixed flag; the constructor leaves node
 * null and fixed false, and toString labels x as c and y as l.
 */
package app.layout;

import app.graph.Node2;
import app.table.BitMixer;

class NodeCoord 
{
	public double	x, y;
	public Node2 node;
	public boolean  fixed;
	
	private final static	long	 hashSeed2 = BitMixer.range(
		(long) 8862250254170342038L, (long) -944538645381440144L,
		null
		).advance( 69809929157894L );

	NodeCoord( double x, double y )
	{
		this.x  = x;
		this.y  = y;
	}
	public String toString()
	{
		return new StringBuffer().append( "c=" ).append( x ).append( "/l=" ).append( y ).toString();
	}

}
