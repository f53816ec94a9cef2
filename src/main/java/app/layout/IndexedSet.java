/*
 * Keeps a set of items without duplicates in insertion order. The map holds each item's chain
 * entry so that removal finds it without searching, and the chain gives ordered iteration. Both
 * structures change together in addItem, removeItem and clear, so the map's size matches the
 * chain.
 */
package app.layout;

import app.graph.EdgeChain;
import app.graph.ListEntry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class IndexedSet 
{
	final Map		itemsByKey;
	final EdgeChain	ordered;
	
	IndexedSet()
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
		// Adding an item already present does nothing and keeps its first position.
		if( !itemsByKey.containsKey( item )) {
			final ListEntry	listEntry = ordered.appendEntry( item );
			itemsByKey.put( item, listEntry );
		}
	}

	void removeItem( Object item )
	{
		if( itemsByKey.containsKey( item )) {
			final ListEntry	listEntry = (ListEntry) itemsByKey.remove( item );
			ordered.removeEntry( listEntry );
		}
	}

	Iterator iterator()
	{
		return ordered.iterator();
	}
	
	int size()
	{
		return itemsByKey.size();
	}	
	
}
