package app.table;

/** Supplies the minimum and maximum size of a node. */
public interface SizeConstraintProvider {
}
