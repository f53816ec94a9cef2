package app.layout.grid;

import app.graph.EdgeChain;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Splitting of a bundle of routes that share their path up to segment depth: the routes are
 * grouped by the cell and direction of their next segment; each group of two or more routes is a
 * further task.
 */
class SplitTask {
    private final List slots;
    private final int depth;
    private final Grid grid;

    SplitTask(List slots, int depth, Grid grid) {
        this.slots = slots;
        this.depth = depth;
        this.grid = grid;
    }

    EdgeChain split() {
        Map groups = new LinkedHashMap();
        for (int i = 0; i < slots.size(); i++) {
            RouteSlot slot = (RouteSlot) slots.get(i);
            if (slot == null || slot.route == null || slot.route.segmentCount() <= depth + 1) continue;
            PathSegment next = slot.route.segment(depth + 1);
            List key = new ArrayList(2);
            key.add(next.cell());
            key.add(next.direction());
            List group = (List) groups.get(key);
            if (group == null) groups.put(key, group = new ArrayList());
            group.add(slot);
        }
        EdgeChain tasks = new EdgeChain();
        for (Object group : groups.values()) {
            if (((List) group).size() > 1) tasks.add(new SplitTask((List) group, depth + 1, grid));
        }
        return tasks;
    }
}
