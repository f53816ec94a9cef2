package layout.hierarchic.incremental;

/**
 * A layer constraint of a node relative to a reference node: type 0 same layer, 1 below, 2 above
 * the reference, at least minDistance layers apart, with a weight.
 */
public final class LayerConstraint {
  private final byte type;
  private final Object reference;
  private final int minDistance;
  private final int weight;

  public LayerConstraint(byte type, Object reference, int minDistance, int weight) {
    this.type = type;
    this.reference = reference;
    this.minDistance = minDistance;
    this.weight = weight;
  }

  public byte getType() {
    return type;
  }

  public Object getReference() {
    return reference;
  }

  public int getMinDistance() {
    return minDistance;
  }

  public int getWeight() {
    return weight;
  }
}
