package genealogy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.EdgeSet;
import app.graph.Node2;
import app.util.Factories;
import layout.Anchor;
import layout.LayoutGraph;
import org.junit.jupiter.api.Test;

class FamilyTreeLayouter2Test {
    /** Two partners drawn wife left of husband, their FAMILY node and two children. */
    @Test
    void marksSimpleFamilyAndKeepsRecordedOrder() {
        LayoutGraph graph = new LayoutGraph();
        Node2 husband = graph.createNode();
        Node2 wife = graph.createNode();
        Node2 family = graph.createNode();
        Node2 child1 = graph.createNode();
        Node2 child2 = graph.createNode();
        graph.setLocation(wife, 0, 0);
        graph.setLocation(husband, 200, 0);
        Edge hf = graph.createEdge(husband, family);
        Edge wf = graph.createEdge(wife, family);
        Edge fc = graph.createEdge(family, child1);
        graph.createEdge(family, child2);
        EdgeSet types = Factories.createNodeMap();
        types.set(family, "FAMILY");
        types.set(husband, "MALE");
        types.set(wife, "FEMALE");
        graph.addDataProvider(FamilyTreeLayouter2.DP_KEY_FAMILY_TYPE, types);

        FamilyTreeLayouter2 layouter = new FamilyTreeLayouter2();
        assertTrue(layouter.canLayout(graph));
        layouter.doLayout(graph);

        // the simple family is marked: both partner edges get a strong north constraint at the target
        assertEquals(Anchor.create((byte) 1, true), FamilyTreeLayouter2.getSpouseEdgeLabels(layouter).get(hf));
        assertEquals(Anchor.create((byte) 1, true), FamilyTreeLayouter2.getSpouseEdgeLabels(layouter).get(wf));
        assertNull(FamilyTreeLayouter2.getSpouseEdgeLabels(layouter).get(fc));
        // the family group's children (the partners) keep the recorded order (the core alone puts the husband first)
        assertTrue(graph.getX(wife) < graph.getX(husband));
        // the family lies between the partners and above its children; the temporary group nodes are gone
        assertTrue(graph.getCenterX(family) > graph.getCenterX(wife) && graph.getCenterX(family) < graph.getCenterX(husband));
        assertTrue(graph.getY(family) > graph.getY(wife) && graph.getY(child1) > graph.getY(family));
        assertEquals(5, graph.nodeCount());
        // the husband's edge leaves his bottom side and enters the family's top side
        assertEquals(graph.getY(husband) + graph.getHeight(husband), graph.getEdgeStart(hf).y);
        assertEquals(graph.getCenterX(husband), graph.getEdgeStart(hf).x);
        assertEquals(graph.getY(family), graph.getEdgeEnd(hf).y);
        assertEquals(graph.getX(family) + graph.getWidth(family) * 3 / 4, graph.getEdgeEnd(hf).x);
    }

    /** A wide wife drawn left of a narrow husband: mirroring the partners must keep her left. */
    @Test
    void mirroredPartnersOfDifferentWidthKeepRecordedOrder() {
        LayoutGraph graph = new LayoutGraph();
        Node2 husband = graph.createNode();
        Node2 wife = graph.createNode();
        Node2 family = graph.createNode();
        graph.setLocation(husband, 400, 0);
        graph.setSize(wife, 200, 30);
        graph.createEdge(husband, family);
        graph.createEdge(wife, family);
        graph.createEdge(family, graph.createNode());
        graph.createEdge(family, graph.createNode());
        EdgeSet types = Factories.createNodeMap();
        types.set(family, "FAMILY");
        graph.addDataProvider(FamilyTreeLayouter2.DP_KEY_FAMILY_TYPE, types);

        new FamilyTreeLayouter2().doLayout(graph);

        assertTrue(graph.getX(wife) < graph.getX(husband));
    }

    /** The tree is laid out, a child marries and gets a child, and the tree is laid out again. */
    @Test
    void editedTreeCanBeLaidOutAgain() {
        LayoutGraph graph = new LayoutGraph();
        Node2 husband = graph.createNode();
        Node2 wife = graph.createNode();
        Node2 family = graph.createNode();
        Node2 child = graph.createNode();
        graph.setLocation(husband, 200, 0);
        graph.createEdge(husband, family);
        graph.createEdge(wife, family);
        graph.createEdge(family, child);
        graph.createEdge(family, graph.createNode());
        EdgeSet types = Factories.createNodeMap();
        types.set(family, "FAMILY");
        graph.addDataProvider(FamilyTreeLayouter2.DP_KEY_FAMILY_TYPE, types);
        FamilyTreeLayouter2 layouter = new FamilyTreeLayouter2();
        layouter.doLayout(graph);

        Node2 partner = graph.createNode();
        Node2 family2 = graph.createNode();
        Node2 grandchild = graph.createNode();
        graph.setLocation(partner, graph.getX(child) + 300, graph.getY(child));
        graph.createEdge(child, family2);
        graph.createEdge(partner, family2);
        graph.createEdge(family2, grandchild);
        types.set(family2, "FAMILY");
        layouter.doLayout(graph);

        assertTrue(graph.getY(grandchild) > graph.getY(family2) && graph.getY(family2) > graph.getY(child));
    }
}
