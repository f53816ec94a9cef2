package layout.hierarchic.incremental;

import app.graph.Edge;

/**
 * Supplies the kind objects of the parts of nodes and edges (start, end, port, label, bend,
 * segment); kinds are compared by identity.
 */
interface KindProvider {
  Object getStartKind(Object node);

  Object getEndKind(Object node);

  Object getNodeStartKind(Edge edge);

  Object getNodeEndKind(Edge edge);

  Object getPortKind(Object node);

  Object getLabelKind(Object node);

  Object getBendKind(Object edge);

  Object getSegmentKind(Object edge);
}
