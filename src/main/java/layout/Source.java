package layout;

import app.graph.DataProvider;

/**
 * Post hook of {@link PartitionLayouter} (routes the edges between partitions): gets the partition
 * ids and the crossing-edge marks. The implementor {@link ValueLayouter} does it in layoutTemporarily.
 */
public interface Source {
    void layoutTemporarily(LayoutGraph graph, DataProvider ids, DataProvider crossing);

    default void apply(LayoutGraph graph, DataProvider ids, DataProvider crossing) {
        layoutTemporarily(graph, ids, crossing);
    }
}
