/*
 * Orders Item objects by the coord of their location through Arrays2.compare; compare never reads
 * the stored context.
 */
package app.layout;

import app.util.Arrays2;
import java.util.Comparator;

class ItemComparator 
implements Comparator
{
	private final LayoutContext	context;
		
	ItemComparator( LayoutContext context ) 
	{
		this.context	= context;
	} 		
	
	public int compare( Object o1, Object o2 )
	{
		return Arrays2.compare( ((Item) o1).location.coord,
							((Item) o2).location.coord );
    }
	
}
