package app.layout.hierarchy;

import app.geom.Insets2;
import app.graph.DataProvider;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import app.layout.group.GroupingKeys;
import app.layout.group.Hierarchy;
import app.layout.hierarchy.CageKeys;
import app.layout.util.Bounder;
import app.util.Batch;
import app.util.NodeBatch;

import java.util.HashSet;
import java.util.Set;

/** Lays out the content of flagged group nodes within their bounds reduced by insets. */
class LabelLayout extends LayoutBase {
   
    /**
     * Creates a layout decorator that runs the given layout first.
     */
    public LabelLayout( final Layouter _layout ) {
        super(_layout);
    }

    /**
     * Creates a layout decorator without a preceding layout.
     */
    public LabelLayout() {
    }

    public boolean canLayout(final LayoutGraph graph) {
            // This always returns true; the wrapped layout's canLayout is not consulted.
            return true;
    }
    
    /**
     * Perform label positioning.
     * 
     * <ul>
     * <li>First, the provided layout algorithm is run, unless it is <code>null</code>.
     * <li>Every other node is mapped to its nearest flagged ancestor, or to the root.
     * <li>For each flagged group node, its content is fitted into its bounds reduced by the <code>insets</code>
     * provided through {@link  GroupingKeys#groupNodeInsetsKey}, or 5 on each side.
     * <li>Nodes not marked by the cage data provider are hidden meanwhile.
     * </ul>
     * 
     * @param graph graph to layout
     */
    public void doLayout(final LayoutGraph graph) {
        
        if (getLayout() != null) {
            // The wrapped layout runs first, so the fitting below works on its result.
            getLayout().doLayout(graph);
        }
        
        final DataProvider labelInsets = graph.getDataProvider(GroupingKeys.groupNodeInsetsKey);
        final DataProvider minimumBounds = graph.getDataProvider(GroupingKeys.minimumBoundsKey);

        // Fitting happens only for grouped graphs that provide minimumBoundsKey; otherwise only
        // the wrapped layout runs.
        if (!Hierarchy.isFlat(graph) && minimumBounds != null) {

            // The default of 5 on every side applies when no inset provider exists or it yields
            // null for a node.
            final Insets2 insets = new Insets2(5, 5, 5, 5);
                
            // Resolve label hierarchy.
            final Hierarchy parents = new Hierarchy(graph);
            final EdgeSet replaceMap = graph.createNodeMap();
            final Set parentLabels = new HashSet();
            final NodeList2 labels = new NodeList2();
            for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
                final Node2 node = nc.node();
                
                if (parents.isGroupNode(node) && minimumBounds.getBool(node)) {
                   if(parentLabels.add(node)) {
                       labels.add(node);
                   }
                   // Flagged group nodes are not mapped to an ancestor; each is collected once.
                   continue;
                }
                    
                // Find the nearest flagged ancestor, or the root:
                Node2 parent = parents.getParent(node);
                // The walk stops at the first flagged ancestor. If there is none, parent ends as
                // the root.
                for (; parent != parents.getRoot(); parent = parents.getParent(parent)) {
                    if (minimumBounds.getBool(parent)) {
                        break;
                    }
            	}
                replaceMap.set(node, parent);
            }

            final NodeBatch labelBatch = new NodeBatch(graph, replaceMap);
            
            // Define cage for label node
            for (NodeCursor nodes = labels.nodes(); nodes.valid(); nodes.next()) {
                final Node2 labelNode = nodes.node();

                labelBatch.activate((Object) labelNode);

                Insets2 labelInset = insets;
                if(labelInsets != null) {
                    final Insets2 peersInsets = Insets2.from(labelInsets.get(labelNode));
                    if(peersInsets != null) {
                        labelInset = peersInsets;
                    }
                }
                
                final double labelX = graph.getX(labelNode) + labelInset.left;
                final double labelY = graph.getY(labelNode) + labelInset.top;
                // The space shrinks by both insets: width 100 with left and right 5 gives 90. It
                // goes negative when the insets exceed the node size.
                final double labelWidth = graph.getWidth(labelNode) - labelInset.left - labelInset.right;
                final double labelHeight = graph.getHeight(labelNode) - labelInset.top - labelInset.bottom;

                // Hide nodes outside the cage
                final Batch cageRemovers = new Batch(graph);
                final DataProvider cages = graph.getDataProvider(CageKeys.cageKey);
                if (cages != null) {
                    for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
                        final Node2 node = nc.node();
                        // A node whose cageKey value is false is hidden only during this node's
                        // fitInto and is unhidden right after.
                        if (!cages.getBool(node)) {
                            cageRemovers.hide(node);
                        }
                    }
                }
                
                Bounder.fitInto(graph, labelX, labelY, labelWidth, labelHeight);
                
                // Restore hidden nodes:
                if (cages != null) {
                    cageRemovers.unhideAll();
                }
            }

            labelBatch.restoreAll();
            // The node map is disposed only after the batch that reads it is restored.
            graph.disposeNodeMap(replaceMap);

            // Cleanup
            parents.dispose();
        }
    }
}
