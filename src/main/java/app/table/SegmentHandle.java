package app.table;

import app.geom.Point;

/** Constraint a segment drag adds to the snapping: it may propose a coordinate for the drag. */
public abstract class SegmentHandle {
   final OrthogonalEdgeEditMode mode;
   final double weight;

   SegmentHandle(OrthogonalEdgeEditMode mode, double weight) {
      this.mode = mode;
      this.weight = weight;
   }

   /** The proposal for the drag to p that started at origin; NONE for no constraint. */
   abstract Adjustment adjust(Point origin, Point p);
}
