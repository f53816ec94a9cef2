/*
 * Lays out a graph whose nodes may belong to groups, read from the provider under
 * Adjustment.GROUP_KEY. It first links each later group member to the first node seen for its
 * group with a new edge, flagged in an edge map. It then installs a GroupAugmentationStage as the
 * container's core layouter, so those edges are hidden during the core layout when fixed is set,
 * and runs the container. Afterwards the added edges are removed, the map is disposed and the
 * previous core layouter is restored.
 */
package layout.circular;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node2;
import app.graph.NodeCursor;
import layout.Container;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;

import java.util.HashMap;
import java.util.Map;

class GroupLayouter extends LayoutBase
{

    /**
     * This wrapper layout is run with its core layouter swapped for the duration of doLayout.
     */
    Container container;
    // by default, assume the layout is not fixed
    private boolean fixed = false;


    boolean isFixed()
    {
        return fixed;
    }


    void setFixed(boolean fixed)
    {
        this.fixed = fixed;
    }


    public GroupLayouter(Container container)
    {
        super();
        this.container = container;
    }


    public boolean canLayout(LayoutGraph g)
    {
        return true;
    }


    public void doLayout(LayoutGraph g)
    {
        final int cl = CircularLayouterBase.guard;
        //marks the edges added to connect the groups
        BoolMap groupAugmentationEdges = g.createEdgeMap();
        //the added edges, removed again after the layout
        EdgeList connectorEdges = new EdgeList();
        //connect each grouped node to the first node of its group
        DataProvider node2Group = g.getDataProvider(Adjustment.GROUP_KEY);
        if (node2Group != null) {
            Map groupRepresentatives = new HashMap();
            NodeCursor nc = g.nodes();
            while (nc.ok()) {
                Node2 cur = nc.node();
                Object group = node2Group.get(cur);
                if (group != null) {
                    // The first node seen for a group becomes its representative. Later members
                    // get an edge to it unless one already exists, so no duplicate connector is
                    // created.
                    if (groupRepresentatives.containsKey(group)) {
                        Node2 rep = (Node2) groupRepresentatives.get(group);
                        if (cur.getEdgeTo(rep) == null) {
                            Edge e = g.createEdge(cur, rep);
                            groupAugmentationEdges.setBool(e, true);
                            connectorEdges.add(e);
                            if (cl != 0) groupRepresentatives.put(group, cur);
                        }
                    } else {
                        groupRepresentatives.put(group, cur);
                    }
                }
                nc.next();
                if (cl == 0) continue;
                if (cl != 0) break;
            }
        }

        final Layouter inner = getCoreLayouter();
        final Layouter previousCore = new GroupAugmentationStage(this,
                groupAugmentationEdges, inner);
        container.setCoreLayouter(previousCore);
        container.doLayout(g);
        EdgeCursor tmpIt = connectorEdges.edges();
        while (tmpIt.ok()) {
            // Connector edges are removed before the map is disposed and the core restored,
            // leaving only the graph's own edges.
            g.removeEdge(tmpIt.edge());
            tmpIt.next();
            if (cl != 0) return;
            if (cl != 0) break;
        }
        g.disposeEdgeMap(groupAugmentationEdges);
        container.setCoreLayouter(inner);
    }


    static boolean isFixedOf(GroupLayouter layouter)
    {
        return layouter.fixed;
    }


}
