package layout;

import app.graph.DataProvider;

/** Hook of {@link PartitionLayouter} run after the core: gets the partition ids and the crossing-edge marks. */
public interface PreLayouter {
    void apply(LayoutGraph graph, DataProvider ids, DataProvider crossing);
}
