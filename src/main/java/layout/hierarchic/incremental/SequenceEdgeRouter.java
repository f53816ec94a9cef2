/*
 * Splits edges that span several layers into chains of dummy nodes, folds such chains back into
 * single routed edges, and chooses the lane port the dummies attach to. routeLongEdges and
 * insertDummies create the chains; assignLanes and routeEdge later move the dummy points onto the
 * original edge and remove the dummies. Nodes whose info position is 1 are treated as chain nodes,
 * and position 17 steers port selection in findDummyPort.
 */
package layout.hierarchic.incremental;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeList;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.table.BitMixer;
import layout.LayoutGraph;
import layout.Painter;
import layout.grid.Row;

final class SequenceEdgeRouter {
   private static final long KEY = BitMixer.range(-44413397441769302L, 554147045513507982L, (String)null).advance(96852925433020L);

   /**
    * Edges are read from an array snapshot, so edges created by insertDummies are not visited in
    * the same loop.
    */
   public void routeLongEdges(LayoutGraph graph, LayerList layers, LayerNodeMapping info, LayoutGraphOps ops) {
      boolean cv = LayoutConfig.CHECKED;
      Edge[] edges = graph.getEdgeArray();

      for(int i = 0; i < edges.length; ++i) {
         Edge e = edges[i];
         NodeInfo nib = info.getNodeInfo(e.getSource());
         NodeInfo nit = info.getNodeInfo(e.getTarget());
         // Only edges whose target layer exceeds the source layer by more than one are split;
         // source layer 2 and target layer 5 differ by 3, so that edge gets dummies.
         if (nit.getLayerIndex() - nib.getLayerIndex() > 1) {
            this.insertDummies(graph, e, layers, info, ops, false);
         }

         if (cv) {
            break;
         }
      }

   }

   /**
    * Makes two passes over the nodes. The first takes each unmarked position-1 node, walks back to
    * the first node of its chain, clears the chain stored on the node's edge, and stores a new one
    * built from every edge along the chain. The second pass deletes the position-1 nodes, so the
    * chains must be stored before their nodes disappear.
    */
   public void assignLanes(LayoutGraph graph, LayerNodeMapping info) {
      boolean cv = LayoutConfig.CHECKED;
      NodeCursor cursor = graph.nodeCursor();
      byte type = 0;
      int testType = 0;
      boolean pending;

      while(true) {
         if (cursor.valid()) {
            Node2 node = cursor.current();
            NodeInfo nodeInfo = info.getNodeInfo(node);
            type = nodeInfo.getPosition();
            testType = 1;
            if (cv) {
               pending = true;
               break;
            }

            if (type == testType && !graph.isMarked(nodeInfo.getEdge())) {
               // walk back to the first dummy of the chain
               Node2 source = node.getInEdge().getSource();
               // Steps back through in-edges while the preceding node also has position 1, leaving
               // node at the first chain node, whose in-edge starts at a node of another position.
               while(true) {
                  if (info.getNodeInfo(source).getPosition() == 1) {
                     node = source;
                     source = node.getInEdge().getSource();
                     if (cv) {
                        break;
                     }

                     if (!cv) {
                        continue;
                     }
                  }

                  graph.clearChain(nodeInfo.getEdge());
                  break;
               }

               // collect the points of all edges along the dummy chain
               Edge current = node.getInEdge();
               EdgeChain chain = new EdgeChain();
               Point start;
               Point end;
               boolean sameEnds;
               // Each edge adds its start, its bends and its end, and the end is skipped when it
               // equals the start, so a zero-length edge contributes one point.
               while(true) {
                  if (info.getNodeInfo(current.getTarget()).getPosition() == 1) {
                     start = graph.getEdgeStart(current);
                     chain.add(start);
                     chain.addAll(graph.getBends(current));
                     end = graph.getEdgeEnd(current);
                     sameEnds = end.equals(start);
                     if (cv) {
                        break;
                     }

                     if (!sameEnds) {
                        chain.add(end);
                     }

                     current = current.getTarget().getOutEdge();
                     if (!cv) {
                        continue;
                     }
                  }

                  // The last edge, which enters a node that is not at position 1, is added after
                  // the loop in the same way.
                  start = graph.getEdgeStart(current);
                  chain.add(start);
                  chain.addAll(graph.getBends(current));
                  end = graph.getEdgeEnd(current);
                  sameEnds = end.equals(start);
                  break;
               }

               if (!sameEnds) {
                  chain.add(end);
               }

               graph.setChain(nodeInfo.getEdge(), chain);
            }

            cursor.next();
            if (!cv) {
               continue;
            }
         }

         cursor = graph.nodeCursor();
         pending = false;
         break;
      }

      // remove the dummy nodes
      while(true) {
         // Type and testType are refreshed for each node before the pending step decides whether
         // to remove it.
         if (pending) {
            if (type == testType) {
               graph.removeNode(cursor.current());
            }

            cursor.next();
            if (!cv) {
               pending = false;
               continue;
            }
         } else if (cursor.valid()) {
            type = info.getNodeInfo(cursor.current()).getPosition();
            testType = 1;
            pending = true;
            continue;
         }

         return;
      }
   }

   /**
    * Folds one dummy node into its in-edge. The in-edge's end point, the out-edge's start (if
    * different) and the out-edge's painter points are appended to the in-edge painter. The in-edge
    * is then reconnected to the out-edge's target, and the out-edge and the dummy are removed. All
    * reads of the out-edge happen before it is deleted.
    */
   public void routeEdge(LayoutGraph graph, LayerList layers, Node2 dummy, LayerNodeMapping info, LayoutGraphOps ops) {
      boolean cv = LayoutConfig.CHECKED;
      Edge ie = dummy.getInEdge();
      Edge oe = dummy.getOutEdge();
      Painter ip = graph.getPainter(ie);
      Painter op = graph.getPainter(oe);
      Point endOfIn = graph.getEdgeEnd(ie);
      ip.addPoint(endOfIn.x, endOfIn.y);
      Point start = graph.getEdgeStart(oe);
      // The out-edge's start is added only when it differs from the in-edge's end, so coinciding
      // ports do not produce a duplicate point.
      if (start.x != endOfIn.x || start.y != endOfIn.y) {
         ip.addPoint(start.x, start.y);
      }

      int index = 0;

      while(index < op.pointCount()) {
         start = op.pointAt(index);
         ip.addPoint(start.x, start.y);
         ++index;
         if (cv) {
            return;
         }

         if (cv) {
            break;
         }
      }

      graph.reconnect(ie, ie.getSource(), oe.getTarget());
      graph.removeEdge(oe);
      graph.removeNode(dummy);
   }

   /**
    * Returns null unless both ends have a fill pair and at least one of them is overfull. It then
    * picks the target's mapper when the source's first value is smaller, otherwise the source's.
    * Example: source first 3 and target first 5 gives the target mapper.
    */
   private static ArrowMapper findLaneSide(Edge e, LayerList layers, LayerNodeMapping info) {
      NodeInfo lanePortInfoSource = info.getNodeInfo(e.getSource());
      NodeInfo lanePortInfoTarget = info.getNodeInfo(e.getTarget());
      SwappablePair sourceFill = computeFill(lanePortInfoSource, layers);
      SwappablePair targetFill = computeFill(lanePortInfoTarget, layers);
      if (sourceFill != null && targetFill != null) {
         if (!isOverfull(sourceFill) && !isOverfull(targetFill)) {
            return null;
         } else {
            return sourceFill.getFirst() < targetFill.getFirst() ? lanePortInfoTarget.getPortMapper() : lanePortInfoSource.getPortMapper();
         }
      } else {
         return null;
      }
   }

   /**
    * Overfull means the second value exceeds the first: (4, 6) is overfull and (4, 4) is not.
    */
   private static boolean isOverfull(SwappablePair info) {
      return info.getSecond() > info.getFirst();
   }

   /**
    * Null when the node has no info, no port mapper, or a layer without a row.
    */
   private static SwappablePair computeFill(NodeInfo nodeInfo, LayerList layers) {
      if (nodeInfo != null && nodeInfo.getPortMapper() != null) {
         Row row = layers.get(nodeInfo.getLayerIndex()).getRow();
         return row == null ? null : nodeInfo.getPortMapper().toPair(row);
      } else {
         return null;
      }
   }

   /**
    * Returns null without changes when the target layer is at most one above the source. Otherwise
    * one dummy is created per intermediate layer; layers 1 and 4 give dummies in layers 2 and 3,
    * linked source, dummy, dummy, target. The new edges are listed only when collectEdges is set;
    * otherwise null is returned even though the graph changed.
    */
   public EdgeList insertDummies(LayoutGraph graph, Edge e, LayerList layers, LayerNodeMapping info, LayoutGraphOps ops, boolean collectEdges) {
      boolean cv = LayoutConfig.CHECKED;
      NodeInfo nib = info.getNodeInfo(e.getSource());
      NodeInfo nit = info.getNodeInfo(e.getTarget());
      if (nib.getLayerIndex() + 1 >= nit.getLayerIndex()) {
         return null;
      } else {
         EdgeList createdEdges = null;
         if (collectEdges) {
            createdEdges = new EdgeList();
         }

         Node2 tmpSrc = e.getSource();
         // The port is chosen once, so every dummy of the chain attaches to the same lane mapper.
         ArrowMapper port = findDummyPort(e, graph, info, layers);
         int ix = nib.getLayerIndex() + 1;
         Node2 lastSrc;
         Node2 lastTrg;

         while(true) {
            if (ix < nit.getLayerIndex()) {
               Node2 tmpTrg = ops.createNodeOnEdgeWithPort(layers.get(ix), e, port);
               lastSrc = tmpSrc;
               lastTrg = tmpTrg;
               if (cv) {
                  break;
               }

               // The fourth argument is true only for the edge leaving the original source.
               Edge ie = ops.createEdge(tmpSrc, tmpTrg, e, tmpSrc == e.getSource(), false);
               if (createdEdges != null) {
                  createdEdges.add(ie);
               }

               tmpSrc = tmpTrg;
               ++ix;
               if (!cv) {
                  continue;
               }
            }

            lastSrc = tmpSrc;
            lastTrg = e.getTarget();
            break;
         }

         // The closing edge into the original target is created with the flags false and true,
         // unlike the inner edges.
         Edge ie = ops.createEdge(lastSrc, lastTrg, e, false, true);
         if (createdEdges != null) {
            createdEdges.add(ie);
         }

         // A marked original edge is normalized after its chain exists.
         if (graph.isMarked(e)) {
            graph.normalize(e);
         }

         return createdEdges;
      }
   }

   /**
    * Checks run in order. A null edge gives null. If the lane assignment holds the edge info's
    * edge, findLanePort's mapper is used when it is not null. Otherwise, if the source-lane data
    * provider exists, its boolean picks the source end (true) or the target end (false), swapped
    * for reversed edges. Failing both, findLaneSide decides.
    */
   static ArrowMapper findDummyPort(Edge e, LayoutGraph graph, LayerNodeMapping info, LayerList layers) {
      long tmpLong = KEY ^ 0x6048d83c08a8L;
      if (e == null) {
         return null;
      } else {
         DataProvider assignDp = graph.getDataProvider("com.yworks.yfiles.bpmn.layout.BpmnLayouter.ASSIGN_DUMMIES_TO_SOURCE_LANE");
         LaneAssignment map = LaneAssignment.of(graph);
         Edge startEdge = info.getEdgeInfo(e).getEdge();
         if (map != null && map.contains(startEdge)) {
            ArrowMapper portInfo = findLanePort(e, info);
            if (portInfo != null) {
               return portInfo;
            }
         }

         if (assignDp != null) {
            GroupNode eInfo = info.getEdgeInfo(e);
            NodeInfo sourceInfo = info.getNodeInfo(e.getSource());
            NodeInfo targetInfo = info.getNodeInfo(e.getTarget());
            if (assignDp.getBool(e)) {
               return eInfo.isReversed() ? targetInfo.getPortMapper() : sourceInfo.getPortMapper();
            } else {
               return eInfo.isReversed() ? sourceInfo.getPortMapper() : targetInfo.getPortMapper();
            }
         } else {
            return findLaneSide(e, layers, info);
         }
      }
   }

   /**
    * Null unless at least one end has position 17. The source end wins when it has that position;
    * otherwise the target's mapper is returned, which may itself be null.
    */
   private static ArrowMapper findLanePort(Edge e, LayerNodeMapping info) {
      Node2 source = e.getSource();
      Node2 target = e.getTarget();
      NodeInfo nibSource = info.getNodeInfo(source);
      NodeInfo nibTarget = info.getNodeInfo(target);
      if (nibSource.getPosition() != 17 && nibTarget.getPosition() != 17) {
         return null;
      } else {
         ArrowMapper result = null;
         if (nibSource.getPosition() == 17) {
            result = nibSource.getPortMapper();
            if (LayoutConfig.CHECKED) {
               result = nibTarget.getPortMapper();
            }
         } else {
            result = nibTarget.getPortMapper();
         }

         return result != null ? result : null;
      }
   }
}
