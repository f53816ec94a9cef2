package app.table;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Paints a GraphModel: the edges first, then the nodes in sortKey order. */
public class GraphPainter {
   public void paint(Graphics2D g, GraphModel graph) {
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
         paintEdge(g, 0, graph.getEdgeInfo(ec.edge()));
      }
      for (Object n : sortedNodes(graph)) {
         paintNode(g, 0, (NodeBounds) n);
      }
   }

   /** Paints the edge paths and the node shapes without labels. */
   public void paintCoarse(Graphics2D g, GraphModel graph) {
      paintOutline(g, graph);
      for (Object n : sortedNodes(graph)) {
         ((NodeBounds) n).paintNode(g);
      }
   }

   /** Fills the frames of the nodes with the current colour. */
   public void paintFill(Graphics2D g, GraphModel graph) {
      for (Object n : sortedNodes(graph)) {
         g.fill(((NodeBounds) n).getBounds());
      }
   }

   /** Draws the edge paths and the node frames with the current colour. */
   public void paintOutline(Graphics2D g, GraphModel graph) {
      for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
         g.draw(graph.getEdgeInfo(ec.edge()).getPath());
      }
      for (Object n : sortedNodes(graph)) {
         Rectangle2D r = ((NodeBounds) n).getBounds();
         g.draw(r);
      }
   }

   public void paintNode(Graphics2D g, int side, NodeBounds node) {
      node.paint(g);
   }

   public void paintEdge(Graphics2D g, int side, EdgeInfo edge) {
      edge.paint(g);
   }

   private static List sortedNodes(GraphModel graph) {
      List list = new ArrayList();
      for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
         list.add(graph.getNodeBounds(nc.node()));
      }
      Collections.sort(list, new BoundsComparator(null));
      return list;
   }
}
