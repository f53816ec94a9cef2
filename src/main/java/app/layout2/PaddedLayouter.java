package app.layout2;

import app.geom.Bounds;
import app.geom.Insets2;
import app.graph.DataProvider;
import app.graph.Node2;
import layout.LayoutGraph;
import layout.NodeMargins;
import app.layout.group.GroupingKeys;

/**
 * Wraps another RouterStrategy and pads the route it returns around the node given at
 * construction. The delegate routes the requested node. The route's box is then widened on each
 * side by that node's margins plus its group insets, written back with setRect, and the node is
 * placed at and shifted toward the padded box.
 */
class PaddedLayouter implements RouterStrategy
{
    private static final Insets2 DEFAULT_INSETS = new Insets2(15.0, 15.0, 15.0, 15.0);
    private final RouterStrategy delegate;
    private final Node2 node;

    public PaddedLayouter(final RouterStrategy delegate, final Node2 node)
    {
        this.delegate = delegate;
        this.node = node;
    }

    /**
     * The node parameter goes only to the delegate; insets, margins and placement all use the
     * constructor's node. Example: route minX 100, default left inset 15 and left margin 5 give
     * minX 80.
     */
    public EdgeRoute route(final Node2 node, final LayoutContext config)
    {
        final EdgeRoute result = delegate.route(node, config);
        final LayoutGraph graph = config.getGraph();
        final NodeMargins margins = NodeMargins.of(graph, this.node);
        final Insets2 insets = getInsets(graph, this.node);
        final double minX = result.minX() - insets.left - margins.left;
        final double maxX = result.maxX() + insets.right + margins.right;
        final double minY = result.minY() - insets.top - margins.top;
        final double maxY = result.maxY() + insets.bottom + margins.bottom;
        final Bounds bounds = new Bounds(minX, minY, maxX - minX, maxY - minY);
        result.setRect(bounds);
        graph.setLocation(this.node, bounds.x, bounds.y);
        graph.translate(this.node, bounds.left - result.getX(), bounds.top - result.getY());
        return result;
    }

    private static Insets2 getInsets(final LayoutGraph graph, final Node2 node2)
    {
        // Falls back to 15 on every side when the graph has no group-inset provider or it holds
        // nothing for the node.
        final DataProvider dp = graph.getDataProvider(GroupingKeys.groupNodeInsetsKey);
        if (dp != null && dp.get(node2) != null)
        {
            return Insets2.of(dp.get(node2));
        }
        return DEFAULT_INSETS;
    }
}
