package layout;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a layouter that contains a list of layouters and invokes them in the order
 * of insertion to do a layout of a graph.
 */
public class LayouterList
        implements Layouter {

    List layouters = new ArrayList();

    /**
     * Returns true if all layouters in the list return true on canLayout
     * for the given graph.
     */
    public boolean canLayout(LayoutGraph graph) {
        // An empty list reports that it can lay out any graph.
        for (Layouter l : (List<Layouter>) layouters) {
            if (l.canLayout(graph)) {
                continue;
            }
            return false;
        }
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        if (layouters.size() > 0) {
            // Layouters run in insertion order. An exception from one of them skips the rest.
            for (Layouter l : (List<Layouter>) layouters) {
                l.doLayout(graph);
            }
        }
    }

    public void add(Layouter layouter) {
        layouters.add(layouter);
    }

    public void addAll(List layouters) {
        // The whole list is checked before anything is added, so a rejected list leaves this one
        // unchanged. Null elements are rejected too.
        requireLayouters(layouters);
        this.layouters.addAll(layouters);
    }

    public List getLayouters() {
        return layouters;
    }

    public void setLayouters(List layouters) {
        requireLayouters(layouters);
        // The given list is kept by reference, so later changes to it take effect here.
        this.layouters = layouters;
    }

    public void clear() {
        layouters.clear();
    }

    private static void requireLayouters(List layouters) {
        for (Object o : layouters) {
            if (!(o instanceof Layouter)) {
                throw new IllegalArgumentException(
                        "Given list does not contain Layouter objects only.");
            }
        }
    }

}
