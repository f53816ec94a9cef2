/*
 * Runs a path router's core layouter in a way that suits the graph's grouping. On a flat graph, or
 * with a grouping mode other than 1 or 2, the core runs directly. Mode 1 runs the core with a
 * group-node provider mapping nodes to their parents, building a temporary one when the graph has
 * none and removing it afterwards. Mode 2 wraps the core in a sub-layout whose group bounds use
 * the router's group insets.
 */
package layout.cage;

import app.graph.EdgeSet;
import app.graph.ListEntry;
import app.graph.Node2;
import layout.LayoutBase;
import layout.LayoutGraph;
import app.layout.group.SubLayout;
import app.layout.group.Hierarchy;

final class LabelLayouter
extends LayoutBase {
    private final PathRouter router;

    private LabelLayouter(PathRouter router) {
        this.router = router;
    }

    @Override
    public boolean canLayout(LayoutGraph graph) {
        // Accepts a null graph or a missing core; otherwise the core decides.
        return graph == null || this.getLayout() == null || this.getLayout().canLayout(graph);
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        boolean flag = CageLayouter.flag;
        // Without a core there is nothing to run.
        if (this.getLayout() == null) return;
        if (!Hierarchy.isFlat(graph)) {
            // mode 1: core layout with a temporary parent map, mode 2: grouping layouter
            grouping: {
                switch (this.router.getGroupingMode()) {
                    case 1:
                        break;
                    case 2:
                        break grouping;
                    default:
                        this.getLayout().doLayout(graph);
                        if (flag) break;
                        return;
                }
                EdgeSet edgeSet = null;
                core: {
                    // An existing provider is used as it is and left in place; only a map created
                    // here is removed afterwards.
                    if (graph.getDataProvider(PathRouter.GROUP_NODE_KEY) == null) {
                        edgeSet = graph.createNodeMap();
                        graph.addDataProvider(PathRouter.GROUP_NODE_KEY, edgeSet);
                        Hierarchy hierarchy = new Hierarchy(graph);
                        // Every node gets a parent entry, nested nodes included.
                        ListEntry listEntry = hierarchy.getChildren(hierarchy.getRoot()).firstEntry();
                        while (listEntry != null) {
                            Node2 node2 = (Node2)listEntry.getInfo();
                            edgeSet.set(node2, hierarchy.getParent(node2));
                            LabelLayouter.mapDescendants(hierarchy, node2, edgeSet);
                            listEntry = listEntry.next();
                            if (flag) break core;
                        }
                        // The hierarchy is disposed before the core runs, while the map stays
                        // attached for the layout.
                        hierarchy.dispose();
                    }
                    this.getLayout().doLayout(graph);
                }
                // The map is null when the graph already had a provider, so nothing is removed
                // then.
                if (edgeSet == null) return;
                graph.removeDataProvider(PathRouter.GROUP_NODE_KEY);
                graph.disposeNodeMap(edgeSet);
                if (!flag) return;
            }
            SubLayout groupingLayouter = new SubLayout(this.getLayout());
            // Group bounds come from the router's group insets.
            groupingLayouter.setBoundsCalculator(new GroupNodeBounds(this.router.getGroupInsets()));
            groupingLayouter.doLayout(graph);
            if (!flag) return;
        }
        this.getLayout().doLayout(graph);
    }

    /**
     * Depth first: maps each child of parent to parent, then recurses into that child, so the
     * recursion is as deep as the nesting.
     */
    private static void mapDescendants(Hierarchy hierarchy, Node2 parent, EdgeSet edgeSet) {
        ListEntry listEntry = hierarchy.getChildren(parent).firstEntry();
        while (listEntry != null) {
            Node2 node2 = (Node2)listEntry.getInfo();
            edgeSet.set(node2, parent);
            LabelLayouter.mapDescendants(hierarchy, node2, edgeSet);
            listEntry = listEntry.next();
        }
    }

    /* synthetic */ LabelLayouter(PathRouter pathRouter, RouterAccess access) {
        this(pathRouter);
    }
}
