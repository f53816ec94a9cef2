package graph.layout;

/**
 * Holder of the mode flag that the layered layout's loops read once per call; 0 is the normal
 * run, anything else makes the loops stop early.
 */
final class LayoutState {
  static int mode;

  private LayoutState() {
  }
}
