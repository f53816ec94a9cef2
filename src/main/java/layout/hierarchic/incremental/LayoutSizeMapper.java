/*
 * Maps an edge key to the size of its layout result from the layer mapping; if the edge has no
 * result, it falls back to the router's horizontal spacing.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import app.util.DataProviderAdapter;

class LayoutSizeMapper extends DataProviderAdapter {

	private final LayerNodeMapping mapping;
	private final OrthogonalEdgeRouter router;

	LayoutSizeMapper(OrthogonalEdgeRouter router, LayerNodeMapping mapping) {
		this.router = router;
		this.mapping = mapping;
	}

	public double getDouble(Object dpKey) {
		LayoutResult ln = mapping.getEdgeInfo((Edge) dpKey).getLayoutResult();
		return ln != null ? ln.getSize() : OrthogonalEdgeRouter.horizontalSpacingOf(router);
	}
	
}
