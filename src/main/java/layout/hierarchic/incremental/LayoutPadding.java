package layout.hierarchic.incremental;

import layout.StyleSpec;

/**
 * Space kept between an edge label and its edge.
 */
final class LayoutPadding {
  private LayoutPadding() {
  }

  static double padOf(StyleSpec spec) {
    return spec.getStyle() == null ? 0 : spec.getStyle().getDistance();
  }
}
