/*
 * Holds one edge's per-end data: an anchor spec, an edge collection and a group key for each end.
 * The getters swap source and target whenever the inherited reversed flag is set, so callers see
 * the ends in the current direction while the fields keep the orientation given at construction.
 * setSpec writes through the same mapping, and prefersSource reads the direction-adjusted anchors
 * to pick a side.
 */
package layout.hierarchic.incremental;

import app.graph.Edge;
import java.util.Collection;
import layout.Anchor;

class EdgeCandidate extends AbstractGroupNode {
   Anchor sourceSpec;
   Anchor targetSpec;
   Collection sourceEdges;
   Collection targetEdges;
   Object sourceKey;
   Object targetKey;
   Edge edge;

   EdgeCandidate(Edge edge, LayoutResult ei, Anchor sourceSpec, Collection sourceEdges, Anchor targetSpec, Collection targetEdges) {
      // Short form for edges without group keys: both keys are null, so getSourceGroup and
      // getTargetGroup return null in either direction.
      this(edge, ei, sourceSpec, sourceEdges, targetSpec, targetEdges, (Object)null, (Object)null);
   }

   EdgeCandidate(Edge edge, LayoutResult ei, Anchor sourceSpec, Collection sourceEdges, Anchor targetSpec, Collection targetEdges, Object sourceKey, Object targetKey) {
      super(ei);
      this.edge = edge;
      this.targetEdges = targetEdges;
      this.sourceEdges = sourceEdges;
      this.sourceSpec = sourceSpec;
      this.targetSpec = targetSpec;
      this.sourceKey = sourceKey;
      this.targetKey = targetKey;
   }

   /**
    * Example of the swap: with sourceKey "a", targetKey "b" and reversed set, this returns "b" and
    * getTargetGroup returns "a".
    */
   public Object getSourceGroup() {
      return this.reversed ? this.targetKey : this.sourceKey;
   }

   public Object getTargetGroup() {
      return this.reversed ? this.sourceKey : this.targetKey;
   }

   public Edge getEdge() {
      return this.edge;
   }

   public Anchor getSourceSpec() {
      return this.reversed ? this.targetSpec : this.sourceSpec;
   }

   public Collection getSourceEdges() {
      return this.reversed ? this.targetEdges : this.sourceEdges;
   }

   public Anchor getTargetSpec() {
      return this.reversed ? this.sourceSpec : this.targetSpec;
   }

   public Collection getTargetEdges() {
      return this.reversed ? this.sourceEdges : this.targetEdges;
   }

   /**
    * The source-end anchor is checked first, then the target-end anchor, and the first side flag
    * found decides. The inherited default is used only when neither anchor exists or neither names
    * a side.
    */
   public boolean prefersSource() {
      Anchor sourceSpec = this.getSourceSpec();
      Anchor targetSpec = this.getTargetSpec();
      if (sourceSpec != null) {
         if (sourceSpec.isSourceSide()) {
            return true;
         }

         if (sourceSpec.isTargetSide()) {
            return false;
         }
      }

      if (targetSpec != null) {
         if (targetSpec.isSourceSide()) {
            return true;
         }

         if (targetSpec.isTargetSide()) {
            return false;
         }
      }

      return this.isDefaultSourcePreferred();
   }

   /**
    * Stores the anchor in the field that the getters currently present as the requested end. With
    * reversed set, a source-side request writes targetSpec and a target-side request writes
    * sourceSpec, so getSourceSpec or getTargetSpec then returns the new anchor. Returns this.
    */
   public GroupNode setSpec(boolean sourceSide, Anchor sideSpec) {
      boolean cv = LayoutConfig.CHECKED;
      if (sourceSide) {
         if (this.reversed) {
            this.targetSpec = sideSpec;
            if (!cv) {
               return this;
            }
         }

         this.sourceSpec = sideSpec;
         if (!cv) {
            return this;
         }
      }

      if (this.reversed) {
         this.sourceSpec = sideSpec;
         if (!cv) {
            return this;
         }
      }

      this.targetSpec = sideSpec;
      return this;
   }
}
