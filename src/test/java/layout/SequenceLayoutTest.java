/*
 * Checks the order in which SequenceLayout and LayouterList run their parts. It also checks that a
 * LayouterList can lay out only when each member can, and that it accepts only layouters.
 */
package layout;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SequenceLayoutTest {
    private final List<String> log = new ArrayList<String>();

    /** A stage that logs its name and runs its core. */
    private LayoutBase stage(final String name) {
        // canLayout2 and doLayout2 hand on to the stage's core, so the stage logs before the core
        // it wraps runs.
        return new LayoutBase() {
            public boolean canLayout(LayoutGraph g) { return canLayout2(g); }

            public void doLayout(LayoutGraph g) {
                log.add(name);
                doLayout2(g);
            }
        };
    }

    private Layouter leaf(final String name, final boolean can) {
        return new Layouter() {
            public boolean canLayout(LayoutGraph g) { return can; }

            public void doLayout(LayoutGraph g) { log.add(name); }
        };
    }

    @Test
    void sequenceRunsStepsThenCore() {
        SequenceLayout seq = new SequenceLayout(stage("a"), stage("b"));
        seq.setLayout(leaf("core", true));
        seq.addFirst(stage("first"));
        seq.doLayout(new LayoutGraph());
        // The stage added by addFirst runs ahead of the constructor's stages, and the core runs
        // last, once.
        assertEquals(List.of("first", "a", "b", "core"), log);
    }

    @Test
    void listRunsInOrderAndNeedsAllToAgree() {
        LayouterList list = new LayouterList();
        list.add(leaf("x", true));
        list.add(stage("y"));
        LayoutGraph g = new LayoutGraph();
        list.doLayout(g);
        assertEquals(List.of("x", "y"), log);
        assertTrue(list.canLayout(g));
        list.add(leaf("z", false));
        // One member that cannot lay out makes the whole list refuse.
        assertFalse(list.canLayout(g));
        // addAll rejects an element that is not a Layouter.
        assertThrows(IllegalArgumentException.class, () -> list.addAll(List.of("not a layouter")));
    }
}
