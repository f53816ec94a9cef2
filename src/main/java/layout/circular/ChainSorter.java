/*
 * Intersection callback that turns each reported pair of Chain regions into a Candidate bound to
 * the owner's graph.
 */
package layout.circular;

import app.geom.IntersectionHandler;
import app.graph.EdgeChain;

/** Collects a Candidate for every pair of overlapping node regions. */
class ChainSorter implements IntersectionHandler {
    private final OrganicCyclicLayouter owner;
    private final EdgeChain sorted = new EdgeChain();

    ChainSorter(OrganicCyclicLayouter owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Object first, Object second) {
        // Both arguments must be Chain objects. Entries stay in call order, and isWithin reads
        // node positions when it is called.
        this.sorted.add(new Candidate(this.owner.getGraph(), ((Chain) first).node, ((Chain) second).node));
    }

    EdgeChain getSorted() {
        return this.sorted;
    }
}
