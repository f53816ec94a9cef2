package graphlib.layout.hierarchic;

import app.graph.DataProvider;
import app.graph.EdgeSet;
import app.graph.NodeCursor;
import layout.LayoutGraph;

import java.util.TreeMap;

/**
 * Normalises layers: the layer values in use, in ascending order, become 0, 1, 2, ...
 */
public class NodeCounter {
  /** Writes the normalised layer of every node to <code>out</code>; returns the number of layers. */
  public int count(LayoutGraph graph, DataProvider in, EdgeSet out) {
    TreeMap<Integer, Integer> rank = new TreeMap<>();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      rank.put(in.getInt(nc.node()), 0);
    }
    int i = 0;
    for (Integer key : rank.keySet()) {
      rank.put(key, i++);
    }
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      out.setInt(nc.node(), rank.get(in.getInt(nc.node())));
    }
    return i;
  }
}
