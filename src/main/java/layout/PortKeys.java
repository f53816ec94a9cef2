package layout;

/**
 * Keys under which port constraints and edge group ids can be registered
 * at a graph.
 */
public interface PortKeys {
    /**
     * The key for the port constraints at the sources of edges.
     */
    final static Object SPC_KEY = initSpcKey();
    /**
     * The key for the port constraints at the targets of edges.
     */
    final static Object TPC_KEY = initTpcKey();
    /**
     * The key used to assign the source end of an edge to an edge group.
     */
    final static Object SOURCE_GROUPID_KEY = initSourceGroupIdKey();
    /**
     * The key used to assign the target end of an edge to an edge group.
     */
    final static Object TARGET_GROUPID_KEY = initTargetGroupIdKey();

    /**
     * Keys are plain strings, so a lookup matches any equal string, not just these instances. The
     * methods run once, when the interface's constants are initialized.
     */
    static Object initSpcKey() {
        return "y.layout.PortConstraintKeys.PortConstraintKeys.SPC_KEY";
    }

    static Object initTpcKey() {
        return "y.layout.PortConstraintKeys.PortConstraintKeys.TPC_KEY";
    }

    static Object initSourceGroupIdKey() {
        return "y.layout.PortConstraintKeys.SOURCE_GROUPID_KEY";
    }

    static Object initTargetGroupIdKey() {
        return "y.layout.PortConstraintKeys.TARGET_GROUPID_KEY";
    }
}
