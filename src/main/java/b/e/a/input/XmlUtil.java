package b.e.a.input;

import org.w3c.dom.Node;

/** DOM helpers of the GraphML readers. */
public final class XmlUtil {
    private XmlUtil() {}

    /** The first child element of parent with the given local name and namespace, or null. */
    public static Node childElement(Node parent, String localName, String namespace) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())
                    && namespace.equals(n.getNamespaceURI())) {
                return n;
            }
        }
        return null;
    }
}
