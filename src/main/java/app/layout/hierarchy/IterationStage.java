package app.layout.hierarchy;

/**
 * The iteration settings of a {@link LayoutPipeline}: the step budget, the largest move (tolerance)
 * under which a run counts as settled, and the weight under which a node stops moving (threshold).
 */
public class IterationStage
    {
    private long iterations = 1000;
    private double tolerance = 0.01, threshold;

    public void setIterations( final long iterations )
        {
        this.iterations = iterations;
        }

    public long getBudget()
        {
        return iterations;
        }

    public void setTolerance( final double tolerance )
        {
        this.tolerance = tolerance;
        }

    double tolerance()
        {
        return tolerance;
        }

    public void setThreshold( final double threshold )
        {
        this.threshold = threshold;
        }

    double threshold()
        {
        return threshold;
        }
    }
