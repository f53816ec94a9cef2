package app.layout.node;

/** Spaced placer that routes normally when enabled and bottom aligned when not. */
public class ToggleLayouter extends SpacedLayouter {
  private final boolean enabled;

  public ToggleLayouter(final boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
