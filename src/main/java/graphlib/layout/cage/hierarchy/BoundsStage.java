package graphlib.layout.cage.hierarchy;

/** Pipeline stage content keeping nodes the margin apart from the drawing's bounds. */
public class BoundsStage {
    private double margin;

    public void setMargin(double margin) {
        this.margin = margin;
    }
}
