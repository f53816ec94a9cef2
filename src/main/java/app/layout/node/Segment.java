package app.layout.node;

/** Owner of {@link ShapeAwareLayouter} and {@link DescriptorMapper}: switches shape refinement on or off. */
class Segment {
  private final boolean enabled;

  Segment(final boolean enabled) {
    this.enabled = enabled;
  }

  static boolean isEnabled(final Segment segment) {
    return segment.enabled;
  }
}
