/*
 * Chains a list of stages into one layout. Before each run, every step is pointed at the next one
 * and the last step at this object's own layouter, then the first step runs. With steps A, B, C, A
 * wraps B, B wraps C, and C wraps getLayout(). Because the wiring is redone on every call, changes
 * made through addFirst, addStep or the live list from getSteps apply at the next run. The list
 * must not be empty, or steps.get(-1) throws.
 */
package layout;

import java.util.ArrayList;
import java.util.List;

public class SequenceLayout extends LayoutBase {
    private List steps;

    public SequenceLayout() {
        super();
        this.steps = new ArrayList();
    }

    public SequenceLayout(Container layout1, Container layout2) {
        this();
        this.steps.add(layout1);
        this.steps.add(layout2);
    }

    public void addFirst(Container handler) {
        steps.add(0, handler);
    }

    public List getSteps() {
        return steps;
    }

    public void addStep(Container handler) {
        steps.add(handler);
    }

    public boolean canLayout(LayoutGraph graph) {
        int i = 0;
        boolean skip = LayoutGraph.skip;
        while (true) {
            if (i < steps.size() - 1) {
                stepAt(i).setLayout(stepAt(i + 1));
                ++i;
                if (skip) {
                    break;
                }
                continue;
            }
            // The last step wraps this sequence's own layouter, which may be null.
            stepAt(steps.size() - 1).setLayout(getLayout());
            break;
        }
        return stepAt(0).canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        int i = 0;
        boolean skip = LayoutGraph.skip;
        while (i < steps.size() - 1) {
            stepAt(i).setLayout(stepAt(i + 1));
            ++i;
            if (skip) {
                return;
            }

            if (!skip) {
                continue;
            }
			break;
        }
        stepAt(steps.size() - 1).setLayout(getLayout());
        stepAt(0).doLayout(graph);
    }

    private Container stepAt(int index) {
        return (Container) steps.get(index);
    }
}
