/*
 * Orders nodes by their topological rank in an acyclic graph. The constructor rejects a cyclic
 * graph with a RuntimeException and fills ranks, indexed by node index, through
 * NodeOrders.assignRanks. compare then compares the two nodes' ranks, so both nodes must belong to
 * that graph.
 */
package layout2;

import app.algo.NodeOrders;
import app.algo.GraphChecker;
import app.table.BitMixer;
import app.graph.Graph;
import app.graph.Node2;
import app.util.Arrays2;

import java.util.Comparator;

class TopologicalComparator implements Comparator {
    int[] ranks;
    private final static long hashKey = BitMixer.range(1582248950795236733L, 9112149726345320721L, null).advance(218597214279917L);

    TopologicalComparator(Graph theGraph){
        long key = hashKey ^ 0x31e5fd987aa0L;
        if (GraphChecker.hasCycle(theGraph)){
            throw new RuntimeException("Found cycle in constraint graph!");
        }
        ranks = new int[theGraph.getNodeCount()];
        NodeOrders.assignRanks(theGraph, ranks);
    }

    public int compare(Object o, Object o1) {
        final Node2 v = (Node2) o;
        final Node2 w = (Node2) o1;
        // v < w iff rank(v) < rank(w)
        return Arrays2.compare(ranks[v.getIndex()], ranks[w.getIndex()]);
    }
}
