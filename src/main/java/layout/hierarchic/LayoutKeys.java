package layout.hierarchic;

/**
 * Data provider keys of the layered layout.
 */
public final class LayoutKeys {
  /** Nodes whose edges are left unrouted (boolean per node). */
  public static final Object NODE_FLAG_KEY = "layout.hierarchic.LayoutKeys.NODE_FLAG_KEY";

  private LayoutKeys() {
  }
}
