package graph.layout;

/**
 * Layerer that takes the layers from the current drawing: nodes whose centres lie at the same y
 * share a layer, layers counted from the top (the drawing layer step with spacing 0). Edges
 * pointing upward are reversed.
 */
class NodeOrder extends layout.hierarchic.NodeOrder {
}
