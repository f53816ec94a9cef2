/*
 * Maps an edge key to the height of its layout result from the layer mapping, or to 0 when the
 * edge has no result.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.DataProviderAdapter;

class NodeHeightMapper extends DataProviderAdapter {

	private final LayerNodeMapping mapping;
	private final OrthogonalEdgeRouter router;

	NodeHeightMapper(OrthogonalEdgeRouter router, LayerNodeMapping mapping) {
		this.router = router;
		this.mapping = mapping;
	}

	public double getDouble(Object dpKey) {
		LayoutResult info = mapping.getEdgeInfo((Edge) dpKey).getLayoutResult();
		return info == null ? 0 : info.getHeight();
	}

}
