package app.layout2;

import app.graph.Node2;

/** Computes the route (box, ports and edges) around a node. */
interface RouterStrategy
{
    EdgeRoute route(Node2 node, LayoutContext config);
}
