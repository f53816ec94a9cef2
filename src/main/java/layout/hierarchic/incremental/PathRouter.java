package layout.hierarchic.incremental;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node2;
import app.geom.Point;
import java.util.Collection;
import layout.Anchor;
import layout.BendPoint;
import layout.LayoutGraph;
import layout.NodeKeys;

/** Computes the anchors of edge ends at a port side.
 *  An edge end is only routed if edges are already registered at that side of the edge
 *  or if a key is supplied for the node at that end.
 *  */
class PathRouter
{
  /**
   * Side code passed to the bend point for classification and coordinates; portIndex selects the
   * position on that side.
   */
  private byte portSide;
  private int portIndex;


  public PathRouter(byte side, int idx)
  {
    portSide = side;
    portIndex = idx;
  }

  /**
   * Builds a selector for the node at the chosen end and asks it for an anchor; a found anchor is
   * reported to graphOps for that end, null is returned unchanged.
   */
  public Anchor route(Edge edge, LayerNodeMapping info, LayoutGraph graph, LayoutGraphOps graphOps,
                      boolean source, DataProvider generator)
  {
    CandidateSelector route = createTarget(source ? edge.getSource() : edge.getTarget(), info, generator);
    Anchor result = buildRoute(edge, graph, route, source, info, generator);
    if (result != null)
    {
      graphOps.getEdgePortInfo(edge, source, result);
    }
    return result;
  }

  /**
   * A null or empty collection both count as no edges at that side.
   */
  private static boolean hasEdges(Edge edge, boolean portMode, LayerNodeMapping info)
  {
    Collection p = portMode ? info.getEdgeInfo(edge).getSourceEdges() :
        info.getEdgeInfo(edge).getTargetEdges();
    return p != null && !p.isEmpty();
  }

  /**
   * A null provider marks no node.
   */
  private static boolean isMarked(Node2 node, DataProvider generator)
  {
    return generator != null && (generator.get(node) != null);
  }

  /**
   * An end needs routing if edges are registered on its side or the provider holds a value for its
   * node.
   */
  public boolean needsRouting(Edge edge, boolean portMode, LayerNodeMapping info, DataProvider generator)
  {
    return hasEdges(edge, portMode, info) ||
        isMarked(portMode ? edge.getSource() : edge.getTarget(), generator);
  }

  /**
   * Ends whose node has port type 15 are never routed here.
   */
  public void routeBothSides(Edge edge, LayoutGraph graph, LayerNodeMapping info, LayoutGraphOps graphOps,
                             DataProvider generator)
  {
    // we first route the source and then the target side
    if (info.getNodeInfo(edge.getSource()).getPortType() != 15 &&
        needsRouting(edge, true, info, generator))
    {
      route(edge, info, graph, graphOps, true, generator);
    }
    if (info.getNodeInfo(edge.getTarget()).getPortType() != 15 &&
        needsRouting(edge, false, info, generator))
    {
      route(edge, info, graph, graphOps, false, generator);
    }
  }

  /**
   * For type 15 the lookup uses the node stored in the node info, not the node itself.
   */
  private CandidateSelector createTarget(Node2 node, LayerNodeMapping info, DataProvider generator)
  {
    // for nodes of type 15 the key is looked up for their associated node
    Node2 source = info.getNodeInfo(node).getPortType() == 15 ?
        info.getNodeInfo(node).getNode() : node;
    if (generator != null)
    {
      // The provider value must be a NodeKeys, otherwise the cast throws ClassCastException.
      NodeKeys constr = (NodeKeys) generator.get(source);
      if (constr != null)
      {
        return new CandidateSelector(this, constr.getKey(), null);
      }
    }
    return new CandidateSelector(this);
  }

  /**
   *  Maps the classification of the port side and the given code each through the given values
   *  to a quarter (0 to 3) and returns the number of quarter turns from the latter to the former.
   */
  final int classifyPort(int leftkey, int topleftkey, int topkey, int toprightkey, int rightkey,
                          int bottomrightkey, BendPoint route)
  {
    int side1 = route.classify(portSide);
    switch (side1)
    {
      case 255:
        side1 = bottomrightkey;
        if (!LayoutConfig.STRICT) break;
      case 32:
        side1 = topkey;
        if (!LayoutConfig.STRICT) break;
      case 16:
        side1 = topleftkey;
        if (!LayoutConfig.STRICT) break;
      case 128:
        side1 = toprightkey;
        if (!LayoutConfig.STRICT) break;
      case 64:
        side1 = rightkey;
        break;
      default:
        break;
    }
    // A code not matched below leaves quarter 0.
    int kind1 = 0;
    switch (side1)
    {
      case 1:
        kind1 = 0;
        if (!LayoutConfig.STRICT) break;
      case 4:
        kind1 = 1;
        if (!LayoutConfig.STRICT) break;
      case 2:
        kind1 = 2;
        if (!LayoutConfig.STRICT) break;
      case 8:
        kind1 = 3;
        break;
      default:
        break;
    }

    // The second quarter starts from leftkey directly, not from a classification of the port side.
    int side2 = leftkey;
    switch (side2)
    {
      case 255:
        side2 = bottomrightkey;
        if (!LayoutConfig.STRICT) break;
      case 32:
        side2 = topkey;
        if (!LayoutConfig.STRICT) break;
      case 16:
        side2 = topleftkey;
        if (!LayoutConfig.STRICT) break;
      case 128:
        side2 = toprightkey;
        if (!LayoutConfig.STRICT) break;
      case 64:
        side2 = rightkey;
        break;
      default:
        break;
    }
    int kind2 = 0;
    switch (side2)
    {
      case 1:
        kind2 = 0;
        if (!LayoutConfig.STRICT) break;
      case 4:
        kind2 = 1;
        if (!LayoutConfig.STRICT) break;
      case 2:
        kind2 = 2;
        if (!LayoutConfig.STRICT) break;
      case 8:
        kind2 = 3;
        break;
      default:
        break;
    }

    // Adding a full turn keeps the result non-negative: kind1 1 and kind2 3 give 1 + 4 - 3 = 2.
    if (kind1 < kind2)
    {
      kind1 += 4;
    }

    return (kind1 - kind2);
  }

  private Anchor buildRoute(Edge edge, LayoutGraph graph, CandidateSelector route, boolean portMode,
                            LayerNodeMapping info, DataProvider generator)
  {
    return CandidateSelector.findCandidateFor(route, edge, portMode, graph, info, generator);
  }

  /**
   * Adds a bend at the source (portMode) or target end of the edge if the bend point is active
   * and returns the anchor for the resulting direction.
   *
   * @return the resulting anchor
   */
  private Anchor createRoute(LayoutGraph graph, Edge edge, BendPoint route,
                             boolean portMode)
  {
    byte side;
    // Source and target ends use different value sets, so the same classification can give
    // different turns.
    int kind = portMode ? classifyPort(1, 2, 1, 8, 4, 2, route) :
        classifyPort(1, 1, 2, 8, 4, 1, route);
    // An inactive bend point adds no bend, but an anchor is still returned.
    if (route.isActive())
    {
      Point point = new Point(route.coordX(portSide, portIndex), route.coordY(portSide, portIndex));
      if (portMode)
      {
        graph.addBendAtSource(edge, point);
        if (LayoutConfig.STRICT) graph.addBendAtTarget(edge, point);
      }
      else
      {
        graph.addBendAtTarget(edge, point);
      }
    }
    // Turns 1, 2 and 3 give side codes 4, 2 and 8; 0 and any other value give 1.
    switch (kind)
    {
      case 1:
        side = 4;
        break;
      case 2:
        side = 2;
        break;
      case 3:
        side = 8;
        break;
      default:
        side = 1;
    }
    return Anchor.of(side, route.isActive());
  }

  /**
   * Static access to private members for helpers in this package.
   */
  static Anchor routeFor(PathRouter router, LayoutGraph graph, Edge edge, BendPoint route,
                         boolean portMode)
  {
    return router.createRoute(graph, edge, route, portMode);
  }

  static boolean hasEdgesOn(Edge edge, boolean portMode, LayerNodeMapping info)
  {
    return hasEdges(edge, portMode, info);
  }

  static byte getPortSide(PathRouter router)
  {
    return router.portSide;
  }

  static int getPortIndex(PathRouter router)
  {
    return router.portIndex;
  }
}
