/*
 * Collects visited nodes: each visit appends only the left node of the pair to the shared result
 * list and ignores the right one.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import app.graph.NodeList2;

class ResultCollector implements NodeVisitor {

	private final EdgeRouter router;
	private final NodeList2 result;

	ResultCollector(final EdgeRouter router, final NodeList2 result) {
		this.router = router;
		this.result = result;
	}

	public void visit(Node2 leftNode, Node2 rightNode) {
		result.add(leftNode);
	}
}
