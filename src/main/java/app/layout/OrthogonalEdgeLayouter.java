package app.layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeList2;
import app.graph.NodeCursor;
import layout.Container;
import layout.Disposer;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.Rect;
import app.util.Batch;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

/**
 * Layouter decorator for <code>OrthogonalEdgeRouter</code>. The
 * delegate layouter is called after parts of the specified graph
 * are isolated to reduce the problem size.
 */
public class OrthogonalEdgeLayouter extends LayoutBase {

  private int minimumLength = 200;

  /**
   * Constructs a new layouter that passes all calls to the specified <code>coreLayouter</code>.
   * @param coreLayouter The decorated coreLayouter.
   */
  public OrthogonalEdgeLayouter(Layouter coreLayouter) {
    setLayout(coreLayouter);
  }

  public boolean canLayout(LayoutGraph graph) {
    return getLayout().canLayout(graph);
  }

  /**
   * Throws IllegalStateException if no LayoutContext is in the chain. Otherwise it isolates a
   * region only when shouldRoute allows it, and else runs the core layouter unchanged.
   */
  public void doLayout(LayoutGraph graph) {
    // the core layouter must contain an OrthogonalEdgeRouter
    final LayoutContext router = findOrthogonalEdgeRouter();
    if (router == null) {
      throw new IllegalStateException("No OrthogonalEdgeRouter in coreLayouter");
    }

    // test if isolation is required
    if (shouldRoute(graph, router)) {

      // collect the selected nodes and their neighbors, or the end nodes of the selected edges
      NodeList2 sourceAdjacency = new NodeList2();
      // Sphere 4 collects the selected nodes plus their neighbors, and sphere 2 collects both ends
      // of the selected edges. Any other value leaves the list empty.
      if (router.getSphereOfAction() == 4) {
        DataProvider np = graph.getDataProvider(router.getSelectedNodesKey());
        if (np != null) {
          NodeCursor nc = graph.nodes();
          while (nc.ok()) {
            if (np.getBool(nc.node())) {
              sourceAdjacency.add(nc.node());
              NodeCursor adjacent = nc.node().neighbors();
              while (adjacent.ok()) {
                sourceAdjacency.add(adjacent.node());
                adjacent.next();
              }
            }
            nc.next();
          }
        }
      } else if (router.getSphereOfAction() == 2) {
        DataProvider ep;
        if ((ep = graph.getDataProvider(router.getSelectedEdgesKey())) != null) {
          EdgeCursor ec = graph.edges();
          while (ec.ok()) {
            if (ep.getBool(ec.edge())) {
              sourceAdjacency.add(ec.edge().source());
              sourceAdjacency.add(ec.edge().target());
            }
            ec.next();
          }
        }
      }

      Rectangle2D boundaries = Disposer.getBoundingBox(graph, sourceAdjacency.nodes());
      // The margin is at least 50. For example, a minimum distance of 4 gives max(20, 50) = 50,
      // and 20 gives 100. The frame grows by the margin on every side, so its width grows by twice
      // the margin.
      double margin = Math.max(5 * router.getMinimumDistance(), 50);
      boundaries.setFrame(boundaries.getX() - margin,
          boundaries.getY() - margin,
          boundaries.getWidth() + 2 * margin,
          boundaries.getHeight() + 2 * margin);

      // hide all edges outside the boundaries and all nodes outside the boundaries
      // that are not attached to a remaining edge; they are restored afterwards
      Batch disposables = new Batch(graph);

      // Ends of the edges that are kept stay visible even when they lie outside the frame, so no
      // visible edge loses an endpoint.
      Set affected = new HashSet();
      for (EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
        Edge edge = edges.edge();
        if (Disposer.intersects(graph, edge, boundaries)) {
          affected.add(edge.source());
          affected.add(edge.target());
        } else {
          disposables.hideEdge(edge);
        }
      }
      for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
        Node2 node = nodes.node();
        Rect box = graph.getNodeBox(node);
        if (!boundaries.intersects(box.getX(), box.getY(), box.getWidth(), box.getHeight())) {
          if (!affected.contains(node)) {
            disposables.hideNode(node);
          }
        }
      }

      // frame the boundaries with four obstacle nodes
      Node2 n00 = graph.createNode();
      // Each bar is 10 thick and sits just outside the frame. The horizontal bars are 20 longer
      // than the frame width so they cover the corners. For a frame from x=0 to x=100, the left
      // bar spans -10..0, the right bar 100..110, and the top bar 120 wide starting at -10.
      graph.setSize(n00, 10, 20 + boundaries.getHeight());
      graph.setLocation(n00, boundaries.getX() - 10, boundaries.getY() - 10);
      Node2 n01 = graph.createNode();
      graph.setSize(n01, 10, 20 + boundaries.getHeight());
      graph.setLocation(n01, boundaries.getX() + boundaries.getWidth(), boundaries.getY() - 10);
      Node2 n20 = graph.createNode();
      graph.setSize(n20, 20 + boundaries.getWidth(), 10);
      graph.setLocation(n20, boundaries.getX() - 10, boundaries.getY() - 10);
      Node2 n21 = graph.createNode();
      graph.setSize(n21, 20 + boundaries.getWidth(), 10);
      graph.setLocation(n21, boundaries.getX() - 10, boundaries.getY() + boundaries.getHeight());


      // run the core layouter
      getLayout().doLayout(graph);

      // remove the obstacle nodes
      graph.removeNode(n00);
      // The obstacles exist only while the core layouter runs. They are removed before the hidden
      // elements are restored.
      graph.removeNode(n01);
      graph.removeNode(n20);
      graph.removeNode(n21);

      disposables.unhideAll();
    } else {
      getLayout().doLayout(graph);
    }
  }

  /**
   * Set the minimum relevant size for a graph to be isolated.
   * If the size of the graph is below
   * this threshold, no isolation will be performed.
   * @param value The new minimum.
   */
  public void setMinimumLength(int value) {
    // The value is compared against nodeCount plus edgeCount. For example, 150 nodes and 40 edges
    // give 190, which is below 200, so the graph is not isolated.
    this.minimumLength = value;
  }

  /**
   * Get the minimum relevant size for a graph to be isolated.
   * @see #setMinimumLength(int value)
   */
  public int getMinimumLength() {
    return minimumLength;
  }

  /**
   * Returns the contained <code>OrthogonalEdgeRouter</code> in the
   * decorated layouter.
   */
  LayoutContext findOrthogonalEdgeRouter() {

    // Walks down nested Container layouters and returns the first one that is a LayoutContext.
    // Returns null when the chain reaches a non-Container first.
    Layouter finder = getLayout();
    while (finder instanceof Container) {
      if (finder instanceof LayoutContext) {
        return (LayoutContext) finder;
      }
      finder = ((Container) finder).getLayout();
    }
    return null;
  }

  boolean shouldRoute(LayoutGraph graph, LayoutContext router) {
    // Sphere of action 0 never isolates, whatever the graph size.
    if (router.getSphereOfAction() == 0) {
      return false;
    }
    if (graph.nodeCount() + graph.edgeCount() < getMinimumLength()) {
      return false;
    }
    return true;
  }
}
