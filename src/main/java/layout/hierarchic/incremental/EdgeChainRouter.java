/*
 * Bundles the edges of a layered drawing that share a target group or a source group into chains
 * of helper nodes, then turns the routed helpers back into bends on the original edges.
 * buildChains works on each pair of adjacent layers. It inserts an upper layer of helper nodes for
 * edges grouped by target group and a lower layer for edges grouped by source group. It splits
 * each grouped edge into segments through those nodes, links helpers of one group across layers,
 * and finally removes the split edges. The chain lists and node maps it fills are the state that
 * routeChains reads: it puts each edge back, walks its segments through the upper and then the
 * lower chain, copies their points onto the edge, and deletes the helper nodes. routeAll can then
 * reshape grouped edges of routing style type 1 or 2 by dropping redundant points and cutting the
 * corners of horizontal jogs.
 */
package layout.hierarchic.incremental;

import app.graph.BoolMap;
import app.graph.NodeIterator;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.ListEntry;
import app.graph.Node2;
import app.geom.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import layout.EdgeKeys;
import layout.LayoutGraph;
import layout.Painter;
import layout.StyleBuilder;
import layout.StyleSpec;
import app.graph.DataProvider;

class EdgeChainRouter {
   /**
    * Ratio tolerance for isVertical and isHorizontal: the smaller offset divided by the larger
    * must stay below it, so a drift of 0.05 over a length of 100 (ratio 0.0005) still counts as
    * straight.
    */
   private static final double EPSILON = 0.001;
   /**
    * Dividing the edge spacing by this in routeEdge gives the leg of a 45-degree cut whose
    * diagonal equals the spacing, since the cut moves gridStep in both x and y.
    */
   private static final double SQRT_2 = Math.sqrt(2);
   /**
    * Chains of helper nodes in the inserted upper layers, in creation order; routeChains walks
    * them first and then removes their nodes.
    */
   private EdgeChain upperChains;
   /**
    * Chains of helper nodes in the inserted lower layers, walked after the upper chains.
    */
   private EdgeChain lowerChains;
   /**
    * Maps each upper helper node to its ChainNode, so a segment walk can step from a node to the
    * chain owning it; previousLowerSegment also uses it to stop at bridges.
    */
   private Map upperByNode;
   /**
    * Maps each lower helper node to its ChainNode for previousLowerSegment.
    */
   private Map lowerByNode;
   /**
    * Turns a computed port position into a mapper when port alignment is on; while it is null,
    * buildChains skips alignment entirely.
    */
   private PortSpacer spacer;

   public EdgeChainRouter() {
   }

   PortSpacer getSpacer() {
      return this.spacer;
   }

   void setSpacer(PortSpacer s) {
      this.spacer = s;
   }

   /**
    * Returns true only when a flag map is given and every edge of the chain has a flag with code
    * 1; a null map, or any missing or different flag, gives false. The result decides whether the
    * chain's new segments and links are marked too.
    */
   private static boolean allFlagged(ChainNode chain, MergedTypedMap flags) {
      if (flags == null) {
         return false;
      }

      NodeIterator cursor = chain.edges.cursor();
      while (cursor.ok()) {
         TypedValue flag = (TypedValue)flags.get(cursor.current());
         if (flag == null || flag.getCode() != 1) {
            return false;
         }

         cursor.next();
      }

      return true;
   }

   /**
    * Rewrites the graph so that grouped edges pass through helper nodes, one pair of adjacent
    * original layers at a time from the top; the layer list grows during the loop and its size is
    * read again on every pass.
    */
   public void buildChains(
      LayoutGraph graph,
      LayerList layers,
      LayerNodeMapping nodeInfo,
      LayoutGraphOps graphUpdater,
      BoolMap extraEdges,
      DataProvider extraEdgeStyles,
      MergedTypedMap flags
   ) {
      // Port alignment needs a router from the graph's data provider that asks for it, plus a
      // spacer to turn positions into mappers.
      DataProvider epdp = graph.getDataProvider(LayoutConfig.EDGE_ROUTER_KEY);
      EdgeRouter er = (EdgeRouter)(epdp != null ? epdp.get(graph) : null);
      boolean alignEdgeToPort = er != null && er.isPortAlignment() && this.spacer != null;
      // Edges the crossing filter excludes are left out of every group and are not split.
      CrossingFilter cf = CrossingFilter.forGraph(graph);
      boolean hasCrossingFilter = cf != null && cf.isEnabled();
      graph.getDataProvider(EdgeKeys.EDGE_KEY);
      this.upperByNode = new HashMap();
      this.lowerByNode = new HashMap();
      // Every split edge is gathered here once, guarded by seen, and removed from the graph after
      // all layers are done.
      ArrayList edges = new ArrayList(255);
      Set seen = new HashSet();
      this.upperChains = new EdgeChain();
      this.lowerChains = new EdgeChain();
      // upperMap holds, per target group, the latest upper chain that still has pending edges,
      // meaning edges that must be joined to a lower chain; lowerMap holds the latest lower chain
      // per source group.
      Map upperMap = new HashMap();
      Map lowerMap = new HashMap();
      // group finds a group's chain by its id and groupList keeps first-seen order; both are
      // cleared and reused for each half of each layer pair.
      Map group = new HashMap();
      ArrayList groupList = new ArrayList(255);
      List sourceStyles = new ArrayList();
      List targetStyles = new ArrayList();
      List middleStyles = new ArrayList();
      int layerIndex = 0;

      while (layerIndex < layers.size() - 1) {
         LayerNode currentLayer = layers.getLayer(layerIndex);
         LayerNode nextLayer = layers.getLayer(layerIndex + 1);
         group.clear();
         groupList.clear();

         // group the edges leaving the current layer downwards by their target group
         for (ListEntry le = currentLayer.getNodes().firstEntry(); le != null; le = le.next()) {
            for (Edge edge = ((Node2)le.getValue()).firstOutEdge(); edge != null; edge = edge.nextOutEdge()) {
               // Only edges whose target lies in a later layer count; same-layer and backward
               // edges are skipped.
               if (nodeInfo.getNodeInfo(edge.target()).getLayer() > currentLayer.getIndex()
                  && (!hasCrossingFilter || !cf.excludes(edge))) {
                  Object groupId = nodeInfo.getEdgeInfo(edge).getTargetGroup();
                  // Edges without a target group are not bundled on this side.
                  if (groupId != null) {
                     ChainNode chain = (ChainNode)group.get(groupId);
                     if (chain == null) {
                        chain = new ChainNode(groupId);
                        group.put(groupId, chain);
                        groupList.add(chain);
                     }

                     chain.edges.add(edge);
                  }
               }
            }
         }

         if (group.size() > 0) {
            layerIndex++;
            // The new layer goes right after the current one; raising layerIndex first keeps the
            // loop from ever treating it as a current layer.
            LayerNode upperLayer = layers.insertLayer((byte)2, layerIndex);

            // Chains are handled from the last-created group back to the first.
            for (int index = groupList.size() - 1; index >= 0; index--) {
               ChainNode chain = (ChainNode)groupList.get(index);
               boolean flagged = allFlagged(chain, flags);
               this.upperChains.add(chain);
               Node2 chainNode = graphUpdater.createNode(upperLayer, chain.groupId);
               chain.node = chainNode;
               this.upperByNode.put(chainNode, chain);
               // upperMap only holds a group's chain while it still has pending edges, so a group
               // whose earlier edges are all joined gets a new chain with no link from above.
               ChainNode previous = (ChainNode)upperMap.get(chain.groupId);
               if (previous != null) {
                  // continue the chain of the same group from the layer above
                  Edge firstPending = previous.pendingEdges.isEmpty() ? null : (Edge)previous.pendingEdges.iterator().next();
                  Edge link = graphUpdater.createLink(previous.node, chainNode, firstPending);
                  if (flagged) {
                     flags.put(link, TypedValue.MARKED);
                  }

                  chain.inLink = link;
                  previous.outLink = link;
                  chain.previous = previous;
                  previous.next = chain;

                  // Pending edges move to the new chain, deduplicated by pendingSet, and the old
                  // chain's collections are dropped, so only the lowest chain of a group holds
                  // pending edges.
                  for (Edge pending : (List<Edge>)previous.pendingEdges) {
                     if (chain.pendingSet.add(pending)) {
                        chain.pendingEdges.add(pending);
                     }
                  }

                  previous.pendingEdges.clear();
                  previous.pendingEdges = null;
                  previous.pendingSet.clear();
                  previous.pendingSet = null;
               }

               // Lowest and highest port positions among the sources and targets seen; they pick a
               // port position for the helper node after the loop.
               ArrowMapper sourceMin = null;
               ArrowMapper sourceMax = null;
               ArrowMapper targetMin = null;
               ArrowMapper targetMax = null;
               // Edges of one source are adjacent in chain.edges because they were collected node
               // by node, so they share one segment into the helper; for example edges A to x, A
               // to y and B to z give a segment from A and one from B.
               Edge sourceSegment = null;
               sourceStyles.clear();

               for (ListEntry le = chain.edges.firstEntry(); le != null; le = le.next()) {
                  Edge edge = (Edge)le.getValue();
                  boolean reversed = nodeInfo.getEdgeInfo(edge).isReversed();
                  middleStyles.clear();
                  Node2 source = edge.source();
                  if (sourceSegment == null || source != sourceSegment.source()) {
                     // The styles gathered for the finished segment are written before a new
                     // segment starts.
                     if (sourceStyles.size() > 0 && sourceSegment != null) {
                        extraEdges.set(sourceSegment, sourceStyles.toArray(new StyleSpec[sourceStyles.size()]));
                        sourceStyles.clear();
                     }

                     sourceSegment = graphUpdater.createEdge(source, chainNode, edge, true, false);
                     if (flagged) {
                        flags.put(sourceSegment, TypedValue.MARKED);
                     }

                     if (alignEdgeToPort) {
                        NodeInfo info = nodeInfo.getNodeInfo(source);
                        if (info != null) {
                           ArrowMapper mapper = info.getArrowMapper();
                           if (mapper != null) {
                              int position = mapper.getPosition();
                              if (sourceMin == null || sourceMin.getPosition() > position) {
                                 sourceMin = mapper;
                              }

                              if (sourceMax == null || sourceMax.getPosition() < position) {
                                 sourceMax = mapper;
                              }
                           }
                        }
                     }
                  }

                  if (extraEdges != null) {
                     StyleSpec[] styles = (StyleSpec[])extraEdgeStyles.get(edge);
                     if (styles != null && styles.length > 0) {
                        // Styles are read from the end; those at the edge's visual source (its
                        // target when the edge is reversed) go to the shared source segment, all
                        // others to the edge's own target segment.
                        for (int i = styles.length - 1; i >= 0; i--) {
                           if (!reversed && styles[i].getBuilder().isAtSource()
                              || reversed && styles[i].getBuilder().isAtTarget()) {
                              sourceStyles.add(styles[i]);
                           } else {
                              middleStyles.add(styles[i]);
                           }
                        }
                     }
                  }

                  // An edge without a source group ends here: it gets its own segment from the
                  // helper to its target, recorded per edge for the routing walk and carrying the
                  // edge's own flag.
                  if (nodeInfo.getEdgeInfo(edge).getSourceGroup() == null) {
                     Edge targetSegment = graphUpdater.createEdge(chainNode, edge.target(), edge, false, true);
                     chain.segments.put(edge, targetSegment);
                     if (flags != null) {
                        flags.put(targetSegment, (TypedValue)flags.get(edge));
                     }

                     if (middleStyles.size() > 0) {
                        extraEdges.set(targetSegment, middleStyles.toArray(new StyleSpec[middleStyles.size()]));
                     }
                  } else if (chain.pendingSet.add(edge)) {
                     // the edge also belongs to a lower chain and is connected there
                     chain.pendingEdges.add(edge);
                  }

                  if (alignEdgeToPort) {
                     NodeInfo info = nodeInfo.getNodeInfo(edge.target());
                     if (info != null) {
                        ArrowMapper mapper = info.getArrowMapper();
                        if (mapper != null) {
                           int position = mapper.getPosition();
                           if (targetMin == null || targetMin.getPosition() > position) {
                              targetMin = mapper;
                           }

                           if (targetMax == null || targetMax.getPosition() < position) {
                              targetMax = mapper;
                           }
                        }
                     }
                  }

                  // seen keeps an edge that lies in both an upper and a lower chain from being
                  // listed twice.
                  if (seen.add(edge)) {
                     edges.add(edge);
                  }
               }

               // Writes the styles of the last shared segment, which the loop never flushes.
               if (sourceStyles.size() > 0 && sourceSegment != null) {
                  extraEdges.set(sourceSegment, sourceStyles.toArray(new StyleSpec[sourceStyles.size()]));
                  sourceStyles.clear();
               }

               // Only chains still waiting on lower chains are kept, both for later layers and for
               // the lower half of this pair.
               if (!chain.pendingEdges.isEmpty()) {
                  upperMap.put(chain.groupId, chain);
               }

               // Port choice: the middle of the target positions clamped into the source range,
               // else the lowest source position, else none (-1). For example targets at 2 and 8
               // give 5, and sources spanning 6 to 9 then clamp it to 6.
               if (alignEdgeToPort) {
                  int w;
                  if (targetMin != null) {
                     w = (targetMin.getPosition() + targetMax.getPosition()) / 2;
                     if (sourceMin != null) {
                        if (w < sourceMin.getPosition()) {
                           w = sourceMin.getPosition();
                        } else if (w > sourceMax.getPosition()) {
                           w = sourceMax.getPosition();
                        }
                     }
                  } else if (sourceMin != null) {
                     w = sourceMin.getPosition();
                  } else {
                     w = -1;
                  }

                  if (w > -1) {
                     // When the spacer has no mapper for the position, nothing is set on the
                     // helper node.
                     ArrowMapper m = this.spacer.getMapper(w);
                     if (m != null) {
                        ((LayoutListener)nodeInfo.getNodeInfo(chainNode)).setArrowMapper(m);
                     }
                  }
               }
            }
         }

         group.clear();
         groupList.clear();

         // group the edges entering the next layer from above by their source group
         for (ListEntry le = nextLayer.getNodes().firstEntry(); le != null; le = le.next()) {
            for (Edge edge = ((Node2)le.getValue()).firstInEdge(); edge != null; edge = edge.nextInEdge()) {
               // Only edges whose source lies in an earlier layer count.
               if (nodeInfo.getNodeInfo(edge.source()).getLayer() < nextLayer.getIndex()
                  && (!hasCrossingFilter || !cf.excludes(edge))) {
                  Object groupId = nodeInfo.getEdgeInfo(edge).getSourceGroup();
                  if (groupId != null) {
                     ChainNode chain = (ChainNode)group.get(groupId);
                     if (chain == null) {
                        chain = new ChainNode(groupId);
                        group.put(groupId, chain);
                        groupList.add(chain);
                     }

                     chain.edges.add(edge);
                  }
               }
            }
         }

         if (group.size() > 0) {
            layerIndex++;
            // When both halves insert a layer, this one goes after the upper one, so it sits
            // directly before the next original layer.
            LayerNode lowerLayer = layers.insertLayer((byte)3, layerIndex);

            for (int index = groupList.size() - 1; index >= 0; index--) {
               ChainNode chain = (ChainNode)groupList.get(index);
               boolean flagged = allFlagged(chain, flags);
               this.lowerChains.add(chain);
               Node2 chainNode = graphUpdater.createNode(lowerLayer, chain.groupId);
               chain.node = chainNode;
               this.lowerByNode.put(chainNode, chain);
               // Lower chains of one group are tied as neighbours here, but the link edge between
               // them is created only when an edge must pass through, in the walk below.
               ChainNode previous = (ChainNode)lowerMap.get(chain.groupId);
               if (previous != null) {
                  previous.next = chain;
                  chain.previous = previous;
               }

               lowerMap.put(chain.groupId, chain);
               ArrowMapper sourceMin = null;
               ArrowMapper sourceMax = null;
               ArrowMapper targetMin = null;
               ArrowMapper targetMax = null;
               Edge targetSegment = null;
               targetStyles.clear();

               for (ListEntry le = chain.edges.firstEntry(); le != null; le = le.next()) {
                  middleStyles.clear();
                  sourceStyles.clear();
                  Edge edge = (Edge)le.getValue();
                  boolean reversed = nodeInfo.getEdgeInfo(edge).isReversed();
                  Node2 target = edge.target();
                  // The same sharing as for sources, now by target: consecutive edges into one
                  // target share the segment from the helper node.
                  if (targetSegment == null || target != targetSegment.target()) {
                     if (targetStyles.size() > 0 && targetSegment != null) {
                        extraEdges.set(targetSegment, targetStyles.toArray(new StyleSpec[targetStyles.size()]));
                        targetStyles.clear();
                     }

                     targetSegment = graphUpdater.createEdge(chainNode, target, edge, false, true);
                     if (flagged) {
                        flags.put(targetSegment, TypedValue.MARKED);
                     }

                     if (alignEdgeToPort) {
                        NodeInfo info = nodeInfo.getNodeInfo(target);
                        if (info != null) {
                           ArrowMapper mapper = info.getArrowMapper();
                           if (mapper != null) {
                              int position = mapper.getPosition();
                              if (targetMin == null || targetMin.getPosition() > position) {
                                 targetMin = mapper;
                              }

                              if (targetMax == null || targetMax.getPosition() < position) {
                                 targetMax = mapper;
                              }
                           }
                        }
                     }
                  }

                  if (extraEdges != null) {
                     StyleSpec[] styles = (StyleSpec[])extraEdgeStyles.get(edge);
                     if (styles != null && styles.length > 0) {
                        // Target-end styles stay on the shared target segment; source-end styles
                        // and the rest go with the edge's upper part, and reversed edges swap the
                        // two ends.
                        for (int i = styles.length - 1; i >= 0; i--) {
                           StyleBuilder builder = styles[i].getBuilder();
                           if (!reversed && builder.isAtTarget() || reversed && builder.isAtSource()) {
                              targetStyles.add(styles[i]);
                           } else if (!reversed && builder.isAtSource() || reversed && builder.isAtTarget()) {
                              sourceStyles.add(styles[i]);
                           } else {
                              middleStyles.add(styles[i]);
                           }
                        }
                     }
                  }

                  Object upperGroup = nodeInfo.getEdgeInfo(edge).getTargetGroup();
                  ChainNode current = chain;
                  // An edge without a target group starts here: it gets its own segment from its
                  // source into this helper, carrying its source-end and middle styles.
                  if (upperGroup == null) {
                     Edge sourceSegment = graphUpdater.createEdge(edge.source(), current.node, edge, true, false);
                     if (flags != null) {
                        flags.put(sourceSegment, (TypedValue)flags.get(edge));
                     }

                     current.segments.put(edge, sourceSegment);
                     if (middleStyles.size() > 0) {
                        if (sourceStyles.size() > 0) {
                           sourceStyles.addAll(middleStyles);
                           extraEdges.set(sourceSegment, sourceStyles.toArray(new StyleSpec[sourceStyles.size()]));
                        } else {
                           extraEdges.set(sourceSegment, middleStyles.toArray(new StyleSpec[middleStyles.size()]));
                        }
                     } else if (sourceStyles.size() > 0) {
                        extraEdges.set(sourceSegment, sourceStyles.toArray(new StyleSpec[sourceStyles.size()]));
                     }
                  } else {
                     // connect the lower chain with the upper chain of the same edge
                     ChainNode upper = (ChainNode)upperMap.get(upperGroup);
                     // The upper chain holding this edge as pending is found by the edge's target
                     // group; its layer bounds how far up the lower chain is followed.
                     int targetLayer = nodeInfo.getNodeInfo(upper.node).getLayer();

                     // Walks up the lower chain of this group while the previous node lies in a
                     // later layer than the upper node, creating each missing link once, so
                     // current ends as the first lower node after the upper one.
                     while (current.previous != null && nodeInfo.getNodeInfo(current.previous.node).getLayer() > targetLayer) {
                        if (current.inLink == null) {
                           current.inLink = current.previous.outLink = graphUpdater.createLink(current.previous.node, current.node, edge);
                           if (flagged) {
                              flags.put(current.inLink, TypedValue.MARKED);
                           }
                        }

                        current = current.previous;
                     }

                     // Edges of the same two groups share one bridge; a reused bridge gets the new
                     // middle styles first, followed by its existing ones in reverse order.
                     Edge bridge = upper.node.getEdgeTo(current.node);
                     if (bridge == null) {
                        bridge = graphUpdater.createLink(upper.node, current.node, edge);
                        if (flagged) {
                           flags.put(bridge, TypedValue.MARKED);
                        }

                        if (middleStyles.size() > 0) {
                           extraEdges.set(bridge, middleStyles.toArray(new StyleSpec[middleStyles.size()]));
                        }
                     } else if (middleStyles.size() > 0) {
                        StyleSpec[] existingStyles = (StyleSpec[])extraEdges.get(bridge);
                        if (existingStyles != null) {
                           for (int i = existingStyles.length - 1; i >= 0; i--) {
                              middleStyles.add(existingStyles[i]);
                           }
                        }

                        extraEdges.set(bridge, middleStyles.toArray(new StyleSpec[middleStyles.size()]));
                     }

                     // Both chains record the bridge for this edge, so the upper walk ends on it
                     // and the lower walk stops before it.
                     upper.segments.put(edge, bridge);
                     current.segments.put(edge, bridge);
                     upper.pendingEdges.remove(edge);
                     upper.pendingSet.remove(edge);
                     // An upper chain with no pending edges left is dropped from upperMap.
                     if (upper.pendingEdges.isEmpty()) {
                        upperMap.remove(upperGroup);
                     }
                  }

                  if (alignEdgeToPort) {
                     NodeInfo info = nodeInfo.getNodeInfo(edge.source());
                     if (info != null) {
                        ArrowMapper mapper = info.getArrowMapper();
                        if (mapper != null) {
                           int position = mapper.getPosition();
                           if (sourceMin == null || sourceMin.getPosition() > position) {
                              sourceMin = mapper;
                           }

                           if (sourceMax == null || sourceMax.getPosition() < position) {
                              sourceMax = mapper;
                           }
                        }
                     }
                  }

                  if (seen.add(edge)) {
                     edges.add(edge);
                  }
               }

               if (targetStyles.size() > 0 && targetSegment != null) {
                  extraEdges.set(targetSegment, targetStyles.toArray(new StyleSpec[targetStyles.size()]));
                  targetStyles.clear();
               }

               // Mirror of the upper rule: the middle of the source positions clamped into the
               // target range, else the lowest target position.
               if (alignEdgeToPort) {
                  int w;
                  if (sourceMin != null) {
                     w = (sourceMin.getPosition() + sourceMax.getPosition()) / 2;
                     if (targetMin != null) {
                        if (w < targetMin.getPosition()) {
                           w = targetMin.getPosition();
                        } else if (w > targetMax.getPosition()) {
                           w = targetMax.getPosition();
                        }
                     }
                  } else if (targetMin != null) {
                     w = targetMin.getPosition();
                  } else {
                     w = -1;
                  }

                  if (w > -1) {
                     ArrowMapper m = this.spacer.getMapper(w);
                     if (m != null) {
                        ((LayoutListener)nodeInfo.getNodeInfo(chainNode)).setArrowMapper(m);
                     }
                  }
               }
            }
         }

         // Moves on to the original next layer: with the current layer at index 3 and both layers
         // inserted, layerIndex is 5 here and 6 after this, where the old index-4 layer now sits.
         layerIndex++;
      }

      // The split edges are removed only after every layer is processed; their segments carry the
      // routing until routeChains puts them back.
      for (int i = edges.size() - 1; i >= 0; i--) {
         graph.removeEdge((Edge)edges.get(i));
      }
   }

   /**
    * True when the edge's layout data has routing style type 1 or 2; false when the mapping, the
    * edge info or the layout data is missing.
    */
   private static boolean hasRestrictedKind(LayerNodeMapping nodeInfo, Edge edge) {
      if (nodeInfo != null && nodeInfo.getEdgeInfo(edge) != null && nodeInfo.getEdgeInfo(edge).getLayoutData() != null) {
         byte kind = nodeInfo.getEdgeInfo(edge).getLayoutData().getRoutingStyle().getType();
         return kind == 1 || kind == 2;
      } else {
         return false;
      }
   }

   /**
    * Spacing from the edge's layout data, or 0 when absent, which makes routeEdge's grid step snap
    * from 0.
    */
   private static double getWeight(LayerNodeMapping nodeInfo, Edge edge) {
      if (nodeInfo != null && nodeInfo.getEdgeInfo(edge) != null && nodeInfo.getEdgeInfo(edge).getLayoutData() != null) {
         return nodeInfo.getEdgeInfo(edge).getLayoutData().getSpacing();
      } else {
         return 0.0;
      }
   }

   /**
    * Needs buildChains to have run first. Upper chains come first, so an edge in both kinds of
    * chain already holds its upper bends when the lower pass appends the rest.
    */
   public void routeChains(LayoutGraph graph, LayerList layers, LayerNodeMapping nodeInfo, HashSet potentialCrossingPoints) {
      List points = new ArrayList(50);

      for (ListEntry chainEntry = this.upperChains.firstEntry(); chainEntry != null; chainEntry = chainEntry.next()) {
         ChainNode chain = (ChainNode)chainEntry.getValue();

         for (ListEntry le = chain.edges.firstEntry(); le != null; le = le.next()) {
            Edge edge = (Edge)le.getValue();
            Painter painter;
            // A split edge was removed by buildChains; reinserting it and clearing its points
            // starts a new path, while an edge still present keeps the bends it already has.
            if (!graph.contains(edge)) {
               graph.reinsertEdge(edge);
               painter = graph.getPainter(edge);
               painter.clearPoints();
            } else {
               painter = graph.getPainter(edge);
            }

            // collect the bends along the segments of the upper chain
            Edge segment = chain.node.getEdgeFrom(edge.source());
            points.clear();

            // Each step adds the segment's start (or copies the source port point when the segment
            // leaves the edge's source), its bends, then its end (or the target port point);
            // nextUpperSegment returns null at the target or once the walk leaves the upper
            // chains.
            while (segment != null) {
               Painter segmentPainter = graph.getPainter(segment);
               if (segment.source() == edge.source()) {
                  painter.setSourcePoint(segmentPainter.getSourcePoint());
               } else {
                  Point p = graph.getEdgeStart(segment);
                  points.add(p);
                  // Points where helper nodes join are recorded as possible crossings only for
                  // chains that bundle more than one edge.
                  if (chain.edges.size() > 1) {
                     potentialCrossingPoints.add(new EdgePointKey(edge, p, null));
                  }
               }

               for (int i = 0; i < segmentPainter.pointCount(); i++) {
                  points.add(segmentPainter.getPoint(i));
               }

               if (segment.target() == edge.target()) {
                  painter.setTargetPoint(segmentPainter.getTargetPoint());
               } else {
                  Point p = graph.getEdgeEnd(segment);
                  points.add(p);
                  if (chain.edges.size() > 1) {
                     potentialCrossingPoints.add(new EdgePointKey(edge, p, null));
                  }
               }

               segment = this.nextUpperSegment(segment.target(), edge);
            }

            // Starting from the edge's start point lets the first bend be compared against it.
            Point last = graph.getEdgeStart(edge);

            for (int i = 0; i < points.size(); i++) {
               Point p = (Point)points.get(i);
               // a marked point never gets a smaller y than the point before it
               if (potentialCrossingPoints.contains(new EdgePointKey(edge, p, null)) && p.y < last.y) {
                  p = new Point(p.x, last.y);
                  // The raised point is recorded as well, so routeEdge still sees it as marked;
                  // for example, with the last y at 120, a marked point (40,110) becomes (40,120).
                  potentialCrossingPoints.add(new EdgePointKey(edge, p, null));
               }

               // Equal consecutive points, such as one segment's end and the next segment's start,
               // are added once.
               if (!last.equals(p)) {
                  painter.addPoint(p.x, p.y);
               }

               last = p;
            }
         }
      }

      for (ListEntry chainEntry = this.lowerChains.firstEntry(); chainEntry != null; chainEntry = chainEntry.next()) {
         ChainNode chain = (ChainNode)chainEntry.getValue();

         for (ListEntry le = chain.edges.firstEntry(); le != null; le = le.next()) {
            Edge edge = (Edge)le.getValue();
            Painter painter;
            if (!graph.contains(edge)) {
               graph.reinsertEdge(edge);
               painter = graph.getPainter(edge);
               painter.clearPoints();
            } else {
               painter = graph.getPainter(edge);
            }

            // collect the bends along the segments of the lower chain, walking back from the target
            Edge segment = chain.node.getEdgeTo(edge.target());
            points.clear();

            // The same walk mirrored: target end first and bends in reverse, so points lists the
            // path from target back to source and is read from its end below.
            while (segment != null) {
               Painter segmentPainter = graph.getPainter(segment);
               if (segment.target() == edge.target()) {
                  painter.setTargetPoint(segmentPainter.getTargetPoint());
               } else {
                  Point p = graph.getEdgeEnd(segment);
                  points.add(p);
                  if (chain.edges.size() > 1) {
                     potentialCrossingPoints.add(new EdgePointKey(edge, p, null));
                  }
               }

               for (int i = segmentPainter.pointCount() - 1; i >= 0; i--) {
                  points.add(segmentPainter.getPoint(i));
               }

               if (segment.source() == edge.source()) {
                  painter.setSourcePoint(segmentPainter.getSourcePoint());
               } else {
                  Point p = graph.getEdgeStart(segment);
                  points.add(p);
                  if (chain.edges.size() > 1) {
                     potentialCrossingPoints.add(new EdgePointKey(edge, p, null));
                  }
               }

               // previousLowerSegment stops at the edge's source and at a bridge from an upper
               // node, because the upper pass already added that part.
               segment = this.previousLowerSegment(segment.source(), edge);
            }

            // Continues from the last bend already present, which the upper pass left for edges
            // that lie in both kinds of chain.
            Point last = painter.pointCount() > 0 ? painter.getPoint(painter.pointCount() - 1) : graph.getEdgeStart(edge);

            for (int i = points.size() - 1; i >= 0; i--) {
               Point p = (Point)points.get(i);
               if (potentialCrossingPoints.contains(new EdgePointKey(edge, p, null)) && p.y < last.y) {
                  p = new Point(p.x, last.y);
                  potentialCrossingPoints.add(new EdgePointKey(edge, p, null));
               }

               if (!last.equals(p)) {
                  painter.addPoint(p.x, p.y);
               }

               last = p;
            }
         }
      }

      // Helper nodes are removed only after every edge has its bends; nodes no longer in the graph
      // are skipped.
      for (ListEntry chainEntry = this.upperChains.firstEntry(); chainEntry != null; chainEntry = chainEntry.next()) {
         Node2 node = ((ChainNode)chainEntry.getValue()).node;
         if (graph.contains(node)) {
            graph.removeNode(node);
         }
      }

      for (ListEntry chainEntry = this.lowerChains.firstEntry(); chainEntry != null; chainEntry = chainEntry.next()) {
         Node2 node = ((ChainNode)chainEntry.getValue()).node;
         if (graph.contains(node)) {
            graph.removeNode(node);
         }
      }
   }

   /**
    * Up means decreasing y.
    */
   private static boolean isUpward(Point prev, Point point) {
      return isVertical(prev, point) && prev.y > point.y;
   }

   private static boolean isDownward(Point prev, Point point) {
      return isVertical(prev, point) && prev.y < point.y;
   }

   /**
    * Two equal points are neither vertical nor horizontal, since both differences are 0 and the
    * strict comparisons fail.
    */
   private static boolean isVertical(Point p1, Point p2) {
      double dx = Math.abs(p1.getX() - p2.getX());
      double dy = Math.abs(p1.getY() - p2.getY());
      return dx < dy && dx / dy < EPSILON;
   }

   private static boolean isHorizontal(Point p1, Point p2) {
      double dx = Math.abs(p1.getX() - p2.getX());
      double dy = Math.abs(p1.getY() - p2.getY());
      return dx > dy && dy / dx < EPSILON;
   }

   /**
    * Reshapes only grouped edges of routing style type 1 or 2 whose ends lie in different layers;
    * self-loops are skipped.
    */
   public void routeAll(LayoutGraph graph, LayerNodeMapping nodeInfo, HashSet potentialCrossingPoints, GridLayoutSupport gridSupport) {
      EdgeCursor ec = graph.edges();

      while (ec.ok()) {
         Edge edge = ec.edge();
         GroupNode info = nodeInfo.getEdgeInfo(edge);
         if (!edge.isSelfLoop()
            && !sharesLayer(edge, nodeInfo)
            && (info.getTargetGroup() != null || info.getSourceGroup() != null)
            && hasRestrictedKind(nodeInfo, edge)) {
            routeEdge(edge, graph, nodeInfo, potentialCrossingPoints, gridSupport);
         }

         ec.next();
      }
   }

   private static boolean sharesLayer(Edge edge, LayerNodeMapping nodeInfo) {
      return nodeInfo.getNodeInfo(edge.source()).getLayer() == nodeInfo.getNodeInfo(edge.target()).getLayer();
   }

   /**
    * Appends p unless it equals the last point, so the new path never repeats a point twice in a
    * row.
    */
   private static void addPoint(EdgeChain chain, Point p) {
      if (chain.isEmpty() || !chain.last().equals(p)) {
         chain.add(p);
      }
   }

   /**
    * Coordinate form of the same rule, comparing x and y exactly; a null last point counts as an
    * empty chain.
    */
   private static void addPoint(EdgeChain chain, double x, double y) {
      Point p = (Point)chain.last();
      if (p == null || p.x != x || p.y != y) {
         chain.add(new Point(x, y));
      }
   }

   private static boolean hasRestrictedKindX(Edge edge, LayerNodeMapping nodeInfo) {
      if (nodeInfo != null && nodeInfo.getEdgeInfo(edge) != null && nodeInfo.getEdgeInfo(edge).getLayoutData() != null) {
         byte kind = nodeInfo.getEdgeInfo(edge).getLayoutData().getRoutingStyle().getType();
         return kind == 1 || kind == 2;
      } else {
         return false;
      }
   }

   /**
    * Rebuilds the path with a sliding window of prev, point, next and next2. Straight vertical
    * runs pass through, and horizontal runs lose their middle points. A down-across-down jog at a
    * marked point, or at any point when keepPoints holds, gets both corners cut. The loop ends
    * only after a step that flushes the remaining points, so the last path point is always
    * written.
    */
   private static void routeEdge(Edge edge, LayoutGraph graph, LayerNodeMapping nodeInfo, HashSet potentialCrossingPoints, GridLayoutSupport gridSupport) {
      EdgeChain path = graph.getPathList(edge);
      // With fewer than four points there is no jog to reshape, so the path is left as it is.
      if (path.size() < 4) {
         return;
      }

      Point[] points = (Point[])path.toArray(new Point[path.size()]);
      boolean keepPoints = hasRestrictedKindX(edge, nodeInfo);
      // Cut size from the spacing; for example, a spacing of 14.14 gives about 10 before the grid
      // support snaps it.
      double gridStep = gridSupport.snap(getWeight(nodeInfo, edge) / SQRT_2);
      EdgeChain newPoints = new EdgeChain();
      Point prev = points[0];
      Point pending = null;
      // usePending makes the next step reuse the kept point instead of points[i], which drops the
      // middle point of a horizontal run.
      boolean usePending = false;
      int i = 1;

      while (i + 2 < points.length) {
         Point point = usePending ? pending : points[i];
         Point next = points[i + 1];
         Point next2 = points[i + 2];
         usePending = false;
         // A steady downward run writes prev and moves on; a down-then-up turn writes prev but
         // keeps it, dropping the turning point; any other vertical pair writes nothing and keeps
         // prev.
         if (isVertical(prev, point) && isVertical(point, next)) {
            if (isDownward(prev, point) && isDownward(point, next)) {
               addPoint(newPoints, prev);
               prev = point;
            } else if (isDownward(prev, point) && isUpward(point, next)) {
               addPoint(newPoints, prev);
            }
         } else if (isHorizontal(point, next) && isHorizontal(next, next2)) {
            // keep the current point and skip the middle of a straight horizontal run
            pending = point;
            usePending = true;
         } else if ((keepPoints
               || potentialCrossingPoints.contains(new EdgePointKey(edge, point, null))
               || potentialCrossingPoints.contains(new EdgePointKey(edge, next, null)))
            && isDownward(prev, point)
            && isHorizontal(point, next)) {
            // An up-down wiggle right after the horizontal step is skipped by looking one point
            // further: next (50,100), next2 (50,95) and next3 (50,130) make next3 the new next2.
            Point next3 = i + 3 < points.length ? points[i + 3] : null;
            if (isUpward(next, next2) && next3 != null && isDownward(next2, next3)) {
               next2 = next3;
               i++;
            }

            if (isDownward(next, next2)) {
               // round the corners of the horizontal jog
               double xDist = Math.abs(point.x - next.x);
               double yDist = Math.abs(prev.y - point.y);
               // Wide jog: both corners are cut by gridStep. With gridStep 10, prev (0,0), point
               // (0,100) and next (50,100), it writes (0,0), (0,90), (10,100), (40,100) and
               // (50,110), which becomes prev.
               if (xDist > 3.0 * gridStep && yDist > gridStep) {
                  addPoint(newPoints, prev);
                  addPoint(newPoints, point.x, point.y - gridStep);
                  if (point.x < next.x) {
                     addPoint(newPoints, point.x + gridStep, point.y);
                     addPoint(newPoints, next.x - gridStep, next.y);
                  } else {
                     addPoint(newPoints, point.x - gridStep, point.y);
                     addPoint(newPoints, next.x + gridStep, next.y);
                  }

                  prev = new Point(next.x, next.y + gridStep);
                  addPoint(newPoints, prev);
               } else {
                  // Narrow jog: when half the width exceeds the rise, the cut is 0.8 of the rise;
                  // otherwise one point midX above point replaces both corners and the path
                  // resumes midX below next. For example, prev (0,90), point (0,100) and next
                  // (30,100) give (0,92), (8,100), (22,100) and (30,108).
                  double midX = xDist / 2.0;
                  addPoint(newPoints, prev);
                  double rise = Math.abs(prev.y - point.y);
                  if (midX > rise) {
                     double offset = rise * 0.8;
                     addPoint(newPoints, point.x, point.y - offset);
                     if (point.x < next.x) {
                        addPoint(newPoints, point.x + offset, point.y);
                        addPoint(newPoints, next.x - offset, next.y);
                     } else {
                        addPoint(newPoints, point.x - offset, point.y);
                        addPoint(newPoints, next.x + offset, next.y);
                     }

                     prev = new Point(next.x, next.y + offset);
                     addPoint(newPoints, prev);
                  } else {
                     addPoint(newPoints, point.x, point.y - midX);
                     prev = new Point(next.x, next.y + midX);
                  }
               }

               // Skips next, which the cut corners replaced.
               i++;
            } else {
               // A jog that does not continue downward keeps its corner: prev and point are
               // written and next becomes prev.
               addPoint(newPoints, prev);
               addPoint(newPoints, point);
               prev = next;
               i++;
            }
         } else {
            // Default step: write prev and advance to point.
            addPoint(newPoints, prev);
            prev = point;
         }

         // On the last possible step, prev and the remaining one or two points are flushed; the
         // increment below then takes i+2 to the length and ends the loop.
         if (i + 3 >= points.length) {
            addPoint(newPoints, prev);
            addPoint(newPoints, points[i + 1]);
            if (i + 2 < points.length) {
               addPoint(newPoints, points[i + 2]);
            }
         }

         i++;
      }

      graph.setPath(edge, newPoints);
   }

   /**
    * Step of the upper walk: null at the edge's target or at a node that is not an upper helper;
    * otherwise the edge's own segment from that chain (target segment or bridge) or, when it has
    * none, the link on to the group's next chain node.
    */
   private Edge nextUpperSegment(Node2 node, Edge edge) {
      if (node == edge.target()) {
         return null;
      }

      ChainNode chain = (ChainNode)this.upperByNode.get(node);
      if (chain == null) {
         return null;
      }

      Edge segment = chain.segments.get(edge);
      if (segment == null) {
         segment = chain.outLink;
      }

      return segment;
   }

   /**
    * Mirror for the lower walk: the edge's own segment into this chain node, or else the link from
    * the chain node above.
    */
   private Edge previousLowerSegment(Node2 node, Edge edge) {
      if (node == edge.source()) {
         return null;
      }

      ChainNode chain = (ChainNode)this.lowerByNode.get(node);
      if (chain == null) {
         return null;
      }

      Edge segment = chain.segments.get(edge);
      if (segment == null) {
         segment = chain.inLink;
      }

      // segments starting at an upper chain node were already routed with the upper chains
      if (segment != null && this.upperByNode.containsKey(segment.source())) {
         return null;
      }

      return segment;
   }

   /**
    * Drops the chain lists and node maps built by buildChains; the spacer is kept.
    */
   public void reset(LayoutGraph graph) {
      this.upperByNode = null;
      this.lowerByNode = null;
      this.upperChains = null;
      this.lowerChains = null;
   }
}
