package graphlib.layout.hierarchic;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer constraints between nodes, named by the objects the graph's
 * {@link layout.Layouter#SEQUENCE_KEY} provider gives for them (or the nodes themselves):
 * "below" places a node at least the given number of layers below the reference, "above" above
 * it; same layer, top and bottom layer, and chains of row separators. Weighted constraints say
 * how much a longer distance costs; {@link EdgeLayouter} keeps the distances minimal.
 */
public class LayerConstraintFactory {
  /** One constraint: layer(lower) - layer(upper) >= distance. */
  static final class Constraint {
    final Object upper;
    final Object lower;
    final int distance;
    final int weight;

    Constraint(Object upper, Object lower, int distance, int weight) {
      this.upper = upper;
      this.lower = lower;
      this.distance = distance;
      this.weight = weight;
    }
  }

  final List<Constraint> constraints = new ArrayList<>();
  final List<Object> top = new ArrayList<>();
  final List<Object> bottom = new ArrayList<>();

  public void addBelow(Object reference, Object node, int distance) {
    addBelowWeighted(reference, node, distance, 1);
  }

  public void addBelowWeighted(Object reference, Object node, int distance, int weight) {
    constraints.add(new Constraint(reference, node, distance, weight));
  }

  public void addAbove(Object reference, Object node, int distance) {
    addAboveWeighted(reference, node, distance, 1);
  }

  public void addAboveWeighted(Object reference, Object node, int distance, int weight) {
    constraints.add(new Constraint(node, reference, distance, weight));
  }

  public void addSameLayer(Object a, Object b) {
    addBelow(a, b, 0);
    addBelow(b, a, 0);
  }

  /** The second row separator follows the first at least one layer further down. */
  public void addChained(Object first, Object second) {
    addBelow(first, second, 1);
  }

  public void addAtTop(Object node) {
    top.add(node);
  }

  public void addAtBottom(Object node) {
    bottom.add(node);
  }

  public void clear() {
    constraints.clear();
    top.clear();
    bottom.clear();
  }
}
