package app.layout.node;

/** Horizontal extent of a {@link Chain}. */
public class Span {
  private final double min, max;

  Span(final double min, final double max) {
    this.min = min;
    this.max = max;
  }

  public double getMin() {
    return min;
  }

  public double getMax() {
    return max;
  }
}
