/*
 * Declares constant data-provider lookup keys, each a fixed string returned by a static interface
 * method and assigned once when the interface is initialized.
 */
package app.layout.group;

public interface GroupingKeys {

    Object nodeIdKey = nodeIdKeyValue();

    static Object nodeIdKeyValue() {
        return "y.layout.grouping.GroupingKeys.NODE_ID_DPKEY";
    }

    Object parentNodeIdKey = parentNodeIdKeyValue();

    static Object parentNodeIdKeyValue() {
        return "y.layout.grouping.GroupingKeys.PARENT_NODE_ID_DPKEY";
    }

    Object groupKey = groupKeyValue();

    static Object groupKeyValue() {
        return "y.layout.grouping.GroupingKeys.GROUP_DPKEY";
    }


    /**
     * GroupBoundsCalculator uses this key by default to fetch per-group-node insets, falling back
     * to its global insets when none are found.
     */
    Object groupNodeInsetsKey = groupNodeInsetsKeyValue();

    static Object groupNodeInsetsKeyValue() {
        return "y.layout.grouping.GroupingKeys.GROUP_NODE_INSETS_DPKEY.";
    }

    Object minimumBoundsKey = minimumBoundsKeyValue();

    static Object minimumBoundsKeyValue() {
        return "y.layout.grouping.GroupingKeys.MINIMUM_BOUNDS_DPKEY";
    }

}
