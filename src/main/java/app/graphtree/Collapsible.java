package app.graphtree;

/**
 * Marks a node realizer that can be collapsed.
 */
public interface Collapsible {
}
