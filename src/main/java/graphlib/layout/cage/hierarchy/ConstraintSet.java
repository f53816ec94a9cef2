package graphlib.layout.cage.hierarchy;

/** Constraints of a force pipeline: the gap kept between nodes and the padding around them. */
public class ConstraintSet {
    private double gap;
    private double padding;

    public void setGap(double gap) {
        this.gap = gap;
    }

    public void setPadding(double padding) {
        this.padding = padding;
    }
}
