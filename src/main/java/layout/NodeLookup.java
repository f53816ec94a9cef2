package layout;

import app.graph.DataProvider;
import app.graph.Node2;
import app.util.DataProviderAdapter;

/**
 * Looks up nodes in the owner's node map and, if given, passes the result
 * through the original node provider.
 */
class NodeLookup extends DataProviderAdapter {
	private final DataProvider origNodeProvider;
    private final MappedGraph owner;

	NodeLookup(MappedGraph owner, DataProvider origNodeProvider) {
        this.owner = owner;
		this.origNodeProvider = origNodeProvider;
	}

	/**
	 * Returns null for keys that are not Node2 and for nodes with no entry in the owner's node
	 * map. A found entry is passed through origNodeProvider when one is set.
	 */
	public Object get(Object dataHolder) {
		if(dataHolder instanceof Node2) {
			Object result = MappedGraph.getNodeMap(owner).get(dataHolder);
            if (result != null) {
                return origNodeProvider != null ?  origNodeProvider.get(result) : result;
            }
		}
		return null;
	}
}
