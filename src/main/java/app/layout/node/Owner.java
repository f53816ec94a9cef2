package app.layout.node;

/** Spaced placer with a routing mode: 1 center, 2 top, 3 bottom aligned, other values normal. */
public class Owner extends SpacedLayouter {
  private final int mode;

  public Owner(final int mode) {
    this.mode = mode;
  }

  public int getMode() {
    return mode;
  }
}
