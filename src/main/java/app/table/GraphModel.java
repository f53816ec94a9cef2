package app.table;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Graph;
import app.graph.GraphListener;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.graphtree.HierarchyManager;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Graph with a 2D view: a node realizer (NodeBounds) per node and an edge realizer (EdgeInfo) per
 * edge, made on first use as copies of the default realizers, plus the node and edge selection,
 * the views that show the graph and the overlays they paint.
 */
public class GraphModel extends Graph {
   private final Map nodeRealizers = new HashMap();
   private final Map edgeRealizers = new HashMap();
   private final Map backups = new HashMap();
   private NodeBounds defaultNodeRealizer = new BaseNode();
   private EdgeInfo defaultEdgeRealizer = new ClosedPolyline();
   private final Set selectedNodes = new LinkedHashSet();
   private final Set selectedEdges = new LinkedHashSet();
   private final List selectionListeners = new ArrayList();
   private final List viewers = new ArrayList();
   private final List overlays = new ArrayList();
   private GraphViewer currentViewer;
   private Object graphSettings;

   // ---- realizers

   public NodeBounds getNodeBounds(Node2 node) {
      NodeBounds r = (NodeBounds) nodeRealizers.get(node);
      if (r == null) {
         r = bind(node, defaultNodeRealizer.copy());
      }
      return r;
   }

   public NodeBounds boundsOf(Node2 node) { return getNodeBounds(node); }

   private NodeBounds bind(Node2 node, NodeBounds r) {
      r.node = node;
      r.model = this;
      nodeRealizers.put(node, r);
      return r;
   }

   public EdgeInfo getEdgeInfo(Edge edge) {
      EdgeInfo r = (EdgeInfo) edgeRealizers.get(edge);
      if (r == null) {
         r = bind(edge, defaultEdgeRealizer.createSibling(defaultEdgeRealizer));
      }
      return r;
   }

   public EdgeInfo edgeInfoOf(Edge edge) { return getEdgeInfo(edge); }

   public EdgeInfo getRoute(Edge edge) { return getEdgeInfo(edge); }

   private EdgeInfo bind(Edge edge, EdgeInfo r) {
      r.edge = edge;
      r.model = this;
      r.invalidate();
      edgeRealizers.put(edge, r);
      return r;
   }

   /** A new node with a copy of the given realizer. */
   public Node2 createNode(NodeBounds realizer) {
      Node2 n = createNode();
      bind(n, realizer.copy());
      return n;
   }

   /** A new edge with a copy of the given realizer. */
   public Edge createEdge(Node2 source, Node2 target, EdgeInfo realizer) {
      Edge e = createEdge(source, target);
      bind(e, realizer.createSibling(realizer));
      return e;
   }

   /** The node's realizer, or the edge's, for a node or an edge; anything else as it is. */
   public Object resolve(Object item) {
      if (item instanceof Node2) {
         return getNodeBounds((Node2) item);
      }
      return item instanceof Edge ? getEdgeInfo((Edge) item) : item;
   }

   // ---- geometry

   /** Upper left corner of the node. */
   public Point getLocation(Node2 node) {
      NodeBounds r = getNodeBounds(node);
      return new Point(r.getX(), r.getY());
   }

   public double getWidth(Node2 node) { return getNodeBounds(node).getWidth(); }

   public double getHeight(Node2 node) { return getNodeBounds(node).getHeight(); }

   public Point getSourcePoint(Edge edge) { return getEdgeInfo(edge).getSourcePoint(); }

   public Point getTargetPoint(Edge edge) { return getEdgeInfo(edge).getTargetPoint(); }

   public void setSourcePoint(Edge edge, Point2D p) { getEdgeInfo(edge).setSourcePoint(p); }

   public void setTargetPoint(Edge edge, Point2D p) { getEdgeInfo(edge).setTargetPoint(p); }

   /** Box around all nodes, their labels and all edge paths; empty for an empty graph. */
   public Rectangle getBoundingBox() {
      Rectangle2D r = new Rectangle2D.Double(0, 0, -1, -1);
      for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
         getNodeBounds(nc.node()).unionInto(r);
      }
      for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
         if (r.getWidth() < 0) {
            r.setRect(getEdgeInfo(ec.edge()).getPath().getBounds2D());
         } else {
            getEdgeInfo(ec.edge()).expandBounds(r);
         }
      }
      return r.getWidth() < 0 ? new Rectangle() : r.getBounds();
   }

   public Rectangle iconBounds() { return getBoundingBox(); }

   // ---- structure

   public boolean containsNode(Node2 node) { return contains(node); }

   public Node2 nodeAt(int index) { return getNodeArray()[index]; }

   /** Keeps a copy of each node's realizer as it is now. */
   public void backupNodes(NodeCursor nodes) {
      for (; nodes.ok(); nodes.next()) {
         backups.put(nodes.node(), getNodeBounds(nodes.node()).copy());
      }
   }

   /** True for a node of this graph whose configurable realizer was invalidated. */
   public boolean needsRefresh(Node2 node) {
      NodeBounds r = contains(node) ? getNodeBounds(node) : null;
      return r instanceof PropertyHolder && !((PropertyHolder) r).isValid();
   }

   /** Refreshes a configurable node realizer from its configuration; repaints if asked. */
   public void refreshNode(Node2 node, boolean repaint) {
      NodeBounds r = getNodeBounds(node);
      if (r instanceof PropertyHolder && ((PropertyHolder) r).configuration != null) {
         RealizerConfigurations.refreshNode((PropertyHolder) r);
      }
      if (repaint) {
         updateViews();
      }
   }

   public String getLabelText(Node2 node) { return getNodeBounds(node).getLabel().getText(); }

   public void setLabelText(Node2 node, String text) { getNodeBounds(node).getLabel().setText(text); }

   /** The hierarchy this graph belongs to, or null. */
   public HierarchyManager getHierarchyManager() { return HierarchyManager.managerOf(this); }

   // ---- selection

   public boolean isSelected(Node2 node) { return selectedNodes.contains(node); }

   public boolean isNodeSelected(Node2 node) { return isSelected(node); }

   public void setSelected(Node2 node, boolean selected) {
      if (selected ? selectedNodes.add(node) : selectedNodes.remove(node)) {
         fireSelection(node);
      }
   }

   public void setNodeSelected(Node2 node, boolean selected) { setSelected(node, selected); }

   public boolean isEdgeSelected(Edge edge) { return selectedEdges.contains(edge); }

   public void setEdgeSelected(Edge edge, boolean selected) {
      if (selected ? selectedEdges.add(edge) : selectedEdges.remove(edge)) {
         fireSelection(edge);
      }
   }

   /** Selects every edge of the cursor. */
   public void select(EdgeCursor edges) {
      for (; edges.ok(); edges.next()) {
         setEdgeSelected(edges.edge(), true);
      }
   }

   public NodeCursor selectedNodes() { return new NodeList2(selectedNodes).nodes(); }

   /** The selected bends of all edges, in edge order. */
   public RouteIterator selectedBends() {
      List bends = new ArrayList();
      for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
         for (RouteIterator it = getEdgeInfo(ec.edge()).bends(); it.ok(); it.next()) {
            if (it.bend().isSelected()) {
               bends.add(it.bend());
            }
         }
      }
      return RouteIterator.of(bends.toArray());
   }

   /** Clears the node, edge and bend selection. */
   public void unselectAll() {
      for (RouteIterator it = selectedBends(); it.ok(); it.next()) {
         it.bend().setSelected(false);
      }
      for (Iterator it = new ArrayList(selectedNodes).iterator(); it.hasNext();) {
         setSelected((Node2) it.next(), false);
      }
      for (Iterator it = new ArrayList(selectedEdges).iterator(); it.hasNext();) {
         setEdgeSelected((Edge) it.next(), false);
      }
   }

   public void addSelectionListener(SelectionListener l) { selectionListeners.add(l); }

   public void removeSelectionListener(SelectionListener l) { selectionListeners.remove(l); }

   private void fireSelection(Object subject) {
      SelectionEvent event = new SelectionEvent(this, subject);
      for (Iterator it = new ArrayList(selectionListeners).iterator(); it.hasNext();) {
         ((SelectionListener) it.next()).onGraph2DSelectionEvent(event);
      }
   }

   // ---- updates and attachments

   /** Asks every view to repaint. */
   public void updateViews() {
      for (Iterator it = viewers.iterator(); it.hasNext();) {
         ((GraphViewer) it.next()).updateView();
      }
   }

   public void refresh() { updateViews(); }

   /** Opens a block of changes (graph event 12). */
   public void beginUpdate() { fireGraphEvent(12, null); }

   /** Closes a block of changes (graph event 13) and repaints. */
   public void endUpdate() {
      fireGraphEvent(13, null);
      updateViews();
   }

   /** Called when a layout has been applied: every edge path is rebuilt and the views repaint. */
   public void finishLayout() {
      for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
         getEdgeInfo(ec.edge()).invalidate();
      }
      updateViews();
   }

   public void addModelListener(GraphListener l) { addGraphListener(l); }

   public void removeModelListener(GraphListener l) { removeGraphListener(l); }

   public void addHook(GraphListener l) { addGraphListener(l); }

   public Iterator viewers() { return new ArrayList(viewers).iterator(); }

   public void addViewer(GraphViewer v) { viewers.add(v); }

   public GraphViewer getCurrentViewer() { return currentViewer; }

   public void setCurrentViewer(GraphViewer v) { currentViewer = v; }

   public Iterator overlays() { return new ArrayList(overlays).iterator(); }

   public void addOverlay(Overlay o) { overlays.add(o); }

   public void removeOverlay(Overlay o) { overlays.remove(o); }

   public Object getGraphSettings() { return graphSettings; }

   public void setGraphSettings(Object settings) { graphSettings = settings; }
}
