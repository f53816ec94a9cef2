/*
 * Records one end of an edge: the edge, a coordinate, a side code and whether it is the source
 * end. All fields stay mutable after construction, and toString prints all four.
 */
package app.layout;

import app.graph.Edge;
import app.table.BitMixer;

class EdgeEnd 
{		
	public Edge		e;
	public double 	coord;
	public byte		side;
	public boolean	sourceEnd;
	private final static	long	 hashSeed = BitMixer.range(
		(long) -2348060514404847000L, (long) -2592253957105903822L,
		null
		).advance( 189342254494223L );

	EdgeEnd( Edge e, double coord, byte side, boolean sourceEnd )
	{
		this.e   	= e;
		this.coord  = coord;
		this.side   = side;
		this.sourceEnd = sourceEnd;
	}
	public String toString()
	{
		return new StringBuffer()
			.append( "[e=" + e ).append("; coord=").append( coord )
			.append("; side=").append( side )
			.append("; sourceEnd=").append( sourceEnd ).append( "]" )
			.toString();
	}
	

}
