package app.table;

/** Handle of a drag whose segment has no movable end port: it adds no constraint. */
public class ResetSegmentAction extends SegmentHandle {
   public ResetSegmentAction(OrthogonalEdgeEditMode mode, double weight) {
      super(mode, weight);
   }
}
