/*
 * Produces a node order for a LayoutGraph, group by group. On first use it lays out a MappedGraph
 * copy with HierarchicLayouter and maps each node to its copy's center. It passes those centers
 * and the distances map to Clustering.assign, then groups nodes by their int in distances, in
 * ascending key order. Each group is sorted with an Entry comparator, and the concatenation is
 * cached and returned for every later call whatever graph is passed.
 */
package layout.circular;

import app.algo.Clustering;
import app.algo.LayoutStrategy;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeList2;
import app.geom.Point;
import layout.MappedGraph;
import layout.LayoutGraph;
import layout.cage.HierarchicLayouter;
import app.util.Factories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

//orders the nodes group by group, sorting each group with Entry
class NodeOrderer implements LayoutStrategy
{

    private LayoutGraph graph;
    private byte depth;
    /**
     * This node map is created in the constructor and handed to Clustering.assign. Its int per
     * node keys the groups, and getDistances and distancesOf expose it.
     */
    private EdgeSet distances;
    /**
     * The list is built on the first sequence call and reused afterwards, so later changes to the
     * graph are not reflected.
     */
    private NodeList2 sequenceCache;
    private Map groups;
    private double spacing = 0.5;


    NodeOrderer(LayoutGraph g, byte depth)
    {
        super();
        this.depth = depth;
        distances = Factories.createNodeMap();
        graph = g;
    }


    NodeOrderer(LayoutGraph g, byte d, double spacing)
    {
        this(g, d);
        this.spacing = spacing;
    }


    public NodeCursor sequence(Graph g)
    {
        if (sequenceCache == null) {
            sequenceCache = buildSequence();
        }
        return sequenceCache.nodes();
    }


    EdgeSet getDistances()
    {
        return distances;
    }


    private NodeList2 buildSequence()
    {
        final int cl = CircularLayouterBase.guard;
        groups = buildGroups();
        NodeList2 result = new NodeList2();
        // Keys are Integer values in a TreeMap, so groups are appended in ascending order of their
        // value.
        Iterator it = groups.keySet().iterator();
        while (it.hasNext()) {
            ArrayList list = (ArrayList) groups.get(it.next());
            Collections.sort(list, new Entry(this));
            if (cl != 0)
                return result;
            result.addAll(list);
            if (cl != 0)
                break;
        }
        return result;
    }


    private Map buildGroups()
    {
        final int cl = CircularLayouterBase.guard;
        final EdgeSet areas = Factories.createNodeMap();
        final MappedGraph g = new MappedGraph(graph);
        final HierarchicLayouter core = new HierarchicLayouter();
        core.setCompact(true);
        core.setReduceCrossings(true);
        core.setSpacing(spacing);
        // The hierarchic layout runs on the MappedGraph, and only its copies' centers are read
        // back into areas, keyed by the nodes of graph.
        core.doLayout(g);

        final NodeCursor nc = graph.nodes();
        while (nc.ok()) {
            Node2 virt = g.getCopy(nc.node());
            areas.set(nc.node(), g.getCenter(virt));
            nc.next();
            if (cl != 0)
                break;
        }

        // A spacing of 0.2 or less selects 20; anything larger selects 100.
        final int counterResolution = spacing <= 0.2 ? 20 : 100;
        Clustering.assign(graph, distances, areas, depth, 10, counterResolution,
                new Point[10]);
        groups = new TreeMap();
        NodeCursor c = graph.nodes();
        while (c.ok()) {
            Node2 nod = c.node();
            Integer num = new Integer(distances.getInt(nod));
            if (cl != 0)
                return groups;
            // Each distinct value gets its own list the first time it appears. Nodes keep cursor
            // order in that list until buildSequence sorts them.
            if (groups.get(num) == null)
                groups.put(num, new ArrayList());
            ((ArrayList) groups.get(num)).add(nod);
            c.next();
            if (cl == 0)
                continue;
            if (cl != 0)
                break;
        }
        return groups;
    }


    static EdgeSet distancesOf(NodeOrderer orderer)
    {
        return orderer.distances;
    }


}
