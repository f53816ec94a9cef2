package layout.hierarchic.incremental;

/**
 * Key of the graph's layer constraints: a provider whose value for the graph maps each node (or
 * its sequence key) to a list of LayerConstraints.
 */
public final class LayerConstraintKeys {
  public static final Object CONSTRAINTS_DPKEY = "layout.hierarchic.incremental.LayerConstraintKeys.CONSTRAINTS_DPKEY";

  private LayerConstraintKeys() {
  }
}
