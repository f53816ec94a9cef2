package app.layout.node;

import app.geom.Bounds;
import app.geom.Insets2;
import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeListMap;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.EdgeKeys;
import layout.LayoutGraph;
import layout.NodeMargins;
import layout.Rect;
import layout.StyleSpec;

import java.util.HashSet;
import java.util.Set;

import static java.lang.Math.max;
import static java.lang.Math.min;

/**
 * A node layouter that lets its delegate lay out a node and then fits
 * the bounds of a representative node around the laid-out nodes.
 */
class RecursiveNodeLayouter implements NodeLayouter {
  /**
   * The delegate algorithm.
   */
  private NodeLayouter delegate;
  /**
   * The innermost delegate that is not a <code>RecursiveNodeLayouter</code>.
   */
  private NodeLayouter parent;
  /**
   * The representative node whose size and location are fitted around the laid-out nodes. It is
   * skipped when bounds are collected, and its own margins are added last.
   */
  private Node2 graph;
  private NodeList2 nodeLabels;
  private EdgeSet edgeMap;
  /** maps nodes to their corresponding nodes */
  private EdgeSet nodeMap;
  private Insets2 insets;
  private boolean mirrored;
  private boolean compact;
  /**
   * Optional decorator, may be <code>null</code>.
   */
  private final ClusterLayout decorator;
  
  /**
   * Creates a new instance of <code>RecursiveNodeLayouter</code> that
   * ignores decorations and has no decorator.
   * @see RecursiveNodeLayouter 
   */
  public RecursiveNodeLayouter(
    final NodeLayouter delegate,
    final Node2 graph,
    final NodeList2 nodeLabels,
    final EdgeSet edgeMap,
    final EdgeSet nodeMap,
    final Insets2 insets)
  {
    this(delegate, graph, nodeLabels, edgeMap, nodeMap, insets, false, false, null);
  }

  /**
   * Creates a new instance of <code>RecursiveNodeLayouter</code> with
   * the given settings.
   */
  public RecursiveNodeLayouter(
      final NodeLayouter delegate,
      final Node2 graph,
      final NodeList2 nodeLabels,
      final EdgeSet edgeMap,
      final EdgeSet nodeMap,
      final Insets2 insets,
      final boolean mirrored,
      final boolean compact,
      final ClusterLayout decorator)
  {
    this.delegate = delegate;
    this.graph = graph;
    this.edgeMap = edgeMap;
    this.nodeLabels = nodeLabels;
    this.nodeMap = nodeMap;
    this.decorator = decorator;
    // With nested RecursiveNodeLayouters, parent is taken from the delegate, so it names the
    // innermost layouter that is not a RecursiveNodeLayouter, however deep the nesting.
    if (delegate instanceof RecursiveNodeLayouter) {
      this.parent = ((RecursiveNodeLayouter) delegate).getParent();
      if (ACVProlog.isDisabled) {
        this.parent = delegate; 
      }
    } else {
      this.parent = delegate;
    }
    // Null insets become zero insets, so computeBounds can read insets.left and the others without
    // a null check.
    if(insets == null) {
      this.insets = new Insets2(0d,0d,0d,0d);
      if (ACVProlog.isDisabled) {
        this.insets = insets;
      }
    } else {
      this.insets = insets;
    }
    this.mirrored = mirrored;
    this.compact = compact;
  }
  
  /**
   * Returns the parent layouter.
   * @return the parent layouter
   */
  public NodeLayouter getParent(){
    return this.parent;
  }
  
  /**
   * Just forwards the call to the delegate.
   * @param node the node whose children get their hints
   * @param map the map that receives the hints
   */
  public void assignPositions(final Node2 node, final EdgeListMap map) {
    delegate.assignPositions(node, map);
  }
  
  /**
   * The order matters: the delegate lays out first, then the bounds are measured on that layout,
   * and only then are the chain bounds and the representative's size and location written.
   */
  public Chain layout(DataProvider portLookup, DataProvider nodeLookup, 
                  LayoutGraph layoutGraph, Node2 node, byte position) {
    // let the delegate lay out the node
    final Chain bi = delegate.layout(portLookup, nodeLookup, layoutGraph, node, position);
    
    final Bounds bounds = computeBounds(layoutGraph, node, bi);
    
    bi.setBounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    nodeMap.set(graph, node);
    layoutGraph.setSize(graph, bounds.width, bounds.height);
    // The location is stored relative to the chain's node position. For example, bounds.x 10 and
    // node x 40 give x -30.
    layoutGraph.setLocation(graph, bounds.x - bi.getNodeX(), bounds.y - bi.getNodeY());
    
    return bi;
  }

  /**
   * The extremes start inverted so the first node sets them. If nodeLabels holds no node other
   * than graph, they are never updated and the returned width and height are not finite.
   */
  private Bounds computeBounds(LayoutGraph layoutGraph, Node2 node, Chain chain) {
    //the final bounding box, defaulted with maximum opposite values
    double minx = Double.MAX_VALUE, maxx = -Double.MAX_VALUE;
    double miny = Double.MAX_VALUE, maxy = -Double.MAX_VALUE;
    
    //lookup node decorations
    final DataProvider nodeStyleLookup = layoutGraph.getDataProvider(EdgeKeys.NODE_DECORATIONS);
    //lookup edge decorations
    final DataProvider edgeStyleLookup = layoutGraph.getDataProvider(EdgeKeys.EDGE_DECORATIONS);
    
    //the nodes to fit the bounds around
    final Set nodes2ndLayer = new HashSet(nodeLabels);
    
    for(final NodeCursor nodes = nodeLabels.nodes(); nodes.ok(); nodes.next()) {
      Node2 n = nodes.node();
      if (n == graph) {
        continue;
      }
      
      //the position of the node relative to the layout of the given node
      Point p;
      // A node without a graph takes its position from the node that nodeMap maps it to, plus its
      // own location in layoutGraph.
      if(n.getGraph() == null) {
        p = offsetTo((Node2) nodeMap.get(n), node, layoutGraph, chain, edgeMap);
        p = Point.add(p, layoutGraph.getLocation(n));
        if (ACVProlog.isDisabled) {
          p = offsetTo(n, node, layoutGraph, chain, edgeMap); 
        }
      } else {
        p = offsetTo(n, node, layoutGraph, chain, edgeMap);
      }
      // For nodes in the decorator's group, the decorator supplies the whole box, so neither
      // margins nor node or edge decorations are applied here.
      ClusterLayout decorator2 = this.decorator;
      if (decorator2 != null && decorator2.isInGroup(n)) {
        Bounds bounds2 = decorator2.computeBounds(
            layoutGraph,
            n,
            node,
            chain,
            this.isMirrored(),
            this.isCompact(),
            nodes2ndLayer,
            this.edgeMap);
        //extend the bounds according to the bounds computed by the decorator
        minx = min(minx, bounds2.getX());
        maxx = max(maxx, bounds2.getX() + bounds2.getWidth());
        miny = min(miny, bounds2.getY());
        maxy = max(maxy, bounds2.getY() + bounds2.getHeight());
      } else {
        final NodeMargins margins = NodeMargins.get(layoutGraph, n);
        //extend the bounds according to the node's position
        minx = min(minx, p.getX() - margins.left);
        maxx = max(maxx, p.getX() + layoutGraph.getWidth(n) + margins.right);
        miny = min(miny, p.getY() - margins.top);
        maxy = max(maxy, p.getY() + layoutGraph.getHeight(n) + margins.bottom);
        //extend the bounds according to the node's decorations
        if (isMirrored() && nodeStyleLookup != null) {
          final StyleSpec[] node_decorators = (StyleSpec[]) nodeStyleLookup.get(n); 
          if (node_decorators != null) {
            for (int i = 0; i < node_decorators.length; i++) {
                if(node_decorators[i].getWidth() > 0) {
                  if (node_decorators[i].getHeight() > 0) {
                    StyleSpec deco = node_decorators[i];
                    Bounds decoBounds = deco.getGeometry().getBounds();
                    Rect rect = layoutGraph.getRectangle(n);
                    double x = p.getX() + rect.getWidth() * 0.5;
                    double y = p.getY() + rect.getHeight() * 0.5;
                    minx = min(minx, decoBounds.getX() + x);
                    maxx = max(maxx, decoBounds.getX() + x + decoBounds.getWidth());
                    miny = min(miny, decoBounds.getY() + y);
                    maxy = max(maxy, decoBounds.getY() + y + decoBounds.getHeight());
                  }
                }
                if (ACVProlog.isDisabled) {
                  break;
                }
            }
          }
        } 
        // Edge decorations count only in compact mode with a registered provider; otherwise the
        // next node is processed.
        if (!isCompact() || edgeStyleLookup == null) {
          continue;
        }
        //extend the bounds by the decorations of edges to nodes of the set
        for (final EdgeCursor edges = n.outEdges(); edges.ok(); edges.next()) {
          final Edge e2 = edges.edge();
          // Only out-edges whose target is in the set count. A decoration is placed at the
          // target's position plus the decorator's offset for it, or the origin without a
          // decorator.
          if (nodes2ndLayer.contains(e2.target())) {
            final StyleSpec[] edge_decorators = (StyleSpec[]) edgeStyleLookup.get(e2);
            if (edge_decorators != null) {
              for (int i = 0; i < edge_decorators.length; i++) {
                  if(edge_decorators[i].getWidth() > 0) {
                    if (edge_decorators[i].getHeight() > 0) {
                      final StyleSpec deco = edge_decorators[i];
                      final Bounds decoBounds = deco.getGeometry().getBounds();
                      Point q = offsetTo(e2.target(), node, layoutGraph, chain, edgeMap);
                      Point q2 = (decorator2 == null ? Point.ORIGIN : decorator2.getOffset(e2.target()));
                      final double x2 = q.getX() + q2.getX();
                      final double y2 = q.getY() + q2.getY();
                      minx = min(minx, decoBounds.getX() + x2);
                      maxx = max(maxx, decoBounds.getX() + x2 + decoBounds.getWidth());
                      miny = min(miny, decoBounds.getY() + y2);
                      maxy = max(maxy, decoBounds.getY() + y2 + decoBounds.getHeight());
                    }
                  }
                  if (ACVProlog.isDisabled) {
                    break;
                  }
              }
            }
          }        
        }
      }
    }
    // The box is padded by the insets and by graph's margins on each side. For example, minx 0,
    // maxx 100, insets 10 and margins 5 on left and right give x -15 and width 130.
    final NodeMargins margins = NodeMargins.get(layoutGraph, graph);
    return new Bounds(minx - insets.left - margins.left, miny - insets.top - margins.top, (maxx - minx) + insets.left+ insets.right + margins.left + margins.right, (maxy - miny) + insets.top + insets.bottom + margins.top + margins.bottom);
  }
  
  /**
   * Returns the position of <code>n1</code> relative to the layout of <code>n2</code>,
   * using this layouter's decorator.
   * @return the position of <code>n1</code>
   */
  Point offsetTo(Node2 n1, Node2 n2, LayoutGraph layoutGraph, Chain i, DataProvider dp) {
    return offsetTo(n1, n2, layoutGraph, i, dp, this.decorator);
  }
  
  /**
   * Returns the incoming edge of the node, or the decorator's
   * representative edge if a decorator is given.
   * @return the edge leading to the given node
   */
  private static Edge findFirstEdge(Node2 nr, ClusterLayout decorator) {
    // With a decorator, its representative edge replaces the first incoming edge when the path is
    // walked upward.
    return decorator == null 
    	? nr.firstInEdge()
    	: decorator.findRepresentative(nr);
  }

  
  /**
   * Returns the position of <code>n1</code> relative to the layout of <code>n2</code>.
   * The offsets of the node layouts on the path from <code>n1</code> up to
   * <code>n2</code> are added to the position of <code>n1</code>.
   * @return the position of <code>n1</code>
   */
  static Point offsetTo(Node2 n1, Node2 n2, LayoutGraph layoutGraph, Chain i, DataProvider dp, ClusterLayout decorator) {
    // Same node: the answer is the chain's own node position.
    if (n1 == n2) {
      //return the position of the node itself
      Point p = new Point(i.getNodeX(), i.getNodeY());
      if (!ACVProlog.isDisabled) {
        return p;
      }
    }

    // sum up the offsets on the path
    double x = 0, y = 0;
    // The walk starts at n1's parent and follows incoming edges. n2 must be an ancestor along
    // these edges, because the loop stops only on reaching it. If n1's parent is n2, only n1's
    // rectangle position is returned.
    Node2 nr = findFirstEdge(n1, decorator).source();
    while (nr != n2)
    {
        //the next node on the path
        Node2 nextNode = findFirstEdge(nr, decorator).source();
        Chain data = lookupNodeLayout(nr, dp);
        // Intermediate layouts add their offset, while the node just below n2 adds its node
        // position minus its offset.
        if(nextNode == n2) {
          //the last node on the path contributes its node position
          x += data.getNodeX() - data.offsetX;
          y += data.getNodeY() - data.offsetY;
          if (ACVProlog.isDisabled) {
            x += data.offsetX;
            y += data.offsetY;
          }
        } else {
          x += data.offsetX;
          y += data.offsetY;
        }
        nr = nextNode;
        if (ACVProlog.isDisabled) {
          break;
        }
    }
    final Rect r = layoutGraph.getRectangle(n1);
    return new Point(r.getX() + x,r.getY() + y);
  }
  
  /**
   * dp must map nodes to Chain instances; any other value makes the cast throw ClassCastException.
   */
  static Point computeOffset(Node2 n1, Node2 n2, LayoutGraph layoutGraph, Chain i, DataProvider dp, ClusterLayout decorator) {
    return offsetTo(n1, n2, layoutGraph, i, dp, decorator);
  }

  private static Chain lookupNodeLayout(Node2 n, DataProvider dp){
    return (Chain) dp.get(n);
  }
  
  public RouterResult createRouter(Router router, LayoutGraph layoutGraph, Node2 node) {
    // forward the call to the delegate
    return delegate.createRouter(router, layoutGraph, node);
  }
  
  /**
   * Indicates if the decorations of the nodes are included in the bounds.
   * @return <code>true</code> if node decorations are considered;
   * otherwise, <code>false</code>.
   */
  public boolean isMirrored() {
    return mirrored;
  }
  
  /**
   * @see #isMirrored()
   */
  public void setMirrored(boolean mirrored) {
    this.mirrored = mirrored;
  }

  /**
   * Indicates if the decorations of edges between the nodes are included in the bounds.
   * @return whether edge decorations shall be considered
   */
  public boolean isCompact() {
    return compact;
  }

  /**
   * @param consider
   *          whether edge decorations shall be considered
   */
  public void setCompact(boolean consider) {
    this.compact = consider;
  }
}
