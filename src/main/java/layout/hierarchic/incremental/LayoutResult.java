package layout.hierarchic.incremental;

/**
 * Layout descriptor of an edge: its thickness (size), the height it needs, the spacing to keep to
 * other edges, and its routing style.
 */
public class LayoutResult {
  private final double size;
  private final double height;
  private final double spacing;
  private final RoutingStyle routingStyle;

  public LayoutResult(double size, double height, double spacing, byte routingType) {
    this.size = size;
    this.height = height;
    this.spacing = spacing;
    this.routingStyle = new RoutingStyle(routingType);
  }

  public double getSize() {
    return size;
  }

  public double getHeight() {
    return height;
  }

  public double getSpacing() {
    return spacing;
  }

  public RoutingStyle getRoutingStyle() {
    return routingStyle;
  }

  /** Routing style: 0 polyline, 1 orthogonal, 2 octilinear. */
  public static final class RoutingStyle {
    private final byte type;

    RoutingStyle(byte type) {
      this.type = type;
    }

    public byte getType() {
      return type;
    }
  }
}
