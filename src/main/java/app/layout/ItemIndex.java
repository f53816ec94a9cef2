/*
 * Keeps unique items in insertion order. A map from each item to its chain entry lets removal skip
 * a scan, and the chain gives ordered iteration. Map and chain are updated together.
 */
package app.layout;

import app.graph.EdgeChain;
import app.graph.ListEntry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ItemIndex 
{
	final Map		itemsByKey;
	final EdgeChain	ordered;
	
	ItemIndex()
	{
		this.itemsByKey	  = new HashMap();
		this.ordered		 = new EdgeChain();
	}	
	
	void clear()
	{
		itemsByKey.clear();
		ordered.clear();
	}
   
	void addItem( Object item )
	{
		// A repeated add is ignored, so an item keeps the position of its first insertion.
		if( !itemsByKey.containsKey( item )) {
			final ListEntry listEntry = ordered.appendEntry( item );
			itemsByKey.put( item, listEntry );
		}
	}

	void removeItem( Object item )
	{
		if( itemsByKey.containsKey( item )) {
			final ListEntry listEntry = (ListEntry) itemsByKey.remove( item );
			ordered.removeEntry( listEntry );
		}
	}

	Iterator iterator()
	{
		return ordered.iterator();
	}
		
}
