package layout.hierarchic.incremental;

/**
 * Layout descriptor of a node: its minimum spacing.
 */
public class GridInfo {
  private final double spacing;

  public GridInfo(double spacing) {
    this.spacing = spacing;
  }

  public double getSpacing() {
    return spacing;
  }
}
