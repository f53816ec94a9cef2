package graphml.table;

import app.table.LabelItem;
import app.table.NodeBounds;
import b.e.a.input.ReadContext;
import b.e.a.input.ReadException;
import b.e.a.output.ElementWriter;
import b.e.a.output.WriteContext;
import b.e.a.output.WriteException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the GraphML serializers of node realizers. The common part of a realizer is its
 * geometry, &lt;Geometry x y width height/&gt;, and one &lt;NodeLabel text/&gt; per label, written
 * into the element the caller has opened for the realizer and read back from its child elements.
 */
public abstract class NodeSerializer {
    static final String NS = "http://www.yworks.com/xml/graphml";

    /** The name of the realizer element. */
    public abstract String getTypeName();

    /** The realizer class this serializer reads and writes. */
    public abstract Class getTableNodeClass();

    public void writeGraph(NodeBounds nodeBounds, ElementWriter writer, WriteContext context) throws WriteException {
        writer.startElement("Geometry", NS).attribute("x", nodeBounds.getX()).attribute("y", nodeBounds.getY())
                .attribute("width", nodeBounds.getWidth()).attribute("height", nodeBounds.getHeight()).endElement();
        for (int i = 0; i < nodeBounds.labelCount(); i++) {
            writeContent(nodeBounds.get(i), writer, context);
        }
    }

    protected void writeContent(LabelItem label, ElementWriter writer, WriteContext context) throws WriteException {
        writer.startElement("NodeLabel", NS).textAttribute("text", label.getText()).endElement();
    }

    /** Reads every child element in the GraphML namespace with readNodeWithFallback. */
    public void readGraph(NodeBounds nodeBounds, Node node, ReadContext context) throws ReadException {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && NS.equals(child.getNamespaceURI())) {
                readNodeWithFallback(nodeBounds, child, context);
            }
        }
    }

    /**
     * Reads a Geometry element (all four attributes are required) or a NodeLabel element; other
     * elements are left to subclasses and otherwise skipped.
     */
    protected void readNodeWithFallback(NodeBounds nodeBounds, Node node, ReadContext context) throws ReadException {
        if ("Geometry".equals(node.getLocalName())) {
            nodeBounds.setFrame(number(node, "x"), number(node, "y"), number(node, "width"), number(node, "height"));
        } else if ("NodeLabel".equals(node.getLocalName())) {
            Node text = node.getAttributes().getNamedItem("text");
            nodeBounds.addLabel(new LabelItem(text == null ? "" : text.getNodeValue()));
        }
    }

    private static double number(Node node, String name) throws ReadException {
        Node value = node.getAttributes().getNamedItem(name);
        if (value == null) {
            throw new ReadException(node.getLocalName() + " without " + name);
        }
        return Double.parseDouble(value.getNodeValue());
    }
}
