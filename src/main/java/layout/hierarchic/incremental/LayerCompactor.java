/*
 * Rebuilds the layer assignment of a graph that already has layers, keeping the order relations
 * the current layering shows. compactLayers first records the node order and each node's edge
 * order. The helper methods then turn the current layering into constraints on a
 * LayerConstraintFactory: group border nodes or kept group layers, per-edge separations, ordering
 * between groups and their neighbours, partition-row separators, and the user's own layer
 * constraints. An EdgeLayouter assigns new layers under these constraints, and the temporary nodes
 * and edges are removed. NodeCounter then normalizes the layer numbers, and the LayerList is
 * rebuilt in place. The keepLayers and nodeMap fields are shared by all helpers and are set at the
 * start of compactLayers.
 */
package layout.hierarchic.incremental;

import app.util.Arrays2;
import app.graph.NodeIterator;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.BoolMap;
import app.graph.Graph;
import app.graph.EdgeChain;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.graph.EdgeSet;
import layout.LayoutGraph;
import layout.Layouter;
import app.layout.group.GroupingKeys;
import app.layout.group.Hierarchy;
import graphlib.layout.hierarchic.LayerConstraintFactory;
import graphlib.layout.hierarchic.EdgeLayouter;
import graphlib.layout.hierarchic.NodeCounter;
import layout.grid.Flag;
import layout.grid.Grid;
import app.table.BitMixer;
import java.util.Collection;
import java.util.HashMap;

/**
 * Instance state is per run. compactLayers assigns nodeMap on every call, and keepLayers on the
 * routing path. The helpers below read these fields, so they are only meaningful during a
 * compactLayers call.
 */
class LayerCompactor {
  // Marks groups (or the whole graph) whose layering must be kept as is
  private DataProvider keepLayers;
  /**
   * Translates graph nodes into the keys handed to the constraint factory. compactLayers also
   * installs it under Layouter.SEQUENCE_KEY while the EdgeLayouter runs, and restores the previous
   * provider afterwards.
   */
  DataProvider nodeMap;
  private static final long SEED = BitMixer.range(8894615322169266463L, 9019422326440679406L, null).advance(243138179273729L);
  
  private LayerCompactor() {}
  
  /**
   * Returns at once when no router provider is registered. Otherwise the work is bracketed by
   * router.prepare() and router.finish(). The full re-layering happens only when the router
   * reports needsRouting() and the graph is not grouped. In every other case only prepare and
   * finish are called. The layers argument is rewritten in place, and the graph's node order and
   * per-node edge orders are put back from the values recorded on entry.
   */
  public void compactLayers(LayoutGraph graph, LayerList layers, LayerNodeMapping layerMapping)
  {
    long seed = SEED ^ 0x39c8538d1444L;
    boolean altFlow = LayoutConfig.ALT_FLOW;
    DataProvider routerProvider = graph.getDataProvider(LayoutConfig.ROUTER_KEY);
    if (routerProvider == null)
    {
      return;
    }
    // Must exist before any helper runs, since they all translate nodes through nodeMap.
    this.nodeMap = new SequenceProvider(this);
    EdgeRouter router = (EdgeRouter) routerProvider.get(graph);
    router.prepare();
    if (router.needsRouting() && !Hierarchy.isGroupedGraph(graph))
    {
      // Read fresh on each run; when this key has no provider, shouldKeepLayer answers false for
      // every group.
      keepLayers = graph.getDataProvider("y.layout.hierarchic.incremental.LayerCompactor.KEEP_LAYERS_DPKEY");
      // topNodes and bottomNodes map each group to the node marking its upper and lower extent,
      // either a created border node or an extreme descendant. originalIndices keeps each node's
      // graph index for the final sortNodes.
      EdgeSet topNodes = graph.createNodeMap();
      EdgeSet bottomNodes = graph.createNodeMap();
      EdgeSet originalIndices = graph.createNodeMap();
      // Per-edge positions within the in- and out-edge lists of their node, read back when the
      // edge orders are restored.
      BoolMap inEdgeOrder = graph.createEdgeMap();
      BoolMap outEdgeOrder = graph.createEdgeMap();
      // The layer node lists are kept so nodes can later be redistributed in their old layer order
      // and in-layer order.
      NodeList2[] layerNodes = new NodeList2[layers.size()];
      int layerIndex = 0;
      // remember the node order and the order of the in- and out-edges of every node
      layerLoop:
      while (layerIndex < layers.size())
      {
        NodeList2 nodes = layers.layer(layerIndex).nodes();
        layerNodes[layerIndex] = nodes;
        NodeCursor nodeCursor = nodes.nodes();
        while (true)
        {
          if (nodeCursor.valid())
          {
            Node2 node = nodeCursor.node();
            // Stores the graph index, not the position in the layer, so the later sortNodes can
            // reproduce the global node order on entry.
            originalIndices.setInt(node, node.getIndex());
            int position = 0;
            if (!altFlow)
            {
              Edge inEdge = node.firstInEdge();
              while (true)
              {
                if (inEdge != null)
                {
                  // Positions count from 0 for each node, and position is reset to 0 before the
                  // out-edges are numbered. Example: a node with in-edges a, b and out-edge c gets
                  // a=0, b=1, c=0.
                  inEdgeOrder.setInt(inEdge, position);
                  position++;
                  inEdge = inEdge.nextInEdge();
                  if (altFlow)
                  {
                    break;
                  }
                  if (!altFlow)
                  {
                    continue;
                  }
                }
                position = 0;
                break;
              }
              Edge outEdge = node.firstOutEdge();
              while (true)
              {
                if (outEdge != null)
                {
                  outEdgeOrder.setInt(outEdge, position);
                  position++;
                  outEdge = outEdge.nextOutEdge();
                  if (altFlow)
                  {
                    break;
                  }
                  if (!altFlow)
                  {
                    continue;
                  }
                }
                nodeCursor.next();
                break;
              }
              if (!altFlow)
              {
                continue;
              }
              layerIndex++;
            }
          }
          else
          {
            layerIndex++;
          }
          if (altFlow)
          {
            break;
          }
          continue layerLoop;
        }
        break;
      }
      // The EdgeLayouter computes the new layering; its constraint factory collects everything the
      // following helpers add.
      EdgeLayouter layerer = new EdgeLayouter();
      LayerConstraintFactory constraints = EdgeLayouter.constraintsOf(graph);
      NodeList2 borderNodes = new NodeList2();
      EdgeSet borderLayers = graph.createNodeMap();
      // While the constraints are built, the node id provider is replaced by a GroupIdProvider
      // wrapping the previous one. The previous provider is put back before router.finish().
      DataProvider nodeIds = graph.getDataProvider(GroupingKeys.nodeIdKey);
      GroupIdProvider groupIdProvider = new GroupIdProvider(this, nodeIds);
      graph.addDataProvider(GroupingKeys.nodeIdKey, groupIdProvider);
      // Order matters: compactSubgraph fills topNodes, bottomNodes and borderLayers, which
      // compactLayerNodes, createBendNodes and applyLayerEdges read. A null group stands for the
      // whole graph.
      compactSubgraph(graph, constraints, layerMapping, null, topNodes, bottomNodes, borderNodes, borderLayers);
      addSeparationEdges(graph, constraints, layerMapping);
      compactLayerNodes(graph, topNodes, bottomNodes, layerMapping, constraints, borderLayers);
      // Returns the row separator nodes, or null without a partition grid; compactLayers removes
      // them after the layering, together with the border nodes.
      Node2[] partitionNodes = createBendNodes(graph, topNodes, bottomNodes, constraints);
      // layers.size() is still the old layer count here, used to recognize nodes in the last layer
      // for bottom constraints.
      applyLayerEdges(graph, topNodes, bottomNodes, constraints, layerMapping, layers.size());
      graph.addDataProvider(GroupingKeys.nodeIdKey, nodeIds);
      router.finish();
      EdgeSet newLayers = graph.createNodeMap();
      EdgeList resultEdges = new EdgeList();
      layerer.setEnabled(true);
      // The sequence provider is swapped only for the duration of run. The finally block restores
      // the previous provider, or leaves the key unset if none existed, even when run throws.
      DataProvider previousSequence = graph.getDataProvider(Layouter.SEQUENCE_KEY);
      graph.addDataProvider(Layouter.SEQUENCE_KEY, this.nodeMap);
      try
      {
        // Writes each node's new layer into newLayers and reports the temporary edges it created
        // in resultEdges.
        layerer.run(graph, newLayers, resultEdges);
      }
      finally
      {
        graph.removeDataProvider(Layouter.SEQUENCE_KEY);
        if (previousSequence != null)
        {
          graph.addDataProvider(Layouter.SEQUENCE_KEY, previousSequence);
        }
      }
      // remove the temporary edges and helper nodes again
      EdgeCursor edgeCursor = resultEdges.cursor();
      LayoutGraph current;
      removal:
      while (true)
      {
        edgeRemoval:
        {
          if (edgeCursor.valid())
          {
            // Removal runs in this order: temporary edges first, then the group border nodes, then
            // the partition row nodes. After this block the graph holds only its own nodes and
            // edges again.
            graph.removeEdge(edgeCursor.edge());
            edgeCursor.next();
            if (altFlow)
            {
              break edgeRemoval;
            }
            if (!altFlow)
            {
              continue;
            }
          }
          NodeCursor borderCursor = borderNodes.nodes();
          while (true)
          {
            if (borderCursor.valid())
            {
              graph.removeNode(borderCursor.node());
              borderCursor.next();
              if (altFlow)
              {
                break;
              }
              if (!altFlow)
              {
                continue;
              }
            }
            if (partitionNodes != null)
            {
              int i = 0;
              do
              {
                if (i >= partitionNodes.length)
                {
                  break;
                }
                current = graph;
                if (altFlow)
                {
                  break removal;
                }
                current.removeNode(partitionNodes[i]);
                i++;
              } while (!altFlow);
            }
            break;
          }
        }
        current = graph;
        break;
      }
      EdgeSet normalizedLayers = current.createNodeMap();
      // NodeCounter turns the raw layer values in newLayers into consecutive numbers in
      // normalizedLayers and returns how many layers result; this count can differ from the old
      // one.
      int layerCount = new NodeCounter().count(graph, newLayers, normalizedLayers);
      int oldLayerCount = layers.size();
      int i = 0;
      while (true)
      {
        if (i < oldLayerCount)
        {
          // Always removes index 0, so after oldLayerCount iterations the list is empty whatever
          // it held.
          layers.removeLayer(0);
          i++;
          if (altFlow)
          {
            break;
          }
          if (!altFlow)
          {
            continue;
          }
        }
        i = 0;
        break;
      }
      while (true)
      {
        if (i < layerCount)
        {
          // All new layers are created alike, so inserting at the front layerCount times yields
          // indexes 0 to layerCount-1, matching the normalized layer numbers.
          layers.insertLayer((byte) 0, 0);
          i++;
          if (altFlow)
          {
            break;
          }
          if (!altFlow)
          {
            continue;
          }
        }
        i = 0;
        break;
      }
      // put the nodes into their new layers, keeping their former order
      NodeCursor cursor;
      while (true)
      {
        if (i < layerNodes.length)
        {
          // Walking the saved lists one old layer at a time keeps relative order. Example: if old
          // layers 0 and 1 both map to new layer 0, the nodes of old layer 0 come first, and each
          // block keeps its former in-layer order.
          cursor = layerNodes[i].nodes();
          if (altFlow)
          {
            break;
          }
          NodeCursor layerCursor = cursor;
          while (true)
          {
            if (layerCursor.valid())
            {
              Node2 node = layerCursor.node();
              layers.layer(normalizedLayers.getInt(node)).add(node);
              layerCursor.next();
              if (altFlow)
              {
                break;
              }
              if (!altFlow)
              {
                continue;
              }
            }
            i++;
            break;
          }
          if (!altFlow)
          {
            continue;
          }
        }
        // Maps no longer needed are disposed before the sort; originalIndices must stay alive
        // until sortNodes has used it.
        constraints.clear();
        graph.disposeNodeMap(newLayers);
        graph.disposeNodeMap(normalizedLayers);
        graph.disposeNodeMap(borderLayers);
        // sortNodes receives a ChangeRecorder built over originalIndices, the graph indices
        // captured on entry.
        graph.sortNodes(new ChangeRecorder(this, originalIndices));
        cursor = graph.nodes();
        break;
      }
      // restore the former edge orders
      NodeCursor sortCursor = cursor;
      while (sortCursor.valid())
      {
        Node2 node = sortCursor.node();
        // Each node's in- and out-edge lists are handed objects built from the positions recorded
        // on entry, so the edge maps are disposed only after this loop.
        node.setInListener(new LeftEdgeMarker(this, inEdgeOrder));
        node.setOutListener(new TargetOrderComparator(this, outEdgeOrder));
        sortCursor.next();
        if (altFlow)
        {
          return;
        }
        if (altFlow)
        {
          break;
        }
      }
      graph.disposeNodeMap(originalIndices);
      graph.disposeEdgeMap(inEdgeOrder);
      graph.disposeEdgeMap(outEdgeOrder);
      graph.disposeNodeMap(bottomNodes);
      graph.disposeNodeMap(topNodes);
      return;
    }
    // Reached when no routing is needed or the graph is grouped; the layering is then left
    // unchanged.
    router.finish();
  }
  
  /**
   * For every group that has both a top and a bottom marker, adds constraints toward the opposite
   * endpoint of each incident edge, so the group's span keeps its current vertical relation to
   * that endpoint. The handled edge map ensures an edge between two groups is processed from one
   * side only. Relies on borderLayers and the marker maps filled by compactSubgraph.
   */
  protected void compactLayerNodes(LayoutGraph graph, EdgeSet topNodes, EdgeSet bottomNodes, LayerNodeMapping layerMapping, LayerConstraintFactory constraints, EdgeSet borderLayers)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    Hierarchy hierarchy = new Hierarchy(graph);
    BoolMap handled = graph.createEdgeMap();
    NodeCursor nodeCursor = graph.nodes();
    while (true)
    {
      boolean valid = nodeCursor.valid();
      edgeLoop:
      while (true)
      {
        Hierarchy current;
        if (valid)
        {
          Node2 node = nodeCursor.node();
          current = hierarchy;
          if (!altFlow)
          {
            if (current.isGroup(node))
            {
              Node2 groupTop = (Node2) topNodes.get(node);
              Node2 groupBottom = (Node2) bottomNodes.get(node);
              if (groupTop != null && groupBottom != null)
              {
                // borderLayers holds the current layer of the group's top and bottom marker,
                // giving the group's span, e.g. layers 2 to 4.
                int topLayer = borderLayers.getInt(groupTop);
                int bottomLayer = borderLayers.getInt(groupBottom);
                EdgeCursor edgeCursor = new EdgeList(node.incidentEdges()).cursor();
                do
                {
                  if (!edgeCursor.valid())
                  {
                    break;
                  }
                  Edge edge = edgeCursor.edge();
                  valid = handled.getBool(edge);
                  if (altFlow)
                  {
                    continue edgeLoop;
                  }
                  edgeBlock:
                  {
                    if (!valid)
                    {
                      Node2 opposite = edge.opposite(node);
                      // Edges from a group to its own descendant or ancestor get no constraint but
                      // are still marked handled. The same applies to edges whose two endpoints
                      // both sit under kept-layer groups.
                      Node2 ancestor = commonAncestor(node, opposite, hierarchy);
                      if (ancestor == node || ancestor == opposite || shouldKeepLayer(hierarchy.parent(node), graph, hierarchy) && shouldKeepLayer(hierarchy.parent(opposite), graph, hierarchy))
                      {
                        handled.setBool(edge, true);
                        if (!altFlow)
                        {
                          break edgeBlock;
                        }
                      }
                      Node2 oppositeTop = opposite;
                      Node2 oppositeBottom = opposite;
                      int oppositeTopLayer;
                      int oppositeBottomLayer;
                      layersFound:
                      {
                        // For a group at the opposite end, its top and bottom markers and their
                        // border layers are used when present. A missing marker falls back to the
                        // group node and its own layer in the mapping.
                        if (hierarchy.isGroup(opposite))
                        {
                          Node2 top = (Node2) topNodes.get(opposite);
                          if (top != null)
                          {
                            oppositeTop = top;
                            oppositeTopLayer = borderLayers.getInt(oppositeTop);
                            if (altFlow)
                            {
                              oppositeTopLayer = layerMapping.getNodeInfo(opposite).getLayer();
                            }
                          }
                          else
                          {
                            oppositeTopLayer = layerMapping.getNodeInfo(opposite).getLayer();
                          }
                          Node2 bottom = (Node2) bottomNodes.get(opposite);
                          if (bottom != null)
                          {
                            oppositeBottom = bottom;
                            oppositeBottomLayer = borderLayers.getInt(oppositeBottom);
                            if (!altFlow)
                            {
                              break layersFound;
                            }
                          }
                          oppositeBottomLayer = layerMapping.getNodeInfo(opposite).getLayer();
                          if (altFlow)
                          {
                            oppositeTopLayer = layerMapping.getNodeInfo(oppositeTop).getLayer();
                            oppositeBottomLayer = layerMapping.getNodeInfo(oppositeBottom).getLayer();
                          }
                        }
                        else
                        {
                          oppositeTopLayer = layerMapping.getNodeInfo(oppositeTop).getLayer();
                          oppositeBottomLayer = layerMapping.getNodeInfo(oppositeBottom).getLayer();
                        }
                      }
                      placement:
                      {
                        // Cases are tried in order. The group may lie wholly above the opposite
                        // span (distance 1) or wholly below it (distance 1). Otherwise the spans
                        // overlap, and tops and bottoms are ordered separately with distance 0,
                        // while equal layers add nothing. Example: a group spanning 2..4 against
                        // an opposite spanning 6..7 takes the first case, since 4 < 6. Against
                        // 3..5 the spans overlap, adding a top pair (2 < 3) and a bottom pair (4 <
                        // 5).
                        if (bottomLayer < oppositeTopLayer)
                        {
                          constraints.addBelow(nodeMap.get(groupBottom), nodeMap.get(oppositeTop), 1);
                          if (!altFlow)
                          {
                            break placement;
                          }
                        }
                        if (oppositeBottomLayer < topLayer)
                        {
                          constraints.addBelow(nodeMap.get(oppositeBottom), nodeMap.get(groupTop), 1);
                          if (!altFlow)
                          {
                            break placement;
                          }
                        }
                        topPlacement:
                        {
                          if (topLayer < oppositeTopLayer)
                          {
                            constraints.addBelow(nodeMap.get(groupTop), nodeMap.get(oppositeTop), 0);
                            if (!altFlow)
                            {
                              break topPlacement;
                            }
                          }
                          if (topLayer > oppositeTopLayer)
                          {
                            constraints.addAbove(nodeMap.get(groupTop), nodeMap.get(oppositeTop), 0);
                          }
                        }
                        if (bottomLayer < oppositeBottomLayer)
                        {
                          constraints.addBelow(nodeMap.get(groupBottom), nodeMap.get(oppositeBottom), 0);
                          if (!altFlow)
                          {
                            break placement;
                          }
                        }
                        if (bottomLayer > oppositeBottomLayer)
                        {
                          constraints.addAbove(nodeMap.get(groupBottom), nodeMap.get(oppositeBottom), 0);
                        }
                      }
                      // Marked after constraining, so the same edge, seen again from a group at
                      // its other end, is skipped.
                      handled.setBool(edge, true);
                    }
                  }
                  edgeCursor.next();
                } while (!altFlow);
              }
            }
            nodeCursor.next();
            if (!altFlow)
            {
              break;
            }
            graph.disposeEdgeMap(handled);
            current = hierarchy;
          }
        }
        else
        {
          graph.disposeEdgeMap(handled);
          current = hierarchy;
        }
        current.dispose();
        return;
      }
    }
  }
  
  // Returns the nearest node in the group hierarchy that contains both nodes, or null
  private static Node2 commonAncestor(Node2 first, Node2 second, Hierarchy hierarchy)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    if (first == second)
    {
      return first;
    }
    if (first != null && second != null)
    {
      // Marks every node on the first node's ancestor chain, itself included, in an array indexed
      // by node index. It then walks up from the second node and returns the first marked one.
      // Example: first in group G inside H, and second directly in H, gives H. If one node is an
      // ancestor of the other, that node is returned. If the chains never meet, the result is
      // null. An array of the graph's node count is allocated on every call.
      int[] counts = new int[first.getGraph().nodeCount()];
      Node2 node = first;
      while (true)
      {
        if (node != null)
        {
          counts[node.getIndex()]++;
          node = hierarchy.parent(node);
          if (altFlow)
          {
            break;
          }
          if (!altFlow)
          {
            continue;
          }
        }
        node = second;
        break;
      }
      while (node != null)
      {
        if (counts[node.getIndex()] > 0)
        {
          return node;
        }
        node = hierarchy.parent(node);
        if (altFlow)
        {
          break;
        }
      }
      return null;
    }
    return null;
  }
  
  /**
   * Decides, for a group (null standing for the whole graph), between keeping its descendants'
   * layers and enclosing it with border nodes. Each call builds and disposes its own Hierarchy,
   * including the recursive calls made from addGroupBorderNodes for nested groups.
   */
  protected void compactSubgraph(LayoutGraph graph, LayerConstraintFactory constraints, LayerNodeMapping layerMapping, Node2 group, EdgeSet topNodes, EdgeSet bottomNodes, NodeList2 borderNodes, EdgeSet borderLayers)
  {
    Hierarchy hierarchy = new Hierarchy(graph);
    if (shouldKeepLayer(group, graph, hierarchy))
    {
      keepGroupLayers(graph, constraints, hierarchy, layerMapping, group, topNodes, bottomNodes, borderNodes, borderLayers);
      if (LayoutConfig.ALT_FLOW)
      {
        addGroupBorderNodes(hierarchy, group, graph, constraints, layerMapping, topNodes, bottomNodes, borderNodes, borderLayers);
      }
    }
    else
    {
      addGroupBorderNodes(hierarchy, group, graph, constraints, layerMapping, topNodes, bottomNodes, borderNodes, borderLayers);
    }
    hierarchy.dispose();
  }
  
  // Creates a top and a bottom helper node for the group that enclose all of its children
  private void addGroupBorderNodes(Hierarchy hierarchy, Node2 group, LayoutGraph graph, LayerConstraintFactory constraints, LayerNodeMapping layerMapping, EdgeSet topNodes, EdgeSet bottomNodes, NodeList2 borderNodes, EdgeSet borderLayers)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    // Child groups are handled first, so their markers and border layers exist before this group's
    // constraints refer to them.
    NodeCursor childCursor = hierarchy.getChildren(group).nodes();
    while (childCursor.valid())
    {
      Node2 child = childCursor.node();
      if (altFlow)
      {
        return;
      }
      if (hierarchy.isGroup(child))
      {
        compactSubgraph(graph, constraints, layerMapping, child, topNodes, bottomNodes, borderNodes, borderLayers);
      }
      childCursor.next();
      if (altFlow)
      {
        break;
      }
    }
    // Only real groups get border nodes; the whole graph (null group) does not.
    if (group != null)
    {
      // Zero-size helper nodes. Listing them in borderNodes lets compactLayers remove them after
      // the layering.
      Node2 top = graph.createNode();
      graph.setSize(top, 0.0, 0.0);
      Node2 bottom = graph.createNode();
      graph.setSize(bottom, 0.0, 0.0);
      topNodes.set(group, top);
      bottomNodes.set(group, bottom);
      borderNodes.add(top);
      borderNodes.add(bottom);
      int minLayer = Integer.MAX_VALUE;
      int maxLayer = 0;
      NodeCursor cursor = hierarchy.getChildren(group).nodes();
      while (true)
      {
        if (cursor.valid())
        {
          Node2 child = cursor.node();
          if (altFlow)
          {
            break;
          }
          childBlock:
          {
            if (!hierarchy.isGroup(child))
            {
              // Each non-group child must lie between top and bottom with distance 0, so it may
              // share their layer.
              constraints.addBelow(nodeMap.get(top), nodeMap.get(child), 0);
              constraints.addAbove(nodeMap.get(bottom), nodeMap.get(child), 0);
              minLayer = Math.min(minLayer, layerMapping.getNodeInfo(child).getLayer());
              maxLayer = Math.max(maxLayer, layerMapping.getNodeInfo(child).getLayer());
              if (!altFlow)
              {
                break childBlock;
              }
            }
            // A child group contributes its own markers, which are border nodes or, for a
            // kept-layer child, its extreme descendants. Its span is read from borderLayers.
            Node2 childTop = (Node2) topNodes.get(child);
            constraints.addBelow(nodeMap.get(top), nodeMap.get(childTop), 0);
            Node2 childBottom = (Node2) bottomNodes.get(child);
            constraints.addAbove(nodeMap.get(bottom), nodeMap.get(childBottom), 0);
            minLayer = Math.min(minLayer, borderLayers.getInt(childTop));
            maxLayer = Math.max(maxLayer, borderLayers.getInt(childBottom));
          }
          cursor.next();
          if (!altFlow)
          {
            continue;
          }
        }
        // Ties top to bottom with distance 0 and weight 1000 times the edge count. For 50 edges
        // that is 50000, far above the 100 per edge used for same-parent edges in
        // addSeparationEdges.
        constraints.addAboveWeighted(nodeMap.get(top), nodeMap.get(bottom), 0, graph.edgeCount() * 1000);
        // borderLayers records the span of current layers covered by the children, e.g. children
        // in layers 3 and 5 give top 3 and bottom 5. A group without children keeps the initial
        // values Integer.MAX_VALUE and 0.
        borderLayers.setInt(top, minLayer);
        break;
      }
      borderLayers.setInt(bottom, maxLayer);
      return;
    }
  }
  
  // Keeps the descendants of the group in their current layers and their relative layer order
  private void keepGroupLayers(LayoutGraph graph, LayerConstraintFactory constraints, Hierarchy hierarchy, LayerNodeMapping layerMapping, Node2 group, EdgeSet topNodes, EdgeSet bottomNodes, NodeList2 borderNodes, EdgeSet borderLayers)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    // collectExtremeNodes runs first, so the group's top and bottom markers are its extreme
    // descendants rather than new border nodes.
    collectExtremeNodes(graph, group, hierarchy, layerMapping, topNodes, bottomNodes, borderLayers);
    NodeList2 descendants = hierarchy.getDescendants(group);
    HashMap layerRepresentatives = new HashMap<>();
    NodeCursor cursor = descendants.nodes();
    int result;
    while (true)
    {
      if (cursor.valid())
      {
        Node2 node = cursor.node();
        // Only non-group descendants take part; nested group nodes themselves are skipped.
        result = hierarchy.isGroup(node) ? 1 : 0;
        if (altFlow)
        {
          break;
        }
        if (result == 0)
        {
          Integer layer = new Integer(layerMapping.getNodeInfo(node).getLayer());
          // The first descendant seen in a layer becomes that layer's representative, and every
          // later one is tied to it with addSameLayer, so the current layer partition is kept.
          // Example: descendants in layers 2, 2, 5 and 7 give representatives for 2, 5 and 7 and
          // one same-layer pair.
          Node2 representative = (Node2) layerRepresentatives.get(layer);
          if (representative != null)
          {
            constraints.addSameLayer(nodeMap.get(representative), nodeMap.get(node));
            if (altFlow)
            {
              layerRepresentatives.put(layer, node);
            }
          }
          else
          {
            layerRepresentatives.put(layer, node);
          }
        }
        cursor.next();
        if (!altFlow)
        {
          continue;
        }
      }
      result = layerRepresentatives.size();
      break;
    }
    if (result > 0)
    {
      Collection representatives = layerRepresentatives.values();
      Node2[] sorted = (Node2[]) representatives.toArray(new Node2[representatives.size()]);
      // Representatives sorted by layer are chained pairwise with distance 1; continuing the
      // example, this pairs (2,5) and (5,7). The weight is 1000 per edge, capped at 2147483646.
      Arrays2.sort(sorted, new LayerIndexComparator(this, layerMapping));
      if (sorted.length > 1)
      {
        int i = 1;
        do
        {
          if (i >= sorted.length)
          {
            return;
          }
          Node2 node = sorted[i];
          constraints.addAboveWeighted(nodeMap.get(sorted[i - 1]), nodeMap.get(node), 1, Math.min(1000 * graph.edgeCount(), 2147483646));
          i++;
        } while (!altFlow);
      }
    }
  }
  
  // Finds for the group the descendants in its lowest and highest layer
  private void collectExtremeNodes(LayoutGraph graph, Node2 group, Hierarchy hierarchy, LayerNodeMapping layerMapping, EdgeSet topNodes, EdgeSet bottomNodes, EdgeSet borderLayers)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    Node2 topmost = null;
    Node2 bottommost = null;
    int minLayer = Integer.MAX_VALUE;
    int maxLayer = -1;
    NodeCursor cursor = hierarchy.getChildren(group).nodes();
    while (cursor.valid())
    {
      Node2 child = cursor.node();
      if (altFlow)
      {
        return;
      }
      Node2 childTop;
      Node2 childBottom;
      int childMin;
      int childMax;
      // For a child group, the recursion comes first so its markers and border layers are
      // available; a plain child counts as both its own top and bottom.
      if (hierarchy.isGroup(child))
      {
        collectExtremeNodes(graph, child, hierarchy, layerMapping, topNodes, bottomNodes, borderLayers);
        childTop = (Node2) topNodes.get(child);
        childBottom = (Node2) bottomNodes.get(child);
        childMin = borderLayers.getInt(childTop);
        childMax = borderLayers.getInt(childBottom);
        if (altFlow)
        {
          childBottom = child;
          childTop = child;
          childMin = childMax = layerMapping.getNodeInfo(child).getLayer();
        }
      }
      else
      {
        childBottom = child;
        childTop = child;
        childMin = childMax = layerMapping.getNodeInfo(child).getLayer();
      }
      // Strict comparisons keep the first child found at an extreme layer. Example: children at
      // layers 4 and 2, plus a subgroup spanning 1 to 6, make the subgroup's markers the group's
      // top and bottom, with layers 1 and 6.
      if (childMax > maxLayer)
      {
        bottommost = childBottom;
        maxLayer = childMax;
      }
      if (childMin < minLayer)
      {
        topmost = childTop;
        minLayer = childMin;
      }
      cursor.next();
      if (altFlow)
      {
        break;
      }
    }
    // Nothing is stored for the whole graph (null group).
    if (group != null)
    {
      topNodes.set(group, topmost);
      bottomNodes.set(group, bottommost);
      borderLayers.setInt(topmost, minLayer);
      borderLayers.setInt(bottommost, maxLayer);
    }
  }
  
  // Layer of the node; a group takes the layer of one of its non-group descendants
  private int layerOf(Node2 node, Hierarchy hierarchy, LayerNodeMapping layerMapping)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    Node2 representative = node;
    // A group takes the layer of the first non-group node in its descendant list. With no such
    // node, or with a null hierarchy, the node's own mapping entry is used, and a missing entry
    // yields -1.
    if (hierarchy != null && hierarchy.isGroup(node))
    {
      NodeCursor cursor = hierarchy.getDescendants(node).nodes();
      do
      {
        if (!cursor.valid())
        {
          break;
        }
        Node2 descendant = cursor.node();
        if (!hierarchy.isGroup(descendant))
        {
          representative = descendant;
          if (!altFlow)
          {
            break;
          }
        }
        cursor.next();
      } while (!altFlow);
    }
    NodeInfo info = layerMapping.getNodeInfo(representative);
    if (info != null)
    {
      return info.getLayer();
    }
    return -1;
  }
  
  // Adds a chain of helper nodes separating the partition rows and keeps nodes within their rows
  private Node2[] createBendNodes(LayoutGraph graph, EdgeSet topNodes, EdgeSet bottomNodes, LayerConstraintFactory constraints)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    Grid grid = Grid.getPartitionGrid(graph);
    if (grid != null)
    {
      Hierarchy hierarchy = new Hierarchy(graph);
      // The node array is taken before the row nodes are created, so the loop below visits only
      // the graph's own nodes.
      Node2[] nodes = graph.getNodeArray();
      int rowCount = grid.getRows().size();
      // One separator per boundary between consecutive rows: 3 rows give 2 separators, chained in
      // order.
      Node2[] rowNodes = new Node2[rowCount - 1];
      int i = 0;
      while (i < rowNodes.length)
      {
        rowNodes[i] = graph.createNode();
        if (i > 0)
        {
          constraints.addChained(rowNodes[i - 1], rowNodes[i]);
        }
        i++;
        if (altFlow)
        {
          break;
        }
      }
      DataProvider cellProvider = graph.getDataProvider(Grid.PARTITION_CELL_DPKEY);
      int nodeIndex = 0;
      while (nodeIndex < nodes.length)
      {
        Node2 node = nodes[nodeIndex];
        Flag cell = (Flag) cellProvider.get(node);
        if (altFlow)
        {
          return rowNodes;
        }
        if (cell != null)
        {
          // A node spanning rows min to max is bounded by the separator above row min and the one
          // below row max. Example with 3 rows: a node in row 1 only is constrained by separators
          // 0 and 1, while a node in row 0 has no upper separator. A group uses its top or bottom
          // marker instead of the group node.
          IndexRange range = IndexRange.computeRange(node, graph);
          if (range.getMin() > 0)
          {
            constraints.addAbove(hierarchy.isGroup(node) ? topNodes.get(node) : node, rowNodes[range.getMin() - 1], 1);
          }
          if (range.getMax() < rowCount - 1)
          {
            constraints.addBelow(hierarchy.isGroup(node) ? bottomNodes.get(node) : node, rowNodes[range.getMax()], 1);
          }
        }
        nodeIndex++;
        if (altFlow)
        {
          break;
        }
      }
      hierarchy.dispose();
      return rowNodes;
    }
    return null;
  }
  
  // Transfers the user's layer constraints to the helper graph
  private void applyLayerEdges(LayoutGraph graph, EdgeSet topNodes, EdgeSet bottomNodes, LayerConstraintFactory constraints, LayerNodeMapping layerMapping, int layerCount)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    // The constraints provider yields, for the graph, a second provider that maps node keys to
    // constraint lists; if either is missing, nothing is added.
    DataProvider constraintProvider = graph.getDataProvider(LayerConstraintKeys.CONSTRAINTS_DPKEY);
    if (constraintProvider == null)
    {
      return;
    }
    DataProvider constraintsByNode = (DataProvider) constraintProvider.get(graph);
    if (constraintsByNode == null)
    {
      return;
    }
    // The key provider read here is still the caller's sequence provider, because nodeMap is
    // installed only later, for the layerer.
    DataProvider nodeKeys = graph.getDataProvider(Layouter.SEQUENCE_KEY);
    HashMap nodesByKey = new HashMap<>();
    keyMapping:
    {
      // With a key provider, each node is indexed by its key (or by itself when its key is null),
      // and the block is left. Without one, each node is indexed by itself. Constraint references
      // are resolved through this map.
      if (nodeKeys != null)
      {
        NodeCursor cursor = graph.nodes();
        do
        {
          if (!cursor.valid())
          {
            break keyMapping;
          }
          Node2 node = cursor.node();
          nodesByKey.put(nodeKeys.get(node) != null ? nodeKeys.get(node) : node, node);
          cursor.next();
        } while (!altFlow);
      }
      NodeCursor cursor = graph.nodes();
      while (cursor.valid())
      {
        Node2 node = cursor.node();
        nodesByKey.put(node, node);
        cursor.next();
        if (altFlow)
        {
          break;
        }
      }
    }
    Hierarchy hierarchy = new Hierarchy(graph);
    NodeCursor nodeCursor = graph.nodes();
    while (true)
    {
      boolean valid = nodeCursor.valid();
      constraintLoop:
      while (true)
      {
        if (valid)
        {
          Node2 node = nodeCursor.node();
          if (altFlow)
          {
            return;
          }
          // The constraint list is looked up with the same key rule used to build nodesByKey.
          EdgeChain nodeConstraints = (EdgeChain) constraintsByNode.get(nodeKeys != null && nodeKeys.get(node) != null ? nodeKeys.get(node) : node);
          if (nodeConstraints != null)
          {
            int nodeLayer = layerOf(node, hierarchy, layerMapping);
            NodeIterator constraintCursor = nodeConstraints.cursor();
            do
            {
              if (!constraintCursor.valid())
              {
                break;
              }
              Object item = constraintCursor.current();
              // Items that are not LayerConstraint are skipped.
              valid = item instanceof LayerConstraint;
              if (altFlow)
              {
                continue constraintLoop;
              }
              constraintBlock:
              {
                if (valid)
                {
                  LayerConstraint constraint = (LayerConstraint) item;
                  Node2 other = (Node2) nodesByKey.get(constraint.getReference());
                  byte type = constraint.getType();
                  // same layer
                  if (type == 0)
                  {
                    // A constraint is carried over only when the current layering already
                    // satisfies it, so same-layer pairs in different layers are dropped. Groups
                    // stand in through their top markers.
                    if (nodeLayer != layerOf(other, hierarchy, layerMapping))
                    {
                      break constraintBlock;
                    }
                    if (hierarchy.isGroup(node) && hierarchy.isGroup(other))
                    {
                      Node2 nodeTop = (Node2) topNodes.get(node);
                      Node2 otherTop = (Node2) topNodes.get(other);
                      if (nodeTop == null || otherTop == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addSameLayer(otherTop, nodeTop);
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    if (hierarchy.isGroup(node))
                    {
                      Node2 nodeTop = (Node2) topNodes.get(node);
                      if (nodeTop == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addSameLayer(other, nodeTop);
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    if (hierarchy.isGroup(other))
                    {
                      Node2 otherTop = (Node2) topNodes.get(other);
                      if (otherTop == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addSameLayer(otherTop, node);
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    constraints.addSameLayer(other, node);
                    if (!altFlow)
                    {
                      break constraintBlock;
                    }
                  }
                  if (type == -1)
                  {
                    int otherLayer = layerOf(other, hierarchy, layerMapping);
                    if (otherLayer < nodeLayer)
                    {
                      break constraintBlock;
                    }
                    // Pairs where the other node is in a lower-numbered layer are ignored. The
                    // distance never exceeds the current gap: a minimum distance of 3, with the
                    // node in layer 2 and the other in layer 4, gives 2. A group uses its bottom
                    // marker for the node and its top marker for the other.
                    int distance = Math.min(constraint.getMinDistance(), otherLayer - nodeLayer);
                    if (hierarchy.isGroup(node) && hierarchy.isGroup(other))
                    {
                      Node2 nodeBottom = (Node2) bottomNodes.get(node);
                      Node2 otherTop = (Node2) topNodes.get(other);
                      if (nodeBottom == null || otherTop == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addBelowWeighted(otherTop, nodeBottom, distance, constraint.getWeight());
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    if (hierarchy.isGroup(node))
                    {
                      Node2 nodeBottom = (Node2) bottomNodes.get(node);
                      if (nodeBottom == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addBelowWeighted(other, nodeBottom, distance, constraint.getWeight());
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    if (hierarchy.isGroup(other))
                    {
                      Node2 otherTop = (Node2) topNodes.get(other);
                      if (otherTop == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addBelowWeighted(otherTop, node, distance, constraint.getWeight());
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    constraints.addBelowWeighted(other, node, distance, constraint.getWeight());
                    if (!altFlow)
                    {
                      break constraintBlock;
                    }
                  }
                  if (type == 1)
                  {
                    int otherLayer = layerOf(other, hierarchy, layerMapping);
                    if (otherLayer > nodeLayer)
                    {
                      break constraintBlock;
                    }
                    // Mirror of the previous case: the other node must be in the same or a
                    // lower-numbered layer, and the distance is capped the same way. Example:
                    // minimum 2 with layers 5 and 4 gives 1. A group uses its top marker for the
                    // node and its bottom marker for the other.
                    int distance = Math.min(constraint.getMinDistance(), nodeLayer - otherLayer);
                    if (hierarchy.isGroup(node) && hierarchy.isGroup(other))
                    {
                      Node2 nodeTop = (Node2) topNodes.get(node);
                      Node2 otherBottom = (Node2) bottomNodes.get(other);
                      if (nodeTop == null || otherBottom == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addAboveWeighted(otherBottom, nodeTop, distance, constraint.getWeight());
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    if (hierarchy.isGroup(node))
                    {
                      Node2 nodeTop = (Node2) topNodes.get(node);
                      if (nodeTop == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addAboveWeighted(other, nodeTop, distance, constraint.getWeight());
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    if (hierarchy.isGroup(other))
                    {
                      Node2 otherBottom = (Node2) bottomNodes.get(other);
                      if (otherBottom == null)
                      {
                        break constraintBlock;
                      }
                      constraints.addAboveWeighted(otherBottom, node, distance, constraint.getWeight());
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    constraints.addAboveWeighted(other, node, distance, constraint.getWeight());
                    if (!altFlow)
                    {
                      break constraintBlock;
                    }
                  }
                  // first layer
                  if (type == 2)
                  {
                    // Only a top-level node already in layer 0 is pinned to the top; a group is
                    // pinned through its top marker.
                    if (nodeLayer != 0 || hierarchy.parent(node) != null)
                    {
                      break constraintBlock;
                    }
                    if (hierarchy.isGroup(node))
                    {
                      constraints.addAtTop((Node2) topNodes.get(node));
                      if (!altFlow)
                      {
                        break constraintBlock;
                      }
                    }
                    constraints.addAtTop(node);
                    if (!altFlow)
                    {
                      break constraintBlock;
                    }
                  }
                  // last layer
                  if (type == -2 && nodeLayer == layerCount - 1 && hierarchy.parent(node) == null)
                  {
                    // Applies only to a top-level node already in the last old layer, given by
                    // layerCount - 1.
                    if (hierarchy.isGroup(node))
                    {
                      constraints.addAtBottom((Node2) topNodes.get(node));
                      if (altFlow)
                      {
                        constraints.addAtBottom(node);
                      }
                    }
                    else
                    {
                      constraints.addAtBottom(node);
                    }
                  }
                }
              }
              constraintCursor.next();
            } while (!altFlow);
          }
          nodeCursor.next();
          if (!altFlow)
          {
            break;
          }
        }
        hierarchy.dispose();
        return;
      }
    }
  }
  
  /**
   * For each edge between two non-group nodes that both have layer information, turns their
   * current relative layer order into a constraint. Different layers yield a distance-1 pair, and
   * equal layers a same-layer pair. Edges inside one kept-layer region add nothing. Edges between
   * two different parents that are both kept add nothing either.
   */
  protected void addSeparationEdges(LayoutGraph graph, LayerConstraintFactory constraints, LayerNodeMapping layerMapping)
  {
    boolean altFlow = LayoutConfig.ALT_FLOW;
    Hierarchy hierarchy = new Hierarchy(graph);
    EdgeCursor edgeCursor = graph.edges();
    while (edgeCursor.valid())
    {
      Edge edge = edgeCursor.edge();
      Node2 source = edge.source();
      Node2 target = edge.target();
      NodeInfo sourceInfo = layerMapping.getNodeInfo(source);
      NodeInfo targetInfo = layerMapping.getNodeInfo(target);
      if (altFlow)
      {
        return;
      }
      edgeBlock:
      {
        if (sourceInfo != null && targetInfo != null && !hierarchy.isGroup(source) && !hierarchy.isGroup(target))
        {
          int sourceLayer = sourceInfo.getLayer();
          int targetLayer = targetInfo.getLayer();
          Node2 sourceParent = hierarchy.parent(source);
          Node2 targetParent = hierarchy.parent(target);
          Object sourceKey = nodeMap.get(source);
          Object targetKey = nodeMap.get(target);
          // Same-parent edges whose target is in a higher-numbered layer get weight 100 per edge,
          // e.g. 2000 for 20 edges; the other cases use unweighted calls. Example: source in layer
          // 1 and target in layer 3 take the first branch, while both in layer 2 take
          // addSameLayer.
          if (sourceParent == targetParent && !shouldKeepLayer(sourceParent, graph, hierarchy))
          {
            if (sourceLayer < targetLayer)
            {
              constraints.addAboveWeighted(sourceKey, targetKey, 1, 100 * graph.edgeCount());
              if (!altFlow)
              {
                break edgeBlock;
              }
            }
            if (targetLayer < sourceLayer)
            {
              constraints.addBelow(targetKey, sourceKey, 1);
              if (!altFlow)
              {
                break edgeBlock;
              }
            }
            constraints.addSameLayer(sourceKey, targetKey);
            if (!altFlow)
            {
              break edgeBlock;
            }
          }
          // Edges between different parents are constrained when at least one side may be
          // re-layered.
          if (sourceParent != targetParent && (!shouldKeepLayer(sourceParent, graph, hierarchy) || !shouldKeepLayer(targetParent, graph, hierarchy)))
          {
            if (sourceLayer < targetLayer)
            {
              constraints.addBelow(sourceKey, targetKey, 1);
              if (!altFlow)
              {
                break edgeBlock;
              }
            }
            if (targetLayer < sourceLayer)
            {
              constraints.addBelow(targetKey, sourceKey, 1);
              if (altFlow)
              {
                constraints.addSameLayer(sourceKey, targetKey);
              }
            }
            else
            {
              constraints.addSameLayer(sourceKey, targetKey);
            }
          }
        }
      }
      edgeCursor.next();
      if (altFlow)
      {
        break;
      }
    }
    hierarchy.dispose();
  }
  
  // A null node stands for the graph itself
  private boolean shouldKeepLayer(Node2 node, Graph graph, Hierarchy hierarchy)
  {
    // Without the provider nothing is kept, so every group is re-layered.
    if (keepLayers == null)
    {
      return false;
    }
    if (node == null)
    {
      return keepLayers.getBool(graph);
    }
    // A flag on any ancestor, up to the graph, applies to all its descendants. Example: with group
    // H flagged, a node in group G inside H returns true. A flag on the graph makes every call
    // return true, since each parent chain ends at null.
    return keepLayers.getBool(node) || shouldKeepLayer(hierarchy.parent(node), graph, hierarchy);
  }
  
  LayerCompactor(CompactorAccess access)
  {
    this();
  }
}
