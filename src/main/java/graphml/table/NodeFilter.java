package graphml.table;

import org.w3c.dom.Node;

/** Takes the child elements of a GraphML element one by one; false stops the walk. */
public interface NodeFilter {
    boolean accept(Node node);
}
