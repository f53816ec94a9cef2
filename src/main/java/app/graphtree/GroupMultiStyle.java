package app.graphtree;

import app.table.MultiStyle;
import app.table.NodeBounds;

/**
 * The switchable realizer NodeStyler gives a hierarchy node: a default and a collapsed group
 * style, one of them active. Copies stay of this kind.
 */
public class GroupMultiStyle extends MultiStyle {
    public GroupMultiStyle() {
    }

    public GroupMultiStyle(NodeBounds source) {
        super(source);
    }

    public NodeBounds copy(NodeBounds source) {
        return new GroupMultiStyle(source);
    }
}
