package layout;

import app.geom.BoundsHolder;
import app.geom.OrientedBox;

/**
 * Edge label of a copy graph ({@link MappedGraph}): wraps the original label, whose model and
 * parameter it shares; it has its own geometry, set directly or through its layout.
 */
public class LabelItem implements Placeable {
    private final Placeable original;
    private final BoundsHolder layout;
    private OrientedBox geometry;
    private StyleBinding binding;
    private Object labelData;
    private StyleBuilder config;

    public LabelItem(Placeable original) {
        this.original = original;
        this.layout = new BoundsHolder(original.getLayout().getBounds()) {
            public void setGeometry(OrientedBox box) {
                geometry = box;
                super.setGeometry(box);
            }
        };
    }

    public Placeable getOriginal() { return original; }

    public Bender getNode() { return original.getNode(); }

    public Object getValue() { return original.getValue(); }

    /** Sets the parameter of the original label. */
    public void setValue(Object value) { original.setValue(value); }

    public BoundsHolder getLayout() { return layout; }

    public Object getShape() { return original.getShape(); }

    public OrientedBox getGeometry() { return geometry; }

    public void setGeometry(OrientedBox box) {
        layout.setGeometry(box);
    }

    public StyleBinding getBinding() { return binding; }

    public void setBinding(StyleBinding binding) { this.binding = binding; }

    public void setLabelData(Object data) { this.labelData = data; }

    public void setConfig(StyleBuilder config) { this.config = config; }
}
