/*
 * Edge group node that keeps source and target group keys and rewrites them whenever its direction
 * flips. On reversal the keys are swapped and each non-null key is wrapped in a prefixed key;
 * turning back swaps and unwraps them. setSpec leaves this object unchanged and returns a new
 * EdgeSpec with the anchor placed on one end.
 */
package layout.hierarchic.incremental;

import app.table.BitMixer;
import app.util.BoolValues;
import layout.Anchor;

class ReversibleEdgeGroup extends AbstractGroupNode {
   Object sourceGroup;
   Object targetGroup;
   private static final long KEY = BitMixer.range(8017290685200294700L, -1535275346609218369L, (String)null).advance(133147490456238L);

   ReversibleEdgeGroup(LayoutResult ei, Object sourceGroup, Object targetGroup) {
      super(ei);
      this.sourceGroup = sourceGroup;
      this.targetGroup = targetGroup;
   }

   public Object getSourceGroup() {
      return this.sourceGroup;
   }

   public Object getTargetGroup() {
      return this.targetGroup;
   }

   public void setSourceGroup(Object group) {
      this.sourceGroup = group;
   }

   public void setTargetGroup(Object group) {
      this.targetGroup = group;
   }

   /**
    * Only a real change of direction touches the keys; a call with the current state just passes
    * the flag on. Example: groups "a" and "b", once reversed, become the prefixed key of "b" as
    * source and the prefixed key of "a" as target.
    */
   public void reverse(boolean reverse) {
      long tmpLong = KEY ^ 0x12fac7272b5cL;
      if (this.reversed != reverse) {
         Object tmp1;
         if (this.reversed) {
            tmp1 = this.sourceGroup;
            // Unwrapping casts each key to BoolValues, so it relies on the keys having been
            // wrapped by an earlier reversal.
            this.sourceGroup = null != this.targetGroup ? ((BoolValues)this.targetGroup).value : null;
            this.targetGroup = null != tmp1 ? ((BoolValues)tmp1).value : null;
            if (LayoutConfig.CHECKED) {
               tmp1 = this.sourceGroup;
               this.sourceGroup = null != this.targetGroup ? BoolValues.keyFor("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", this.targetGroup) : null;
               this.targetGroup = null != tmp1 ? BoolValues.keyFor("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", tmp1) : null;
            }
         } else {
            tmp1 = this.sourceGroup;
            this.sourceGroup = null != this.targetGroup ? BoolValues.keyFor("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", this.targetGroup) : null;
            this.targetGroup = null != tmp1 ? BoolValues.keyFor("HierarchicLayouter.REVERSED_EDGE_GROUP_PREFIX", tmp1) : null;
         }
      }

      // The flag is updated after the swap, because the branches above read the old state.
      super.reverse(reverse);
   }

   /**
    * Returns a new EdgeSpec that carries the anchor on one end only. When this group is reversed,
    * the group keys are passed in swapped order, the anchor goes to the opposite parameter, and
    * the copy is reversed too. Callers must use the returned object, since this one is not
    * modified.
    */
   public GroupNode setSpec(boolean sourceSide, Anchor sideSpec) {
      boolean cv = LayoutConfig.CHECKED;
      EdgeSpec spec;
      if (this.isReversed()) {
         spec = new EdgeSpec(this.getEdge(), this.getLayoutResult(), this.getTargetGroup(), this.getSourceGroup(), sourceSide ? null : sideSpec, this.getSourceEdges(), sourceSide ? sideSpec : null, this.getTargetEdges());
         spec.reverse(true);
         if (!cv) {
            return spec;
         }
      }

      spec = new EdgeSpec(this.getEdge(), this.getLayoutResult(), this.getSourceGroup(), this.getTargetGroup(), sourceSide ? sideSpec : null, this.getSourceEdges(), sourceSide ? null : sideSpec, this.getTargetEdges());
      return spec;
   }
}
