package app.layout.node;

/** Selection marker: the two shared values a node selection maps to. */
public final class Source {
  public static final Source SELECTED = new Source();
  public static final Source UNSELECTED = new Source();

  private Source() {
  }
}
