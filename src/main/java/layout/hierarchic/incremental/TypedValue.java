package layout.hierarchic.incremental;

/**
 * Flag value stored per edge in a MergedTypedMap; MARKED (code 1) marks the helper edges of a bus
 * chain.
 */
final class TypedValue {
  static final TypedValue MARKED = new TypedValue(1);

  private final int code;

  private TypedValue(int code) {
    this.code = code;
  }

  int getCode() {
    return code;
  }
}
