package app.layout.node;

/** A placer with a distance between children (spacing) and between a node and its children (margin). */
public interface Spacing {
}
