/*
 * Checks that LayouterMultiplexer hands the graph to the layouter a node registers under
 * LAYOUTER_DPKEY, and to its own core when no such provider exists.
 */
package layout;

import app.graph.EdgeSet;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class LayouterMultiplexerTest {
    private final List<String> ran = new ArrayList<String>();

    private Layouter named(final String name) {
        return new Layouter() {
            public boolean canLayout(LayoutGraph graph) { return true; }

            public void doLayout(LayoutGraph graph) { ran.add(name); }
        };
    }

    @Test
    void registeredLayouterRunsElseTheCore() {
        LayoutGraph g = new LayoutGraph();
        // Only the first node names a layouter; the second has none.
        EdgeSet chosen = g.createNodeMap();
        chosen.set(g.createNode(), named("registered"));
        g.createNode();
        LayouterMultiplexer m = new LayouterMultiplexer();
        m.setLayout(named("core"));
        g.addDataProvider(LayouterMultiplexer.LAYOUTER_DPKEY, chosen);
        m.doLayout(g);
        g.removeDataProvider(LayouterMultiplexer.LAYOUTER_DPKEY);
        m.doLayout(g);
        // The first run logged only "registered", so the core did not run alongside it.
        assertEquals(List.of("registered", "core"), ran);
    }
}
