package layout.hierarchic.incremental;

/**
 * Side arithmetic of the port slots: turns a port constraint side (1 north, 2 south, 4 east,
 * 8 west, anything else no side) into a side index (0 top, 1 right, 2 bottom, 3 left).
 */
final class AngleUtils {
  private AngleUtils() {
  }

  /** The side index of <code>side</code>, or <code>fallback</code> when it names no side. */
  static int toSideIndex(byte side, int fallback) {
    switch (side) {
      case 1:
        return 0;
      case 4:
        return 1;
      case 2:
        return 2;
      case 8:
        return 3;
      default:
        return fallback;
    }
  }

  static int rotate(byte side, byte fallback) {
    return toSideIndex(side, fallback);
  }
}
