/*
 * A spring between two LayoutNodes whose rest length grows when their boxes overlap. update sets
 * the rest length from the current distance and the weight to one over its square. penalty then
 * returns the weighted squared gap between distance and rest length and keeps it as the energy.
 * Two fixed nodes take their current distance as the rest length.
 */
package layout.cage;

class OverlapForce {
    private LayoutNode nodeA;
    private LayoutNode nodeB;
    private double length;
    private double energy;
    private double weight;
    private static final double MAX_RATIO = 1.5;

    OverlapForce(LayoutNode nodeA, LayoutNode nodeB) {
        this.nodeA = nodeA;
        this.nodeB = nodeB;
    }

    void setNodeA(LayoutNode nodeA) {
        this.nodeA = nodeA;
    }

    void setNodeB(LayoutNode nodeB) {
        this.nodeB = nodeB;
    }

    /**
     * Returns the rest length set by update.
     */
    public double getWidthA() {
        return this.length;
    }

    public double getEnergyB() {
        return this.energy;
    }

    public double getEnergyC() {
        return this.weight;
    }

    public LayoutNode getNodeA() {
        return this.nodeA;
    }

    public LayoutNode getNodeB() {
        return this.nodeB;
    }

    public void update() {
        boolean flag = CageLayouter.flag;
        double distance = this.distance();
        if (this.nodeA.isFixed() && this.nodeB.isFixed()) {
            this.length = distance;
            if (!flag) {
                this.weight = 1.0 / (this.length * this.length);
                return;
            }
        }
        if (LayoutNode.overlaps(this.nodeA, this.nodeB)) {
            double ratio = OverlapForce.overlapRatio(this.nodeA, this.nodeB);
            // The +1 keeps the rest length above the distance even at ratio 1. Example: a distance
            // of 10 and a ratio of 1.2 give 13.
            this.length = distance * Math.min(ratio, 1.5) + (double)1;
            if (flag) {
                this.length = distance;
            }
        } else {
            this.length = distance;
        }
        // A longer rest length gets a smaller weight.
        this.weight = 1.0 / (this.length * this.length);
    }

    /**
     * For each axis, divides the summed half-sizes by the center offset; the smaller axis wins,
     * with a floor of 1. A zero offset counts as 1.5. Example: widths 10 and 10 with dx 5 give 2,
     * and heights 10 and 10 with dy 8 give 1.25, so the result is 1.25.
     */
    private static double overlapRatio(LayoutNode nodeA, LayoutNode nodeB) {
        double delta = nodeA.getX() - nodeB.getX();
        double ratioX = delta == 0.0 ? 1.5 : (nodeA.getWidth() + nodeB.getWidth()) / (2.0 * Math.abs(delta));
        delta = nodeA.getY() - nodeB.getY();
        double ratioY = delta == 0.0 ? 1.5 : (nodeA.getHeight() + nodeB.getHeight()) / (2.0 * Math.abs(delta));
        return Math.max(1.0, Math.min(ratioX, ratioY));
    }

    public double distance() {
        double dx = this.nodeA.getX() - this.nodeB.getX();
        double dy = this.nodeA.getY() - this.nodeB.getY();
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Uses the length and weight from the last update.
     */
    public double penalty() {
        double delta = this.distance() - this.length;
        this.energy = this.weight * delta * delta;
        return this.energy;
    }

    /**
     * Returns nodeB for nodeA and nodeA for any other argument.
     */
    public LayoutNode otherNode(LayoutNode layoutNode) {
        return this.nodeA == layoutNode ? this.nodeB : this.nodeA;
    }
}
