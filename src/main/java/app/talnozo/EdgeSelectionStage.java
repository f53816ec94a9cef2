package app.talnozo;

import layout.LayoutGraph;
import app.layout.node.TreeReductionStage;

/**
 * An extension of {@link app.layout.node.TreeReductionStage} that can additionally
 * store the selection state of every edge for the placeables of that edge.
 */
class EdgeSelectionStage extends TreeReductionStage
{
    private boolean selectionEnabled;
   
    /**
     * Creates a new stage.
     * @param selectionEnabled whether the edge selection is stored after the layout
     */
    EdgeSelectionStage(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }
   
    
    /**
     * Runs the inherited layout and, if enabled, registers the selection state of
     * the placeables of every edge under the key "selectionDPKey".
     */
    protected void layoutWithDelegate(LayoutGraph graph, app.graph.BoolMap reversedEdges)
    {
        // The inherited layout runs before the placeables of each edge are read, so the map
        // reflects the graph as it stands after that layout.
        super.layoutWithDelegate(graph, reversedEdges);
        if (selectionEnabled) {

            // remember the selection state of each edge for all of its placeables.
            final String selectionKey = "selectionDPKey";
            final app.graph.EdgeListMap edgeListMap = app.util.Factories.createEdgeListMap();
            for (app.graph.EdgeCursor ec = graph.edges(); ec.ok(); ec.next())
            {
                final app.graph.Edge e = ec.edge();
                final layout.Placeable[] groups = graph.getPlaceables(e);
                // The flag of an edge in reversedEdges is copied to every placeable of that edge;
                // an edge without placeables adds no entry.
                final boolean selected = reversedEdges.getBool(e);
                for (int i = 0; i < groups.length; i++)
                {
                    edgeListMap.setBool( groups[i], selected );
                }
            }
            // SelectionStoreStage reads and then removes the provider under this same string, so
            // both keys must stay equal.
            graph.addDataProvider( selectionKey, edgeListMap );
        }
    }

}
