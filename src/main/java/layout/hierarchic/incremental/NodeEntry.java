/*
 * Pairs a node with a reversed flag and a rank; its only constructor is private.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;

class NodeEntry {
	Node2 node;
	boolean reversed;
	int rank;

	private NodeEntry(Node2 node, boolean reversed, int rank) {
		this.node = node;
		this.reversed = reversed;
		this.rank = rank;
	}
}
