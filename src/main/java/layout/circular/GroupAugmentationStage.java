/*
 * Wraps another layouter. When the owning GroupLayouter is fixed, every edge flagged in
 * val$groupAugmentationEdges is hidden, val$previousCore runs on the graph, and the hidden edges
 * are then unhidden. When it is not fixed, val$previousCore runs with all edges visible.
 */
package layout.circular;

import app.graph.BoolMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;

class GroupAugmentationStage extends LayoutBase
{

    private final BoolMap val$groupAugmentationEdges;
    private final Layouter val$previousCore;
    private final GroupLayouter this$0;


    GroupAugmentationStage(GroupLayouter m, BoolMap val$groupAugmentationEdges,
            Layouter val$previousCore)
    {
        this.this$0 = m;
        this.val$groupAugmentationEdges = val$groupAugmentationEdges;
        this.val$previousCore = val$previousCore;
    }


    public boolean canLayout(LayoutGraph g)
    {
        return true;
    }


    public void doLayout(LayoutGraph g)
    {
        final int cl = CircularLayouterBase.guard;
        //the marked edges, hidden during the core layout
        EdgeList e = new EdgeList();
        if (GroupLayouter.isFixedOf(this$0)) {
            EdgeCursor selEdges = g.edges();
            while (selEdges.ok()) {
                Edge cur = selEdges.edge();
                boolean marked = val$groupAugmentationEdges.getBool(cur);
                if (cl != 0) {
                    return;
                }
                if (marked) {
                    // Each hidden edge is kept in e so the same edges can be unhidden after the
                    // core layout.
                    e.add(cur);
                    g.hideEdge(cur);
                }
                selEdges.next();
                if (cl == 0)
                    continue;
                if (cl != 0)
                    break;
            }
        }
        // Hiding happens before this call and unhiding after it, so the core sees the graph
        // without the flagged edges only while fixed is true.
        val$previousCore.doLayout(g);
        if (GroupLayouter.isFixedOf(this$0)) {
            EdgeCursor selEdges = e.edges();
            while (selEdges.ok()) {
                g.unhideEdge(selEdges.edge());
                selEdges.next();
                if (cl == 0)
                    continue;
                if (cl != 0)
                    return;
            }
        }
    }


}
