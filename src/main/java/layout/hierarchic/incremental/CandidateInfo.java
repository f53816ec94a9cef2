package layout.hierarchic.incremental;

/**
 * Type and order of a candidate node.
 */
final class CandidateInfo {
  private final byte type;
  private final int order;

  CandidateInfo(byte type, int order) {
    this.type = type;
    this.order = order;
  }

  byte getType() {
    return type;
  }

  int getOrder() {
    return order;
  }
}
