package layout.cage;

/** Node centers and sizes by node index, read by EdgeLengthSolver. */
class SpringLayouter {
    double[] centerX;
    double[] centerY;
    double[] widths;
    double[] heights;
}
