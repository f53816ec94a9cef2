package b.e.a.output;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes XML elements into a DOM: startElement opens a child of the current element (prefix "y")
 * and makes it current, the attribute calls set attributes on it, endElement goes back to its
 * parent. Every call returns this writer.
 */
public class ElementWriter {
    private final Document document;
    private Node current;

    /** Writes below the given node (a document or an element). */
    public ElementWriter(Node parent) {
        this.document = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        this.current = parent;
    }

    public ElementWriter startElement(String name, String namespace) {
        current = current.appendChild(document.createElementNS(namespace, "y:" + name));
        return this;
    }

    public ElementWriter textAttribute(String name, String value) {
        ((Element) current).setAttribute(name, value);
        return this;
    }

    public ElementWriter attribute(String name, double value) {
        return textAttribute(name, Double.toString(value));
    }

    public ElementWriter attribute(String name, boolean value) {
        return textAttribute(name, Boolean.toString(value));
    }

    public ElementWriter endElement() {
        current = current.getParentNode();
        return this;
    }
}
