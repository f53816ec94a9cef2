package app.layout;

import app.geom.Point;
import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.Container;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.Rect;
import app.layout.group.GroupingKeys;
import app.layout.group.Hierarchy;
import java.util.HashSet;
import java.util.Set;

/**
 * Router stage that removes the nodes marked as group nodes from the
 * graph while the core layout runs and routes the edges incident to
 * them in rounds. Afterwards these edges are reconnected to their
 * original end nodes.
 * <p>
 * The stage needs a {@link LayoutContext} in the chain of core layouters;
 * without one, or if the graph is rejected by the hierarchy check, it
 * simply runs the core layouter.
 */
public class GroupNodeRouterStage extends LayoutBase
{

  /**
   * creates a new instance of GroupNodeRouterStage without
   * specifying a delegate layout object.
   */
  public GroupNodeRouterStage()
  {
  }

  /**
   * creates a new instance of GroupNodeRouterStage using
   * the given delegate layout object.
   * @param core the core layouter.
   */
  public GroupNodeRouterStage(Layouter core)
  {
    super(core);
  }
  /**
   * Runs this stage with a guard installed as core layouter and reports
   * whether the core layouter can handle the prepared graph.
   * Returns true if there is no core layouter.
   */
  public boolean canLayout(LayoutGraph graph)
  {
    // The guard replaces the core layouter, so the doLayout call below reaches only its canLayout
    // check; g.canLayout then puts the original core back and must follow doLayout.
    if (getLayout() == null) return true;
    LayoutGuard g = new LayoutGuard(this);
    doLayout(graph);
    return g.canLayout(graph);
  }

  /**
   * Removes the group nodes, runs the core layout, and then routes the
   * edges incident to group nodes in rounds. At the end all replaced
   * edges are reconnected to their original end nodes and the temporary
   * nodes are deleted.
   */
  public void doLayout(LayoutGraph graph)
  {
    LayoutContext router = getRouter();
    DataProvider group = graph.getDataProvider(GroupingKeys.groupKey);
    // Graphs without groups, or a chain without a LayoutContext, get the plain core layout.
    if (Hierarchy.isFlat(graph) || router == null)
    {
      getLayout().doLayout(graph);
      return;
    }

    // Border routing needs a positive router spacing.
    boolean isRouting = borderRoutingEnabled;
    if (router.getSpacing() <= 0.0)
      isRouting = false;

    // map that stores the original source of all replaced edges
    BoolMap sources = graph.createMap();
    // map that stores the original target of all replaced edges
    BoolMap targets = graph.createMap();
    // list that contains all edges incident to group nodes
    EdgeList parts = new EdgeList();
    // list that contains all group nodes
    NodeList2 groups = new NodeList2();
    // boolean provider marking the border nodes
    EdgeSet routeBorders = graph.createNodeMap();

    if (isRouting)
    {
      // if routing is enabled, attach that boolean provider
      graph.setDataProvider(GROUP_BORDER_NODE_DBKEY, routeBorders);
    }

    // hierarchy information to find the parents and children of a node
    Hierarchy info = new Hierarchy(graph);
    // An edge between two group nodes is reached twice; scan keeps it once in parts.
    HashSet scan = new HashSet();

    for (NodeCursor nc = graph.nodeCursor(); nc.valid(); nc.next())
    {
      Node2 n = nc.node();
      if (group.getBool(n))
      {
        // collect all edges of the node
        for (EdgeCursor it = n.incidentEdges(); it.valid(); it.next())
        {
          Edge edge = it.edge();
          if (scan.add(edge))
          {
            // prepare for later restoration
            parts.add (edge);
          }
        }

        groups.add(n);
        if (isRouting)
        {
          // The border node sits on the top-left corner of the group box, and its self loop bends
          // through the other three corners, e.g. box (0,0,10,5) gives (10,0), (10,5), (0,5).
          Node2 border = graph.createNode();
          Rect r = graph.getNodeBox(n);
          graph.setSize(border, router.getNodeSize(), router.getNodeSize());
          graph.setLocation(border, r.getX(), r.getY());
          EdgeChain chain = new EdgeChain();
          chain.add(new Point(r.getX()+r.getWidth(), r.getY()));
          chain.add(new Point(r.getX()+r.getWidth(), r.getY()+r.getHeight()));
          chain.add(new Point(r.getX(), r.getY()+r.getHeight()));

          Edge loop = graph.createEdge(border, border);
          graph.setBends(loop, chain);

          routeBorders.setBool(border, true);
        }
        // now remove the node
        graph.removeNode(n);
      }
    }

    Object markerKey = router.getMarkerKey();
    DataProvider oldMarker = graph.getDataProvider(markerKey);
    DataProvider bounds = graph.getDataProvider(router.getSelectedNodesKey());

    byte type = router.getSide();
    // set the special range spec object
    RangeSpec spec = new RangeSpec(this, type, oldMarker, bounds, routeBorders);
    // Phase 2 with RangeSpec applies to the first core layout only; MarkerMixer takes over for the
    // routing rounds.
    router.setPhase((byte)2);
    graph.setDataProvider(markerKey, spec);
    getLayout().doLayout(graph);

    // register the provider that also knows the group markers
    MarkerMixer mixer = new MarkerMixer(this, type, oldMarker, bounds, routeBorders, group);
    graph.setDataProvider(markerKey, mixer);

    // replaced edges that still have to be routed
    EdgeList current = new EdgeList(parts.cursor());
    // edges that touch these nodes are postponed to a later round
    Set nodes = new HashSet();
    // edges routed in this round
    EdgeList remove = new EdgeList();

    // Each round routes the edges whose ends are not blocked. nodes is empty when a round starts,
    // so the first remaining edge is always taken. remove is therefore empty only once current is
    // empty, which ends the loop.
    do
    {
      // prepare for next round
      remove.clear();
      nodes.clear();
      for (ListEntry entry = current.firstCell(); entry != null; entry = entry.next())
      {
        Edge e = (Edge)entry.value();

        // skip edge until its ready
        if (nodes.contains(e.source()) || nodes.contains(e.target()))
          continue;

        // block the ancestors and the children of an unassigned source
        // for this round
        if (!graph.contains(e.source()))
        {
          Node2 p = info.getParent(e.source());
          while (p != null)
          {
            nodes.add(p);
            p = info.getParent(p);
          }

          nodes.addAll(info.getChildren(e.source()));
        }
        // same operation for target node
        if (!graph.contains(e.target()))
        {
          Node2 p = info.getParent(e.target());
          while (p != null)
          {
            nodes.add(p);
            p = info.getParent(p);
          }

          nodes.addAll(info.getChildren(e.target()));
        }

        remove.add(e);
        current.remove(entry);
      }

      // All edges are routed: clean up and restore the providers.
      if (remove.isEmpty())
      {
        // clear the group nodes that are not assigned
        for (NodeCursor nc = groups.cursor(); nc.valid(); nc.next())
        {
          if (!graph.contains(nc.node()))
            graph.restoreNode(nc.node());
        }

        // reconnect all replaced edges to their original end nodes
        // and delete the replacement nodes
        for (EdgeCursor ec = parts.cursor(); ec.valid(); ec.next())
        {
          Edge e = ec.edge();
          // sources and targets hold an original end only for ends that were replaced; null means
          // the edge still has its own end.
          Node2 source = (Node2)sources.get(e);
          Node2 sourceReplacement = null;
          if (source == null)
            source = e.source();
          else
            sourceReplacement = e.source();

          Node2 target = (Node2)targets.get(e);
          Node2 targetReplacement = null;
          if (target == null)
            target = e.target();
          else
            targetReplacement = e.target();

          // The chain is saved before reconnect and set again afterwards, so the routed path is
          // kept.
          EdgeChain chain = graph.getChain(e);
          graph.reconnect(e, source, target);
          graph.setChain(e, chain);

          if (sourceReplacement != null)
            graph.deleteNode(sourceReplacement);

          // This check keeps one node from being deleted twice when both ends share a replacement.
          if (targetReplacement != null && targetReplacement != sourceReplacement)
            graph.deleteNode(targetReplacement);
        }

        // delete the border nodes
        for (NodeCursor nc = graph.nodeCursor(); nc.valid(); nc.next())
        {
          if (routeBorders.getBool(nc.node()))
            graph.deleteNode(nc.node());
        }

        // Restores the side phase that the router reported before phase 2 was set.
        router.setPhase(type);
        // remove the range spec
        graph.removeDataProvider(markerKey);
        if (isRouting)
          graph.removeDataProvider(GROUP_BORDER_NODE_DBKEY);
        // restore the marker provider that was registered before
        if (oldMarker != null)
          graph.setDataProvider(markerKey, oldMarker);

        graph.disposeMap(sources);
        graph.disposeMap(targets);
        graph.disposeMap(routeBorders);

        info.rebuild();
        break;
      }

      // prepare the end nodes and the bends of the edges of this round
      for (EdgeCursor ec = remove.cursor(); ec.valid(); ec.next())
      {
        Edge cur = ec.edge();

        // Ends and edges not in the graph are restored, so the next core layout places and routes
        // them.
        if (!graph.contains(cur.source()))
        {
          graph.restoreNode(cur.source());
        }

        if (!graph.contains(cur.target()))
        {
          graph.restoreNode(cur.target());
        }

        if (!graph.contains(cur))
          graph.restoreEdge(cur);
      }

      // rearrange the graph again
      getLayout().doLayout(graph);
      // roll through the edges of this round
      EdgeCursor ec = remove.cursor();

      while (true)
      {
        if (!ec.valid()) break;

        Edge e = ec.edge();
        // A 5x5 node at the first chain point stands in for the group source, and sources
        // remembers the original.
        if (group.getBool(e.source()))
        {
          // assign coordinates to the source replacement
          Node2 source = graph.createNode();
          graph.setSize(source, 5, 5);
          EdgeChain chain = graph.getChain(e);
          graph.setPosition(source, (Point)chain.firstPoint());

          // remember who was the original source and move
          // the edge to the new source
          Node2 oldSource = e.source();
          graph.reconnect(e, source, e.target());
          graph.setChain(e, chain);
          sources.set(e, oldSource);
        }

        if (group.getBool(e.target()))
        {
          // same operation for target
          Node2 target = graph.createNode();
          graph.setSize(target, 5, 5);
          EdgeChain chain = graph.getChain(e);
          graph.setPosition(target, (Point)chain.lastPoint());

          // remember who was the original target and move
          // the edge to the new.
          Node2 oldTarget = e.target();
          graph.reconnect(e, e.source(), target);
          graph.setChain(e, chain);
          targets.set(e, oldTarget);
        }

        ec.next();
      }

      // remove the group nodes that are assigned
      for (NodeCursor nc = groups.cursor(); nc.valid(); nc.next())
      {
        if (graph.contains(nc.node()))
          graph.removeNode(nc.node());
      }
    }
    while (true);
  }
  /**
   * The search walks nested containers and returns the first LayoutContext. It returns null once a
   * layouter is not a Container.
   */
  LayoutContext getRouter()
  {
    Layouter x = getLayout();
    while (x instanceof Container)
    {
      if (x instanceof LayoutContext) return (LayoutContext)x;
      else x = ((Container)x).getLayout();
    }

    return null;
  }
  
  boolean borderRoutingEnabled = true;

  boolean hasPendingBorder = false;
  static final Object GROUP_BORDER_NODE_DBKEY =
    "GroupNodeRouterStage#GROUP_BORDER_NODE_DBKEY";
}
