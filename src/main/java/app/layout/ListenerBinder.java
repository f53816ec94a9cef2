/*
 * Replaces the graph's node-id data provider with a DelegatingProvider built from this binder and
 * bvl, and uninstall puts the saved provider back. When no provider was registered, neither call
 * changes the graph.
 */
package app.layout;

import app.graph.DataProvider;
import layout.LayoutGraph;
import app.layout.group.GroupingKeys;

class ListenerBinder 
{
	DataProvider	savedListeners;
	
	void install( final LayoutGraph graph, final DataProvider bvl )
	{
		savedListeners = graph.getDataProvider(
			GroupingKeys.nodeIdKey
		);
		if( savedListeners != null ) {
			final DelegatingProvider	wrapper = new DelegatingProvider( this, bvl );
			graph.addDataProvider(
				GroupingKeys.nodeIdKey, wrapper 
			);
		}
	}
	
	void uninstall( LayoutGraph graph )
	{
		if( savedListeners != null )
			graph.addDataProvider(
				GroupingKeys.nodeIdKey, savedListeners
			);
	}
}
