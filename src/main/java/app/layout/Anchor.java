/*
 * Holds a position with an optional size and a boolean flag; the shorter constructors set width
 * and height to zero and the flag to true. Only y can change after construction.
 */
package app.layout;

class Anchor implements Cloneable
{
	final boolean flag;
	final double x;
	double y;	
	final double width;
	final double height;

	Anchor( double x, double y )
	{
		this( x, y, 0.0, 0.0, true );
	}

	Anchor( double x, double y, double width, double height )
	{
		this( x, y, width, height, true );
	}

	Anchor( double x, double y, boolean flag )
	{
		this( x, y, 0.0, 0.0, flag );
	}
	
	Anchor( double x, double y, double width, double height, boolean flag )
	{
		this.height	= height;
		this.x  	= x;
		this.width  = width;
		this.y		= y;
		this.flag  = flag;
	}
	
	public Object clone()
	{
		try {
			return super.clone();
		}
		catch( CloneNotSupportedException e1 ) {
			// Cannot happen because the class implements Cloneable, so it is raised as an
			// unchecked error instead of a checked exception.
			throw new InternalError();
		}
	}

}
