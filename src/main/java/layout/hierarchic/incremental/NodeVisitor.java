package layout.hierarchic.incremental;

import app.graph.Node2;

/**
 * Visited with pairs of neighbouring nodes.
 */
interface NodeVisitor {
  void visit(Node2 left, Node2 right);
}
