/*
 * Declares the operations that attach layer constraints to nodes, each returning an Indexed
 * result: placement above or below a node, at a number of levels, inside a min to max range, or on
 * a node alone. Constraints can be removed one at a time or all at once for a node, and state can
 * be captured through createMemento.
 */
package layout.hierarchic.incremental;

public interface Range
{
  /**
   * Data provider key for the memento of the layer constraints.
   */
  public static final Object MEMENTO_KEY = mementoKeyName();

  /**
   * Called once, when the static field MEMENTO_KEY is initialized, so every use shares the same
   * key.
   */
  static Object mementoKeyName()
  {
    return "y.layout.hierarchic.incremental.LayerConstraintFactory.LAYER_CONSTRAINTS_MEMENTO_DPKEY";
  }

  public abstract Object createMemento();

  public void reset();

  public abstract Indexed constrainBelow(Object node, Object userData);

  public abstract Indexed constrainBelowAt(Object node, Object userData, int levels);

  public abstract Indexed constrainRange(Object node, Object userData, int min, int max);

  public abstract Indexed constrainAbove(Object node, Object userData);

  public abstract Indexed constrainAt(Object node, Object userData, int levels);

  public abstract Indexed constrainSpan(Object node, Object userData, int min, int max);

  public abstract Indexed constrainTo(Object node, Object userData);

  public abstract Indexed constrainNode(Object userData);

  /**
   * Returns an Indexed, unlike removeAll, which returns nothing.
   */
  public abstract Indexed removeConstraint(Object node);

  public abstract void removeAll(Object node);
}
