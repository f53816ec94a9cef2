/*
 * Callback run once for each node that a traversal visits.
 */
package app.graphtree;

import app.graph.Node2;

public abstract interface NodeVisitor
{
  public abstract void visit(Node2 node);
}
