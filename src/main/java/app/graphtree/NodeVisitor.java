package app.graphtree;

import app.graph.Node;

/**
 * Callback applied to each node while a hierarchy is walked.
 */
public abstract interface NodeVisitor
{
  public abstract void visit(Node paramNode);
}
