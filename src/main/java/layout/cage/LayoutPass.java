/*
 * One force step for a single Adjustment of a path router, runnable on its own. The seed is drawn
 * from the router's random source at construction, and each run builds a new SeededRandom from it.
 * performPass zeroes the displacement and adds random shift, attraction and repulsion unless the
 * router is in phase 1 and the adjustment is clean. It then adds cage and overlap forces when the
 * router is restricted, or the two index forces when it is not, and passes the summed energy to
 * the router's commit.
 */
package layout.cage;

import app.util.SeededRandom;

class LayoutPass
implements Runnable
{
    private int seed;
    private Adjustment graph;
    private double energy;
    private final PathRouter router;

    public LayoutPass(PathRouter router, Adjustment graph) {
        this.router = router;
        this.graph = graph;
        this.seed = PathRouter.getRandom(router).nextInt();
    }

    public void setGraph(Adjustment graph) {
        this.graph = graph;
    }

    public Adjustment getGraph() {
        return this.graph;
    }

    public double getEnergy() {
        return this.energy;
    }

    @Override
    public void run() {
        // The occupied array is sized to the router graph's node count and is fresh for each run.
        this.performPass(new boolean[PathRouter.getGraph(this.router).nodeCount()], new SeededRandom(this.seed));
    }

    public void performPass(boolean[] occupied, SeededRandom random) {
        // The displacement is reused between passes, so its force and stress must be zeroed before
        // forces are added.
        this.graph.displacement.forceX = 0.0;
        this.graph.displacement.forceY = 0.0;
        this.graph.displacement.stress = 0.0;
        Displacement displacement = this.graph.displacement;
        // In phase 1 only dirty adjustments get the random, attraction and repulsion forces.
        if (PathRouter.getPhase(this.router) != 1 || this.graph.dirty) {
            PathRouter.applyRandomShift(this.router, this.graph, displacement, random);
            PathRouter.applyAttraction(this.router, this.graph, displacement);
            PathRouter.applyRepulsion(this.router, this.graph, displacement);
        }
        if (PathRouter.isRestricted(this.router)) {
            PathRouter.applyCageForce(this.router, this.graph, displacement, occupied);
            PathRouter.applyOverlapForce(this.router, this.graph, displacement, occupied);
            if (CageLayouter.flag) {
                PathRouter.applyPrimaryIndex(this.router, PathRouter.getPrimaryIndex(this.router), this.graph, displacement, occupied);
                PathRouter.applySecondaryIndex(this.router, PathRouter.getSecondaryIndex(this.router), this.graph, displacement, occupied);
            }
        } else {
            PathRouter.applyPrimaryIndex(this.router, PathRouter.getPrimaryIndex(this.router), this.graph, displacement, occupied);
            PathRouter.applySecondaryIndex(this.router, PathRouter.getSecondaryIndex(this.router), this.graph, displacement, occupied);
        }
        // The energy is the displacement's total and is kept for getEnergy.
        this.energy = displacement.total();
        this.router.commit(this.graph, displacement, this.energy);
    }
}
