/*
 * Routes edges that share a port group so that they leave their common node over shared segments.
 * When source or target group ids are registered, init groups every edge whose id is shared by
 * another edge at the same node. It reverses target-grouped edges so each group is anchored at its
 * source, and puts wrappers that receive this planner in place of the graph's port, descriptor,
 * group-id and edge-layout-descriptor providers. Per pass, preparePass gathers segments of already
 * routed members, beginPass and finishPass keep or swap segment copies while consecutive passes
 * route the same group, and completePass restores originals, copies bends back and splits bundles.
 * cleanUp reinstalls the saved providers and undoes the reversals.
 */
package app.layout.grid;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node2;
import layout.BendPoint;
import layout.Disposer;
import layout.LayoutGraph;
import layout.PortKeys;
import app.table.BitMixer;
import app.util.Factories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class EdgeLayoutPlanner extends RouterBase {

    private static final long STRING_KEY = BitMixer.create(-6222214633752424224L, 9058224417446315071L, null).derive(73797917700223L);
    /**
     * Maps each copied segment made in replaceSegments to the base segment it stands in for;
     * restoreSegments, updateBends and findCost read it back.
     */
    private final HashMap sourceGroups = new HashMap();
    /**
     * Maps an EdgePath to the list of copy segments it currently holds, filled in
     * collectPathSegments and emptied together with the copy map.
     */
    private final HashMap groupPenalties = new HashMap();
    /**
     * True for each edge that setUpGroups reversed, so restoreProviders can turn exactly those
     * back; it stays null until the first grouping loop has seen every edge.
     */
    private BoolMap reversedEdges;
    /**
     * Group of the edge routed in the current pass; beginPass compares it with the previous pass's
     * group to decide whether recorded copies survive.
     */
    private PortGroup currentGroup;
    private PortGroup previousGroup;
    /**
     * Set once in init; every pass hook returns early when it is false, so graphs without group
     * ids take the plain path.
     */
    private boolean hasGroups;
    /**
     * The original providers saved before the wrappers replace them; a null field means the key
     * had no provider and restoreProviders removes the key instead of reinstalling one.
     */
    private DataProvider sourcePortConstraints;
    private DataProvider targetPortConstraints;
    private DataProvider portDescriptors;
    private DataProvider groupDescriptors;
    private DataProvider sourceGroupIds;
    private DataProvider targetGroupIds;
    private DataProvider edgeLayoutDescriptors;

    protected void init(RouteContext routecontext) {
        super.init(routecontext);
        LayoutGraph layoutgraph = routecontext.graph();
        // Grouping is enabled if either group-id provider exists; setUpGroups runs after
        // super.init because it reads context().
        hasGroups = (layoutgraph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY) != null) || (layoutgraph.getDataProvider(PortKeys.TARGET_GROUPID_KEY) != null);
        if (hasGroups)
            setUpGroups();
    }

    protected void cleanUp() {
        // Group state is undone before super.cleanUp runs, and clearing the copy maps keeps stale
        // segments from leaking into the next run.
        if (hasGroups) {
            restoreProviders();
            clearReplacements();
            previousGroup = null;
            currentGroup = null;
        }
        super.cleanUp();
    }

    private void setUpGroups() {
        long key = STRING_KEY ^ 0x56f3f073b39cL;
        boolean flag = Flags.HALT;
        LayoutGraph layoutgraph = context().graph();
        DataProvider sourceIds = layoutgraph.getDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        DataProvider targetIds = layoutgraph.getDataProvider(PortKeys.TARGET_GROUPID_KEY);
        // Edge to canonical PortGroup, published under PORT_GROUP_KEY for preparePass, beginPass
        // and collectGroups.
        BoolMap groupMap = Factories.createEdgeMap();
        // Used as a canonicalizing set: a PortGroup equal to one already stored is replaced by the
        // stored instance, so all its edges land in one object.
        HashMap groups = new HashMap();
        layoutgraph.addDataProvider(Flags.PORT_GROUP_KEY, groupMap);
        // Target-grouped edges are only collected here and reversed after grouping is complete.
        EdgeList edgelist = new EdgeList();
        // The reversed-edge map is only created once all edges have been visited.
        for (EdgeCursor edgecursor = layoutgraph.edges(); ; edgecursor.next()) {
            if (!edgecursor.ok()) {
                reversedEdges = Factories.createEdgeMap();
                break;
            }
            Edge edge = edgecursor.edge();
            PortGroup portgroup = null;
            if (flag)
                break;
            // The source id is tried first, so an edge with shared ids on both ends joins only its
            // source group; the target side is used only when no source group formed.
            if (sourceIds != null && sourceIds.get(edge) != null) {
                Object groupId = sourceIds.get(edge);
                // A group needs at least one other edge at the same node with the same id; e.g.
                // two out-edges of A with id g form one group, while a lone edge with id h forms
                // none.
                if (sharesGroup(edge, groupId, sourceIds, true))
                    portgroup = new PortGroup(edge.source(), groupId, false);
            }
            if (portgroup == null && targetIds != null && targetIds.get(edge) != null) {
                Object groupId = targetIds.get(edge);
                if (sharesGroup(edge, groupId, targetIds, false)) {
                    portgroup = new PortGroup(edge.target(), groupId, true);
                    edgelist.add(edge);
                }
            }
            // The first PortGroup built for a node and id becomes the stored instance; later equal
            // ones are discarded in favour of it.
            if (portgroup != null) {
                if (groups.containsKey(portgroup))
                    portgroup = (PortGroup) groups.get(portgroup);
                else
                    groups.put(portgroup, portgroup);
                PortGroup.edges(portgroup).add(edge);
                groupMap.set(edge, portgroup);
            }
        }

        // Target-grouped edges are reversed so that every group is anchored at the source side.
        for (EdgeCursor reversedCursor = edgelist.edges(); reversedCursor.ok(); reversedCursor.next()) {
            Edge reversed = reversedCursor.edge();
            // Both the graph direction and the stored layout are flipped, and the edge is flagged
            // so restoreProviders can undo both.
            layoutgraph.reverseEdge(reversed);
            Disposer.reverse(layoutgraph.getLayout((Object) reversed));
            reversedEdges.setBool(reversed, true);
            if (flag)
                break;
        }

        // The originals must be read before the wrappers below overwrite the same keys.
        sourcePortConstraints = layoutgraph.getDataProvider(PortKeys.SPC_KEY);
        targetPortConstraints = layoutgraph.getDataProvider(PortKeys.TPC_KEY);
        portDescriptors = layoutgraph.getDataProvider(BendPoint.PORT_DESCRIPTOR_KEY);
        groupDescriptors = layoutgraph.getDataProvider(BendPoint.GROUP_DESCRIPTOR_KEY);
        sourceGroupIds = sourceIds;
        targetGroupIds = targetIds;
        layoutgraph.addDataProvider(PortKeys.SPC_KEY, new SourceDescriptorListener(this));
        layoutgraph.addDataProvider(PortKeys.TPC_KEY, new TargetDescriptorListener(this));
        layoutgraph.addDataProvider(BendPoint.PORT_DESCRIPTOR_KEY, new PortDescriptorListener(this));
        layoutgraph.addDataProvider(BendPoint.GROUP_DESCRIPTOR_KEY, new GroupDescriptorListener(this));
        layoutgraph.addDataProvider(PortKeys.SOURCE_GROUPID_KEY, new SourceHookListener(this));
        layoutgraph.addDataProvider(PortKeys.TARGET_GROUPID_KEY, new TargetHookListener(this));
        // Grouped edges get their cost model wrapped with the reversal flag; every other edge
        // keeps its model unchanged.
        BoolMap descriptorMap = Factories.createEdgeMap();
        EdgeCursor descriptorCursor = layoutgraph.edges();
        do {
            if (!descriptorCursor.ok())
                break;
            Edge edge = descriptorCursor.edge();
            EdgeCostModel costmodel = context().settings().costModel(edge);
            if (flag)
                return;
            if (groupMap.get(edge) != null) {
                descriptorMap.set(edge, new CostedEdgeNode(this, costmodel, edge, reversedEdges.getBool(edge)));
                if (flag)
                    descriptorMap.set(edge, costmodel);
            } else {
                descriptorMap.set(edge, costmodel);
            }
            descriptorCursor.next();
        } while (!flag);
        // The previous edge-layout-descriptor provider is kept so preparePass reads the unwrapped
        // cost models from it.
        edgeLayoutDescriptors = layoutgraph.getDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        layoutgraph.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", descriptorMap);
    }

    /**
     * Scans the source's out-edges when atSource is true, else the target's in-edges, returning
     * true at the first other edge whose id is the same object; ids are compared with ==, so equal
     * but distinct id objects do not match.
     */
    private static boolean sharesGroup(Edge edge, Object groupId, DataProvider dataprovider, boolean atSource) {
        boolean flag = Flags.HALT;
        for (EdgeCursor edgecursor = !atSource ? edge.target().inEdges() : edge.source().outEdges(); edgecursor.ok(); edgecursor.next()) {
            Edge other = edgecursor.edge();
            if (other != edge && dataprovider.get(other) == groupId)
                return true;
            if (flag)
                break;
        }

        return false;
    }

    /**
     * Each saved provider is reinstalled and its field nulled, or the key is removed when nothing
     * was saved; afterwards flagged edges are reversed back and the group map is dropped.
     */
    private void restoreProviders() {
        long key = STRING_KEY ^ 0x46aa77b2788cL;
        boolean flag = Flags.HALT;
        LayoutGraph layoutgraph = context().graph();
        if (sourcePortConstraints != null) {
            layoutgraph.addDataProvider(PortKeys.SPC_KEY, sourcePortConstraints);
            sourcePortConstraints = null;
            if (flag)
                layoutgraph.removeDataProvider(PortKeys.SPC_KEY);
        } else {
            layoutgraph.removeDataProvider(PortKeys.SPC_KEY);
        }
        if (targetPortConstraints != null) {
            layoutgraph.addDataProvider(PortKeys.TPC_KEY, targetPortConstraints);
            targetPortConstraints = null;
            if (flag)
                layoutgraph.removeDataProvider(PortKeys.TPC_KEY);
        } else {
            layoutgraph.removeDataProvider(PortKeys.TPC_KEY);
        }
        if (portDescriptors != null) {
            layoutgraph.addDataProvider(BendPoint.PORT_DESCRIPTOR_KEY, portDescriptors);
            portDescriptors = null;
            if (flag)
                layoutgraph.removeDataProvider(BendPoint.PORT_DESCRIPTOR_KEY);
        } else {
            layoutgraph.removeDataProvider(BendPoint.PORT_DESCRIPTOR_KEY);
        }
        if (groupDescriptors != null) {
            layoutgraph.addDataProvider(BendPoint.GROUP_DESCRIPTOR_KEY, groupDescriptors);
            groupDescriptors = null;
            if (flag)
                layoutgraph.removeDataProvider(BendPoint.GROUP_DESCRIPTOR_KEY);
        } else {
            layoutgraph.removeDataProvider(BendPoint.GROUP_DESCRIPTOR_KEY);
        }
        if (sourceGroupIds != null) {
            layoutgraph.addDataProvider(PortKeys.SOURCE_GROUPID_KEY, sourceGroupIds);
            sourceGroupIds = null;
            if (flag)
                layoutgraph.removeDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        } else {
            layoutgraph.removeDataProvider(PortKeys.SOURCE_GROUPID_KEY);
        }
        if (targetGroupIds != null) {
            layoutgraph.addDataProvider(PortKeys.TARGET_GROUPID_KEY, targetGroupIds);
            targetGroupIds = null;
            if (flag)
                layoutgraph.removeDataProvider(PortKeys.TARGET_GROUPID_KEY);
        } else {
            layoutgraph.removeDataProvider(PortKeys.TARGET_GROUPID_KEY);
        }
        if (edgeLayoutDescriptors != null) {
            layoutgraph.addDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY", edgeLayoutDescriptors);
            edgeLayoutDescriptors = null;
            if (flag)
                layoutgraph.removeDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        } else {
            layoutgraph.removeDataProvider("y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY");
        }
        // Every flagged edge is reversed a second time, which restores its original direction and
        // layout before the flag map is released.
        for (EdgeCursor edgecursor = layoutgraph.edges(); ; edgecursor.next()) {
            if (!edgecursor.ok()) {
                layoutgraph.removeDataProvider(Flags.PORT_GROUP_KEY);
                break;
            }
            Edge edge = edgecursor.edge();
            if (flag)
                break;
            if (reversedEdges.getBool(edge)) {
                layoutgraph.reverseEdge(edge);
                Disposer.reverse(layoutgraph.getLayout((Object) edge));
            }
        }

        reversedEdges = null;
    }

    /**
     * Gathers the distinct groups among the pass's edges in first-seen order, then handles each
     * unprocessed group once: it stores the longest end-segment length of its members and adds the
     * already routed source-side segments of each member to the group.
     */
    protected void preparePass(LayoutPass layoutpass) {
        boolean flag = Flags.HALT;
        super.preparePass(layoutpass);
        if (!hasGroups)
            return;
        RouteContext routecontext = context();
        LayoutGraph layoutgraph = routecontext.graph();
        DataProvider dataprovider = layoutgraph.getDataProvider(Flags.PORT_GROUP_KEY);
        if (dataprovider == null)
            return;
        HashSet hashset = new HashSet();
        ArrayList arraylist = new ArrayList(2);
        for (EdgeCursor edgecursor = layoutpass.edges(); edgecursor.ok(); edgecursor.next()) {
            PortGroup portgroup = (PortGroup) dataprovider.get(edgecursor.edge());
            if (flag)
                return;
            if (portgroup != null && hashset.add(portgroup))
                arraylist.add(portgroup);
        }

        EdgeCostModel defaultModel = routecontext.settings().defaultCostModel();
        Iterator iterator = arraylist.iterator();
        do {
            if (!iterator.hasNext())
                break;
            PortGroup group = (PortGroup) iterator.next();
            if (PortGroup.isProcessed(group))
                continue;
            double length = 0.0D;
            for (int i = 0; i < PortGroup.edges(group).size(); i++) {
                Edge edge = (Edge) PortGroup.edges(group).get(i);
                boolean reversed = reversedEdges.getBool(edge);
                // Falls back to the default model when no original descriptor provider exists or
                // it has no value for the edge.
                EdgeCostModel model = edgeLayoutDescriptors == null ? defaultModel : (EdgeCostModel) edgeLayoutDescriptors.get(edge);
                if (model == null)
                    model = defaultModel;
                // A reversed edge's grouped end was originally its target, so its last-segment
                // length applies; e.g. members needing 10 and 25 give the group 25.
                length = Math.max(length, reversed ? model.lastSegmentLength() : model.firstSegmentLength());
                if (flag)
                    break;
            }

            PortGroup.setSegmentLength(group, length);
            for (int j = 0; j < PortGroup.edges(group).size(); j++) {
                Edge groupEdge = (Edge) PortGroup.edges(group).get(j);
                if (routecontext.settings().isIgnored(groupEdge, (Graph) layoutgraph) || flag)
                    continue;
                RouteSlot routeslot = layoutpass.routing().slotForEdge(groupEdge);
                // Members not routed yet contribute no segments.
                if (routeslot == null || routeslot.route == null)
                    continue;
                ArrayList segments = routeslot.route.segments();
                for (int k = 0; k < segments.size(); k++) {
                    PathSegment pathsegment = (PathSegment) segments.get(k);
                    if (!flag) {
                        // Segments in cells that list the edge's target node are skipped, so only
                        // the part near the shared node is offered for reuse.
                        boolean atTarget = touchesNode(pathsegment.cell(), groupEdge.target());
                        if (atTarget || flag)
                            continue;
                        group.addSegment(pathsegment);
                    }
                    if (flag)
                        break;
                }

                if (flag) {
                    PortGroup.setProcessed(group, true);
                    break;
                }
            }

            // Marking the group processed keeps later passes over its other members from adding
            // its segments again.
            PortGroup.setProcessed(group, true);
        } while (!flag);
    }

    protected void beginPass(LayoutPass layoutpass) {
        super.beginPass(layoutpass);
        if (!hasGroups)
            return;
        // The group map is always installed when hasGroups is true, so the provider lookup here
        // does not return null.
        currentGroup = (PortGroup) context().graph().getDataProvider(Flags.PORT_GROUP_KEY).get(layoutpass.edge());
        // Copies survive only between consecutive passes of the same group; e.g. passes for e1(g),
        // e2(g), e3(none) clear before e1, keep for e2 and clear for e3.
        if (currentGroup == null || previousGroup == null || !previousGroup.equals(currentGroup))
            clearReplacements();
        previousGroup = currentGroup;
    }

    private void clearReplacements() {
        sourceGroups.clear();
        groupPenalties.clear();
    }

    protected void finishPass(LayoutPass layoutpass) {
        if (!hasGroups)
            return;
        // Only passes for a grouped edge record copies.
        if (currentGroup != null)
            replaceSegments(layoutpass);
    }

    protected void completePass(LayoutPass layoutpass) {
        if (!hasGroups)
            return;
        // Originals go back first and then receive the copies' bends, because mergePaths compares
        // the bends of each path's first segment.
        List list = collectGroups(layoutpass);
        restoreSegments(list);
        updateBends(list);
        mergePaths(layoutpass, list);
    }

    /**
     * Returns the distinct groups of the pass's edges in first-seen order; an empty list when the
     * group map is missing.
     */
    private List collectGroups(LayoutPass layoutpass) {
        boolean flag = Flags.HALT;
        Set set = new HashSet();
        ArrayList arraylist = new ArrayList(2);
        DataProvider dataprovider = context().graph().getDataProvider(Flags.PORT_GROUP_KEY);
        for (EdgeCursor edgecursor = layoutpass.edges(); edgecursor.ok(); edgecursor.next()) {
            Edge edge = edgecursor.edge();
            if (dataprovider != null && dataprovider.get(edge) != null && set.add(dataprovider.get(edge)))
                arraylist.add(dataprovider.get(edge));
            if (flag)
                break;
        }

        return arraylist;
    }

    // Puts the original segments back in place of the copies made for the group.
    private void restoreSegments(List list) {
        boolean flag = Flags.HALT;
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            PortGroup portgroup = (PortGroup) iterator.next();
            for (int i = 0; i < PortGroup.edges(portgroup).size(); i++) {
                Edge edge = (Edge) PortGroup.edges(portgroup).get(i);
                // The copy list keyed by the path is walked, and each copy is swapped for its
                // original at the same index.
                EdgePath edgepath = currentPass().pathStore().pathOf(edge);
                if (!flag) {
                    if (edgepath == null || !groupPenalties.containsKey(edgepath))
                        continue;
                    for (Iterator iterator1 = ((List) groupPenalties.get(edgepath)).iterator(); iterator1.hasNext();) {
                        PathSegment pathsegment = (PathSegment) iterator1.next();
                        PathSegment original = (PathSegment) sourceGroups.get(pathsegment);
                        int index = edgepath.indexOf(pathsegment);
                        edgepath.setSegment(index, original);
                        // The following segment's predecessor is repointed, so the chain no longer
                        // refers to the removed copy.
                        if (edgepath.segmentCount() > index + 1)
                            edgepath.segment(index + 1).setPredecessor(original);
                    }
                }
                if (flag)
                    break;
            }

        } while (!flag);
    }

    /**
     * For each group segment that is a copy, its bend is written onto the original it replaced;
     * segments that are not copies are left alone.
     */
    private void updateBends(List list) {
        boolean flag = Flags.HALT;
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            PortGroup portgroup = (PortGroup) iterator.next();
            for (Iterator iterator1 = PortGroup.segmentList(portgroup).iterator(); iterator1.hasNext();) {
                PathSegment pathsegment = (PathSegment) iterator1.next();
                boolean replaced = sourceGroups.containsKey(pathsegment);
                if (flag)
                    break;
                if (!flag) {
                    if (!replaced)
                        continue;
                    ((PathSegment) sourceGroups.get(pathsegment)).setBend(pathsegment.bend());
                }
                if (flag)
                    return;
            }

        } while (!flag);
    }

    // Splits the paths of each group into bundles that start with an equal first segment.
    private void mergePaths(LayoutPass layoutpass, List list) {
        boolean flag = Flags.HALT;
        Grid grid = context().settings().grid();
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            PortGroup portgroup = (PortGroup) iterator.next();
            ArrayList paths = new ArrayList(PortGroup.edges(portgroup).size());
            for (int i = 0; i < PortGroup.edges(portgroup).size(); i++) {
                Edge edge = (Edge) PortGroup.edges(portgroup).get(i);
                // A path missing from the store is taken from the routing instead; edges with
                // neither are left out.
                EdgePath edgepath = layoutpass.pathStore().pathOf(edge);
                if (flag)
                    break;
                if (edgepath == null)
                    edgepath = layoutpass.routing().pathForEdge(edge);
                if (edgepath != null)
                    paths.add(edgepath);
                if (flag)
                    break;
            }

            // Each round takes the first remaining path's head segment and matches every path
            // whose head is equal, or lies in the same cell with the same direction and, for a
            // non-null direction, a matching bend. The first path always matches, so each round
            // removes at least one path and the loop ends.
            do {
                if (paths.isEmpty())
                    break;
                PathSegment first = null;
                ArrayList slots = new ArrayList(paths.size());
                ArrayList matched = new ArrayList(paths.size());
                for (int j = 0; j < paths.size(); j++) {
                    if (flag)
                        break;
                    EdgePath edgepath = (EdgePath) paths.get(j);
                    PathSegment head = edgepath.segment(0);
                    if (first == null) {
                        first = head;
                        matched.add(edgepath);
                        slots.add(layoutpass.routing().slotForPath(edgepath));
                    } else if (first.equals(head) || first.cell().equals(head.cell()) && first.direction() == head.direction()
                            && (first.direction() == null || first.bend().matches(head.bend()))) {
                        slots.add(layoutpass.routing().slotForPath(edgepath));
                        matched.add(edgepath);
                    }
                    if (flag)
                        break;
                }

                // A lone match needs no split; for two or more, split tasks run in queue order,
                // each appending the parts it produces until none remain. E.g. heads A, B, A split
                // paths 1 and 3, then path 2 alone is left as is.
                if (slots.size() > 1) {
                    EdgeChain edgechain = new EdgeChain();
                    edgechain.add(new SplitTask(slots, 0, grid));
                    do {
                        if (edgechain.isEmpty())
                            break;
                        SplitTask splittask = (SplitTask) edgechain.remove(0);
                        EdgeChain parts = splittask.split();
                        if (!flag) {
                            if (parts.size() <= 0)
                                continue;
                            edgechain.appendAll(parts);
                        }
                        if (flag)
                            break;
                    } while (!flag);
                }
                if (paths.size() == matched.size()) {
                    paths.clear();
                } else {
                    paths.removeAll(matched);
                }
            } while (!flag);
        } while (!flag);
    }

    protected double additionalCost(PathSegment pathsegment) {
        // Zero when there is no group, the group has no segments yet, or the segment already
        // belongs to the group; any other segment costs groupCost, which steers the search toward
        // shared segments.
        return currentGroup == null || PortGroup.segmentList(currentGroup).isEmpty() || PortGroup.segmentSet(currentGroup).contains(pathsegment) ? 0.0D : currentPass().config().costs().groupCost();
    }

    protected void addStartSegments(List list) {
        boolean flag = Flags.HALT;
        // The group's segments are offered as extra start segments, each reset to unsettled before
        // it is added.
        if (!hasGroups || currentGroup == null)
            return;
        Iterator iterator = PortGroup.segmentList(currentGroup).iterator();
        do {
            if (!iterator.hasNext())
                break;
            PathSegment pathsegment = (PathSegment) iterator.next();
            pathsegment.setSettled(false);
            list.add(pathsegment);
            if (flag)
                break;
        } while (!flag);
    }

    /**
     * For each segment of the routed path outside the source and target areas, compares the bend
     * in its recorded cost with its current bend. A match keeps it in the group; otherwise a copy
     * of the base segment with the cost's bend replaces it in the group and is recorded against
     * that base.
     */
    private void replaceSegments(LayoutPass layoutpass) {
        boolean flag = Flags.HALT;
        EdgePath edgepath = layoutpass.pathStore().pathOf(layoutpass.edge());
        if (edgepath == null)
            return;
        ArrayList arraylist = new ArrayList(edgepath.segmentCount());
        HashMap hashmap = new HashMap();
        collectPathSegments(layoutpass, arraylist, hashmap);
        for (int i = 0; i < arraylist.size(); i++) {
            PathSegment base = (PathSegment) arraylist.get(i);
            PathSegment pathsegment = (PathSegment) hashmap.get(base);
            PathCost pathcost = findCost(edgepath, pathsegment);
            SegmentBend segmentbend = pathcost.bend();
            if (segmentbend.matches(pathsegment.bend())) {
                currentGroup.addSegment(pathsegment);
                if (!flag)
                    continue;
            }
            PathSegment copy = new PathSegment(base);
            copy.setBend(segmentbend);
            sourceGroups.put(copy, base);
            currentGroup.removeSegment(pathsegment);
            currentGroup.addSegment(copy);
            if (flag)
                break;
        }

    }

    /**
     * Looks up the segment's cost in the pass's slot for the path; if absent, it returns the cost
     * of a copy recorded for that path whose original equals the segment, or null.
     */
    private PathCost findCost(EdgePath edgepath, PathSegment pathsegment) {
        boolean flag = Flags.HALT;
        RouteSlot routeslot = currentPass().routing().slotForPath(edgepath);
        PathCost pathcost = routeslot.costOf(pathsegment);
        if (pathcost != null)
            return pathcost;
        for (Iterator iterator = ((List) groupPenalties.get(edgepath)).iterator(); iterator.hasNext();) {
            PathSegment copy = (PathSegment) iterator.next();
            Object obj = sourceGroups.get(copy);
            while (obj.equals(pathsegment)) {
                obj = routeslot.costOf(copy);
                if (!flag)
                    return (PathCost) obj;
            }
        }
        return null;
    }

    /**
     * Resets the cost of every segment of the pass edge's path to zero, then, for segments outside
     * the source and target areas, maps each base segment to the segment in the path and lists the
     * bases in path order; a segment that is a copy is also recorded under its path.
     */
    private void collectPathSegments(LayoutPass layoutpass, List list, HashMap hashmap) {
        boolean flag = Flags.HALT;
        EdgePath edgepath = layoutpass.pathStore().pathOf(layoutpass.edge());
        if (edgepath == null)
            return;
        int count = edgepath.segmentCount();
        for (int i = 0; i < count; i++) {
            PathSegment pathsegment = edgepath.segment(i);
            pathsegment.setCost(0.0D);
            GridCell gridcell = pathsegment.cell();
            if (!layoutpass.inSource(gridcell) && !layoutpass.inTarget(gridcell)) {
                PathSegment base = sourceGroups.containsKey(pathsegment) ? (PathSegment) sourceGroups.get(pathsegment) : pathsegment;
                if (pathsegment != base) {
                    List copies = (List) groupPenalties.get(edgepath);
                    if (copies == null) {
                        copies = new ArrayList(3);
                        groupPenalties.put(edgepath, copies);
                    }
                    copies.add(pathsegment);
                }
                hashmap.put(base, pathsegment);
                list.add(base);
            }
            if (flag)
                break;
        }

    }

    /**
     * True when the node is in the cell's source list or target list; a cell without a list counts
     * as not containing the node.
     */
    private boolean touchesNode(GridCell gridcell, Node2 node) {
        List list = sourceList(gridcell);
        if (list != null && list.contains(node))
            return true;
        list = targetList(gridcell);
        return list != null && list.contains(node);
    }

    private List targetList(GridCell gridcell) {
        return (List) gridcell.get(CellKeys.TARGET_LIST_KEY);
    }

    private List sourceList(GridCell gridcell) {
        return (List) gridcell.get(CellKeys.SOURCE_LIST_KEY);
    }

    // Accessors used by the wrapping data providers.
    static BoolMap getReversedEdges(EdgeLayoutPlanner edgelayoutplanner) {
        return edgelayoutplanner.reversedEdges;
    }

    static DataProvider getTargetPortConstraints(EdgeLayoutPlanner edgelayoutplanner) {
        return edgelayoutplanner.targetPortConstraints;
    }

    static DataProvider getSourcePortConstraints(EdgeLayoutPlanner edgelayoutplanner) {
        return edgelayoutplanner.sourcePortConstraints;
    }

    static DataProvider getGroupDescriptors(EdgeLayoutPlanner edgelayoutplanner) {
        return edgelayoutplanner.groupDescriptors;
    }

    static DataProvider getPortDescriptors(EdgeLayoutPlanner edgelayoutplanner) {
        return edgelayoutplanner.portDescriptors;
    }

    static DataProvider getTargetGroupIds(EdgeLayoutPlanner edgelayoutplanner) {
        return edgelayoutplanner.targetGroupIds;
    }

    static DataProvider getSourceGroupIds(EdgeLayoutPlanner edgelayoutplanner) {
        return edgelayoutplanner.sourceGroupIds;
    }
}
