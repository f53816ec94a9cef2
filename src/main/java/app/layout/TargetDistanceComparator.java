/*
 * Orders Track objects by their distance from a target point, using the x distance for vertical
 * tracks and the y distance for others. setTarget lets one instance be reused for a new target.
 */
package app.layout;

import app.geom.Point;
import java.util.Comparator;

class TargetDistanceComparator
implements Comparator
{
	private Point   target;

	public TargetDistanceComparator( Point target )
	{
		this.target = target;
	}
	
	public void setTarget( Point target )
	{
		this.target   = target;
	}
	
	public int compare( Object o1, Object o2 )
	{
		Track vr1 = (Track) o1;
		Track vr2 = (Track) o2;
	
		// A null track sorts before any track, and two nulls tie.
		if( vr1 == null ) {
			if( vr2 == null ) {
				return 0;
			} else {
				return -1;
			}
		} else {
			if( vr2 == null ) {
				return 1;
			}
		}
	
		double maxDist1;
		if( vr1.isVertical() ) {
			maxDist1 = Math.abs( vr1.getX() - target.x  );
		} else {
			maxDist1 = Math.abs( vr1.getY() - target.y );
		}

		double maxDist2;
		if( vr2.isVertical() ) {
			maxDist2 = Math.abs( vr2.getX() - target.x  );
		} else {
			maxDist2 = Math.abs( vr2.getY() - target.y );
		}
			
		// E.g. target (10,50): a vertical track at x 4 has distance 6 and a horizontal one at y 53
		// has 3, so the horizontal one comes first.
		if( maxDist1 < maxDist2 )
			return -1;
		if( maxDist1 > maxDist2 )
			return 1;
		return 0;
	}
}
