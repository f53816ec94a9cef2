package app.layout.node;

/** Where an edge into a subtree bends, as a ratio of the way from the parent down to the child. */
public final class Alignment {
  public static final Alignment NORMAL = new Alignment(0.5);
  public static final Alignment CENTER = new Alignment(0.5);
  public static final Alignment TOP_ALIGNED = new Alignment(0);
  public static final Alignment BOTTOM_ALIGNED = new Alignment(1);

  final double ratio;

  private Alignment(final double ratio) {
    this.ratio = ratio;
  }
}
