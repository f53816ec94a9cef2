/*
 * Rounds doubles to a number of decimal places through a BigDecimal built from the decimal string,
 * so 2.675 rounds half up to 2.68 and is not pulled down by its binary value. A negative decimal
 * rounds to tens, hundreds and so on.
 */
package app.layout;

import java.math.BigDecimal;

class Rounding
{
	private Rounding() {}
	
	static	double floorTo( double val, int decimal )
	{
		return scaleTo( val, decimal, BigDecimal.ROUND_FLOOR );
	}

	static	double ceilTo( double val, int decimal )
	{
		return scaleTo( val, decimal, BigDecimal.ROUND_CEILING );
	}
	
	static	double roundTo( double val, int decimal )
	{
		return scaleTo( val, decimal, BigDecimal.ROUND_HALF_UP );
	}

	private static	double scaleTo( double val, int decimal, int roundingMode )
	{
		return new BigDecimal( Double.toString( val )).setScale(
			decimal, roundingMode ).doubleValue();
	}
}
