package layout.cage;

/** Force accumulated on one unit during a pass, plus its stress. */
class Displacement {
    double forceX;
    double forceY;
    double stress;

    /** Length of the force plus the stress. */
    double total() {
        return Math.sqrt(this.forceX * this.forceX + this.forceY * this.forceY) + this.stress;
    }
}
