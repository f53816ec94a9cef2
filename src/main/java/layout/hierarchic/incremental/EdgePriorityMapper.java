/*
 * Exposes an integer priority provider as doubles: getDouble reads getInt for the same key and
 * widens it.
 */
package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.util.DataProviderAdapter;

class EdgePriorityMapper extends DataProviderAdapter {

	private final DataProvider priorities;

	EdgePriorityMapper(DataProvider priorities) {
		this.priorities = priorities;
	}

	public double getDouble(Object dpKey) {
		return priorities.getInt(dpKey);
	}

}
