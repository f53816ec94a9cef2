package layout;

import diagram.base.DataProvider;
import diagram.base.Node2;
import diagram.support.DataProviderAdapter;

/**
 * Looks up nodes in the owner's node map and, if given, passes the result
 * through the original node provider.
 */
class NodeLookup extends DataProviderAdapter {
	private final DataProvider origNodeProvider;
    private final GraphCopy owner;

	NodeLookup(GraphCopy owner, DataProvider origNodeProvider) {
        this.owner = owner;
		this.origNodeProvider = origNodeProvider;
	}

	/**
	 * Returns null for keys that are not Node2 and for nodes with no entry in the owner's node
	 * map. A found entry is passed through origNodeProvider when one is set.
	 */
	public Object get(Object dataHolder) {
		if(dataHolder instanceof Node2) {
			Object result = GraphCopy.getNodeMap(owner).get(dataHolder);
            if (result != null) {
                return origNodeProvider != null ?  origNodeProvider.get(result) : result;
            }
		}
		return null;
	}
}
