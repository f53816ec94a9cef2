package layout.cage.hierarchy;

/** An area where the cage layouter may place node centers. */
public interface Region {
    boolean contains(double x, double y);
}
