package graphlib.layout.cage.hierarchy;

/**
 * A stage of the force pipeline: its content (a ring placer or a BoundsStage), what it does to
 * the nodes (kind and mode: SCALE, ROTATE, MIRROR or OFFSET), the range [min, max] it works in
 * and its weight among the stages.
 */
public class HierarchyStage {
    public static final int SCALE = 0;
    public static final int ROTATE = 1;
    public static final int MIRROR = 2;
    public static final int OFFSET = 3;

    private final Object content;
    private final int kind;
    private final double min;
    private final double max;
    private double weight = 1.0;
    private int mode;

    public HierarchyStage(Object content, int kind, double min, double max) {
        this.content = content;
        this.kind = kind;
        this.min = min;
        this.max = max;
        this.mode = kind;
    }

    public Object getContent() {
        return this.content;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
