package layout.hierarchic.incremental;

/**
 * A step of the layered layout that changes the graph before the placement and undoes its changes
 * after it.
 */
public interface LayoutStage {
}
