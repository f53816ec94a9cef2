/*
 * Maps an edge key to the end anchor that the orthogonal router computes for it from the graph and
 * the layer mapping; the router is asked again on every get call.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import layout.LayoutGraph;
import app.util.DataProviderAdapter;

class ParentNodeMapper extends DataProviderAdapter {

	private final LayoutGraph graph;
	private final LayerNodeMapping mapping;
	private final OrthogonalEdgeRouter router;

	ParentNodeMapper(OrthogonalEdgeRouter router,
						   LayoutGraph graph,
						   LayerNodeMapping mapping) {
		this.router = router;
		this.graph = graph;
		this.mapping = mapping;
	}

	public Object get(Object dpKey) {
		return router.computeEndAnchor(graph, mapping, (Edge) dpKey);
	}

}
