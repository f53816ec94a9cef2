package layout.hierarchic.incremental;

import layout.grid.Row;

/**
 * Swimlane (partition column) of the layered layout: its index, visibility, width bounds,
 * weight and spacing.
 */
public class ArrowMapper {
  private int index;
  private boolean visible;
  private double minimum;
  private double maximum;
  private double weight;
  private double spacing;

  /** A lane whose place starts as its id. */
  ArrowMapper(Integer id) {
    this.index = id;
  }

  void setIndex(int index) {
    this.index = index;
  }

  /** The lane's place from the left. */
  public int getPosition() {
    return index;
  }

  void setVisible(boolean visible) {
    this.visible = visible;
  }

  void setMinimum(double minimum) {
    this.minimum = minimum;
  }

  void setMaximum(double maximum) {
    this.maximum = maximum;
  }

  void setWeight(double weight) {
    this.weight = weight;
  }

  void setSpacing(double spacing) {
    this.spacing = spacing;
  }

  /** The partition cell of this lane in the given row, as (row index, lane index). */
  SwappablePair toPair(Row row) {
    return new SwappablePair(row.getIndex(), index);
  }
}
