package app.table;

import app.graph.Graph;

/** Creates the graphs (GraphModels) of a hierarchy. */
public class GraphFactory {
   public Graph createGraph(Object source) {
      return new GraphModel();
   }
}
