package layout;

import app.graph.DataConsumer;

/** Finds the partitions of a graph: writes an int partition id per node into ids. */
public interface PartitionFinder {
    void findPartitions(LayoutGraph graph, DataConsumer ids);
}
