package app.layout.node;

/** Holder of the obfuscator guard {@link #isDisabled} read in this package's loops; always false. */
final class ACVProlog {
  static boolean isDisabled;

  private ACVProlog() {
  }
}
