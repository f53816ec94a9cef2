package graphml.table;

import app.table.LabelItem;
import app.table.grid.Table;
import b.e.a.input.ReadContext;
import b.e.a.input.ReadException;
import b.f.a.FixedLabel;
import b.f.a.FlexibleLabel;
import org.w3c.dom.Node;

/** Reads the table labels that ContentSerializer writes, for one table. */
public class ContentWriter {
    private final Table table;

    public ContentWriter(Table table) {
        this.table = table;
    }

    /** Whether the element is a table label. */
    public static boolean isContent(Node node) {
        return "TableLabel".equals(node.getLocalName()) && NodeSerializer.NS.equals(node.getNamespaceURI());
    }

    /** A new label of the table with the element's model; a missing or unknown model is refused. */
    public LabelItem readLabel(ReadContext context, Node node) throws ReadException {
        Node model = node.getAttributes().getNamedItem("model");
        String kind = model == null ? null : model.getNodeValue();
        LabelItem label = new LabelItem();
        if ("flexible".equals(kind)) {
            label.setLabelModel(new FlexibleLabel());
        } else if ("fixed".equals(kind)) {
            label.setLabelModel(new FixedLabel());
        } else {
            throw new ReadException("TableLabel with model " + kind);
        }
        label.attach(table);
        return label;
    }

    public void readContent(ReadContext context, Node node, LabelItem label) {
        Node text = node.getAttributes().getNamedItem("text");
        label.setText(text == null ? "" : text.getNodeValue());
    }
}
