/*
 * Hands back the route the layout context already stores for the node.
 */
package app.layout2;

import app.graph.Node2;

class DelegatingLayouter implements RouterStrategy
{
    public EdgeRoute route(final Node2 node, final LayoutContext config)
    {
        return config.getRoute(node);
    }

}
