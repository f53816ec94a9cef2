package layout.hierarchic.incremental;

/**
 * Layout descriptor of a node: its placement mode (0 = spacing applies) and minimum spacing.
 */
public class GridInfo {
  private final byte mode;
  private final double spacing;

  public GridInfo(byte mode, double spacing) {
    this.mode = mode;
    this.spacing = spacing;
  }

  public byte getMode() {
    return mode;
  }

  public double getSpacing() {
    return spacing;
  }
}
