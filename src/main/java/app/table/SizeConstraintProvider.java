package app.table;

/** Supplies the minimum and maximum size of a node. */
public interface SizeConstraintProvider {
   app.geom.NodeBounds getMinimumNodeSize(NodeBounds node);

   app.geom.NodeBounds getMaximumNodeSize(NodeBounds node);
}
