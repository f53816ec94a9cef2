/*
 * Puts the graph's nodes and edges into an order defined by caller-supplied keys before running
 * the core layout. doLayout requires two providers, one for nodes and one for edges, and sorts
 * arrays of all nodes and all edges with comparators built from them. It then rebuilds the graph's
 * structure in that order through a fixed sequence of passes. assignComparableKeys fills two maps
 * with each element's current index, giving keys that record the present order.
 */
package layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeListMap;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.table.BitMixer;
import app.util.Arrays2;

public class NormalizingElementOrderStage
extends LayoutBase {
    /**
     * Both keys are mandatory; doLayout throws an IllegalStateException naming the missing key
     * before any element is reordered.
     */
    public static final Object COMPARABLE_NODE_DPKEY = "y.layout.NormalizingGraphElementOrderStage.COMPARABLE_NODE_DPKEY";
    public static final Object COMPARABLE_EDGE_DPKEY = "y.layout.NormalizingGraphElementOrderStage.COMPARABLE_EDGE_DPKEY";
    private static final long photonPad = BitMixer.range(-3929127031918360759L, 7315318615478439077L, null).advance(212790172345280L);

    public NormalizingElementOrderStage() {
    }

    public NormalizingElementOrderStage(Layouter layouter) {
        super(layouter);
    }

    public boolean canLayout(LayoutGraph layoutGraph) {
        // Always true, even for a null graph; the provider checks happen only in doLayout.
        return true;
    }

    public void doLayout(LayoutGraph layoutGraph) {
        long l = photonPad ^ 0x7e562a8b31c6L;
        boolean stopped = LayoutGraph.stopped;
        Node2[] node2Array = layoutGraph.nodeArray();
        Edge[] edgeArray = layoutGraph.edgeArray();
        DataProvider dataProvider = layoutGraph.getDataProvider(COMPARABLE_NODE_DPKEY);
        DataProvider dataProvider2 = layoutGraph.getDataProvider(COMPARABLE_EDGE_DPKEY);
        try {
            if (dataProvider == null) {
                throw new IllegalStateException("Required DataProvider not registered with graph using key COMPARABLE_NODE_DPKEY.");
            }
        }
        catch (IllegalStateException e) {
            throw e;
        }
        try {
            if (dataProvider2 == null) {
                throw new IllegalStateException("Required DataProvider not registered with graph using key COMPARABLE_EDGE_DPKEY.");
            }
        }
        catch (IllegalStateException e) {
            throw e;
        }
        // Nodes and edges are sorted independently, so the edge order does not depend on the node
        // order.
        Arrays2.sort(node2Array, Arrays2.keyComparator(dataProvider));
        Arrays2.sort(edgeArray, Arrays2.keyComparator(dataProvider2));
        // rebuild the graph structure in the sorted order
        int n = 0;
        // Every edge is initialised before any node, and all elements are initialised before any
        // linking starts; each pass covers its whole array before the next one begins.
        block0 : {
            while (n < edgeArray.length) {
                try {
                    layoutGraph.initEdge(edgeArray[n]);
                    ++n;
                    if (stopped) break block0;
                }
                catch (IllegalStateException e) {
                    throw e;
                }
            }
            n = 0;
        }
        block1 : {
            while (n < node2Array.length) {
                try {
                    layoutGraph.initNode(node2Array[n]);
                    ++n;
                    if (stopped) break block1;
                }
                catch (IllegalStateException e) {
                    throw e;
                }
            }
            n = 0;
        }
        // All nodes are linked in sorted order before the first edge is linked.
        block2 : {
            while (n < node2Array.length) {
                try {
                    layoutGraph.linkNode(node2Array[n]);
                    ++n;
                    if (stopped) break block2;
                }
                catch (IllegalStateException e) {
                    throw e;
                }
            }
            n = 0;
        }
        block3 : {
            while (n < edgeArray.length) {
                try {
                    layoutGraph.linkEdge(edgeArray[n]);
                    ++n;
                    if (stopped) break block3;
                }
                catch (IllegalStateException e) {
                    throw e;
                }
            }
            n = 0;
        }
        // finishEdge runs last, after every edge has been linked, and the core layout starts only
        // once this pass has covered all edges.
        while (n < edgeArray.length) {
            try {
                layoutGraph.finishEdge(edgeArray[n]);
                ++n;
                if (stopped) return;
            }
            catch (IllegalStateException e) {
                throw e;
            }
        }
        this.doLayoutCore(layoutGraph);
    }

    /**
     * Maps each node to its current index in the first map and each edge to its current index in
     * the second; e.g. nodes with indices 0, 1 and 2 get keys 0, 1 and 2, so the keys record the
     * present order.
     */
    public static void assignComparableKeys(Graph graph, EdgeListMap edgeListMap, EdgeListMap edgeListMap2) {
        boolean stopped = LayoutGraph.stopped;
        NodeCursor nodeCursor = graph.nodeCursor();
        while (nodeCursor.valid()) {
            Node2 node2 = nodeCursor.current();
            edgeListMap.put(node2, new Integer(node2.getIndex()));
            nodeCursor.next();
            if (stopped) break;
        }
        EdgeCursor edgeCursor = graph.edgeCursor();
        while (edgeCursor.valid()) {
            Edge edge = edgeCursor.current();
            edgeListMap2.put(edge, new Integer(edge.getIndex()));
            edgeCursor.next();
            if (stopped) break;
        }
    }
}
