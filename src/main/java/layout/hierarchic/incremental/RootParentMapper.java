/*
 * Maps a key to its original parent from the given provider. It returns null when no provider was
 * supplied, or when the key is flagged in isParentRoot; a flagged key yields null even when a
 * provider exists.
 */
package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.EdgeSet;
import app.util.DataProviderAdapter;

class RootParentMapper extends DataProviderAdapter {

	private final LayoutConfig config;
	private final EdgeSet isParentRoot;
	private final DataProvider originalParents;

	RootParentMapper(LayoutConfig config,
					 EdgeSet isParentRoot,
					 DataProvider originalParents) {
		this.config = config;
		this.isParentRoot = isParentRoot;
		this.originalParents = originalParents;
	}

	public Object get(Object dpKey) {
		if(isParentRoot.getBool(dpKey) || originalParents == null) {
			return null;
		}
		return originalParents.get(dpKey);
	}

}
