package app.layout.hierarchy;

/** Visitor of layout items. */
public interface NodeVisitor {
    /**
     * Processes the given item.
     * @param current item visited
     */
    void visit(LayoutItem current);
}
