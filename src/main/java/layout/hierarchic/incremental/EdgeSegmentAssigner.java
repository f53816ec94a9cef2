/*
 * Adds segment anchors to the ends of edges whose source lies in a higher layer than their target.
 * A node-to-layer-index map is built from the layer list first. Each graph edge is then tested
 * with needsSegment. For each end that hasSegment reports as free, segmentSpec builds an anchor
 * that is handed to the graph operations. Along the way, a bend-point entry on an end may set the
 * edge's start or end point.
 */
package layout.hierarchic.incremental;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.util.Factories;
import java.util.Collection;
import layout.Anchor;
import layout.BendPoint;
import layout.LayoutGraph;

class EdgeSegmentAssigner {
   /**
    * kind and index are passed unchanged to the bend point offset lookups in segmentSpec.
    */
   static void assignSegments(LayoutGraph graph, LayerList layers, LayerNodeMapping info, LayoutGraphOps ops, byte kind, int index) {
      boolean cv = LayoutConfig.CHECKED;
      // Layer indices are stored per node so needsSegment can compare the layers of an edge's two
      // ends without searching the layer list.
      EdgeSet layerMap = Factories.createEdgeSet();
      int ix = 0;

      while(ix < layers.size()) {
         NodeCursor cursor;
         for(cursor = layers.get(ix).getNodeList().cursor(); cursor.valid(); cursor.next()) {
            Node2 node = cursor.current();
            layerMap.put(node, ix);
            if (cv) {
               break;
            }
         }

         ++ix;
         if (cv) {
            break;
         }
      }

      for(EdgeCursor edges = graph.edgeCursor(); edges.valid(); edges.next()) {
         Edge e = edges.current();
         if (needsSegment(e, layerMap, info)) {
            GroupNode ei = info.getEdgeInfo(e);
            // Each end is checked on its own, so an edge may receive a segment anchor on only one
            // end.
            if (!hasSegment(ei, true)) {
               ops.getEdgePortInfo(e, true, segmentSpec(ei, true, graph, e, kind, index));
            }

            if (!hasSegment(ei, false)) {
               ops.getEdgePortInfo(e, false, segmentSpec(ei, false, graph, e, kind, index));
            }
         }

         if (cv) {
            break;
         }
      }

   }

   /**
    * The side code is 2 for the source end and 1 for the target end. An existing anchor keeps its
    * value under the new side code. Without one, a qualifying bend point yields an anchor carrying
    * its set flag; if the flag is set, its offsets become the edge's start point (source) or end
    * point (target). With neither, a plain anchor of the side code is returned.
    */
   private static Anchor segmentSpec(GroupNode ei, boolean source, LayoutGraph graph, Edge e, byte kind, int index) {
      byte varSegSide = (byte)(source ? 2 : 1);
      Anchor sideSpec = source ? ei.getSourceSpec() : ei.getTargetSpec();
      if (sideSpec == null) {
         BendPoint bpSideSpec = findPortValue(ei, source);
         if (bpSideSpec != null) {
            if (bpSideSpec.isSet()) {
               double x = bpSideSpec.getXOffset(kind, index);
               double y = bpSideSpec.getYOffset(kind, index);
               if (source) {
                  graph.setEdgeStart(e, new Point(x, y));
                  if (!LayoutConfig.CHECKED) {
                     return Anchor.of(varSegSide, bpSideSpec.isSet());
                  }
               }

               graph.setEdgeEnd(e, new Point(x, y));
            }

            return Anchor.of(varSegSide, bpSideSpec.isSet());
         } else {
            return Anchor.of(varSegSide);
         }
      } else {
         return Anchor.of(varSegSide, sideSpec.getValue());
      }
   }

   /**
    * Only the first element of the end's collection is examined, and it is returned only when its
    * kind is 255; a null or empty collection gives null.
    */
   private static BendPoint findPortValue(GroupNode ei, boolean source) {
      Collection col = source ? ei.getSourceEdges() : ei.getTargetEdges();
      BendPoint varInfo = col != null && !col.isEmpty() ? (BendPoint)col.iterator().next() : null;
      return varInfo != null && varInfo.getKind() == 255 ? varInfo : null;
   }

   /**
    * True, meaning no anchor is added, when an existing anchor is not fixed; a fixed anchor gives
    * false. Without an anchor, a null or empty collection gives false, a single entry of kind 255
    * gives false, and any other single entry or several entries give true.
    */
   private static boolean hasSegment(GroupNode ei, boolean source) {
      Anchor portSpec = source ? ei.getSourceSpec() : ei.getTargetSpec();
      if (portSpec != null) {
         return !portSpec.isFixed();
      } else {
         Collection col = source ? ei.getSourceEdges() : ei.getTargetEdges();
         if (col != null && !col.isEmpty()) {
            if (col.size() == 1) {
               BendPoint bp = (BendPoint)col.iterator().next();
               return bp.getKind() != 255;
            } else {
               return true;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * Only edges whose source lies in a higher layer than the target qualify, e.g. source layer 3
    * and target layer 1. Equal or rising layers are rejected, as are edges with either end at
    * position 17.
    */
   private static boolean needsSegment(Edge e, EdgeSet layerMap, LayerNodeMapping info) {
      if (layerMap.getInt(e.getSource()) <= layerMap.getInt(e.getTarget())) {
         return false;
      } else if (info.getNodeInfo(e.getSource()).getPosition() == 17) {
         return false;
      } else {
         return info.getNodeInfo(e.getTarget()).getPosition() != 17;
      }
   }
}
