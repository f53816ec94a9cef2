package app.table;

import app.graph.Graph;
import app.graph.Node2;

/** Creates the graphs (GraphModels) and nodes of a hierarchy. */
public class GraphFactory {
   public Graph createGraph(Object source) {
      return new GraphModel();
   }

   public Node2 createNode(Graph graph, Object source) {
      return graph.createNode();
   }
}
