/*
 * Checks how a group node sizes, paints and toggles when it collapses and expands. The checks
 * cover the collapsed size and the size stored for it, the hierarchy factory that makes collapsed
 * folder nodes, and the renderer's state icon. They also cover bounds taken from child nodes grown
 * by insets and frame insets, a kept extra margin on auto bounds, the undoable editor returned for
 * a hit on the state icon, and the painted inner graph of a locked collapsed folder. The solid red
 * icon and the red-pixel counter let a paint be checked by counting pixels in a BufferedImage.
 */
package app.graphtree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Insets2;
import app.graph.Node2;
import app.table.GraphModel;
import app.table.HistoryModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

class GroupNodeTest {

    /** A solid red 16 by 16 icon. */
    static final Icon RED = new Icon() {
        // Fills exactly the 16 by 16 box at the given position, so a fully visible paint leaves 16
        // times 16 = 256 red pixels.
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.red);
            g.fillRect(x, y, 16, 16);
        }

        public int getIconWidth() { return 16; }

        public int getIconHeight() { return 16; }
    };

    /**
     * Scans every pixel and counts only exact matches with opaque red; blended edge pixels and the
     * transparent background of a new ARGB image never match.
     */
    static int redPixels(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                if (img.getRGB(x, y) == Color.red.getRGB()) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    void collapseKeepsStoredSizeAndRendererPaintsStateIcon() {
        GroupNode n = new GroupNode();
        // The open frame is 200 by 150, yet collapsing gives 100 by 80, so the open size has no
        // effect on the collapsed one here.
        n.setFrame(10, 20, 200, 150);
        n.setCollapsed(true);
        assertEquals(100, n.getWidth());
        assertEquals(80, n.getHeight());
        assertSame(GroupNode.closedGroupIcon, n.getStateLabel().getIcon());
        // the size given while collapsed is stored on expand and comes back on the next collapse
        n.setSize(50, 40);
        // Expanding stores the 50 by 40 set while collapsed, and the next collapse brings it back
        // rather than the first 100 by 80.
        n.setCollapsed(false);
        assertSame(GroupNode.openGroupIcon, n.getStateLabel().getIcon());
        n.setCollapsed(true);
        assertEquals(50, n.getWidth());
        assertEquals(40, n.getHeight());
        // The left edge stays at 10 through collapse, expand and collapse, so a size change keeps
        // the node's place.
        assertEquals(10, n.getX());
        // an auto-sized group collapses to no less than the 80 by 80 its insets of 40 a side need
        GroupNode small = new GroupNode();
        small.setAutoSize(true);
        // The label is hidden so that it adds no height; only the insets then set the floor.
        small.getNodeLabel().setVisible(false);
        small.setInsets(new Insets2(40, 40, 40, 40));
        // The open size of 10 by 20 is below 40 + 40 = 80 per axis, so the collapsed size is
        // raised to 80 by 80.
        small.setOpenWidth(10);
        small.setOpenHeight(20);
        small.setCollapsed(true);
        assertEquals(80, small.getWidth());
        assertEquals(80, small.getHeight());

        // the hierarchy factory: a node made for an inner graph starts as a collapsed group
        NodeStyler styler = new NodeStyler();
        GraphModel parent = new GraphModel();
        app.graph.Graph inner = styler.createGraph(parent);
        // The node for an inner graph and the node for a plain value are both GroupNodes; only the
        // first starts collapsed.
        GroupNode folder = (GroupNode) parent.getNodeBounds(styler.createNode(parent, inner));
        GroupNode leaf = (GroupNode) parent.getNodeBounds(styler.createNode(parent, "leaf"));
        assertTrue(folder.isCollapsed());
        assertFalse(leaf.isCollapsed());
        // each keeps its style's size: 100 by 60, collapsed to the stored 100 by 80
        assertEquals(new Rectangle2D.Double(0, 0, 100, 80), folder.getBounds());
        assertEquals(new Rectangle2D.Double(0, 0, 100, 60), leaf.getBounds());
        // With copy style on, the factory's node bounds become a GroupMultiStyle, but the
        // collapsed size is still 100 by 80.
        styler.setCopyStyle(true);
        app.table.NodeBounds both = parent.getNodeBounds(styler.createNode(parent, inner));
        assertTrue(both instanceof GroupMultiStyle);
        assertEquals(new Rectangle2D.Double(0, 0, 100, 80), both.getBounds());

        // the renderer paints the state icon of a collapsed group over the node
        GroupNodeRenderer r = new GroupNodeRenderer();
        // The icon is set through setExpandedIcon, yet the checks below find it painted only after
        // the group is collapsed.
        r.setExpandedIcon(RED);
        Layering group = new Layering();
        // A frame of 30,30 60 by 40 inside a 120 by 100 image leaves room for the whole 16 by 16
        // icon.
        group.setFrame(30, 30, 60, 40);
        BufferedImage open = new BufferedImage(120, 100, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = open.createGraphics();
        r.paint(group, g);
        g.dispose();
        assertEquals(0, redPixels(open));
        group.setCollapsed(true);
        BufferedImage closed = new BufferedImage(120, 100, BufferedImage.TYPE_INT_ARGB);
        g = closed.createGraphics();
        r.paint(group, g);
        g.dispose();
        // All 256 pixels of the icon are red, so it is painted whole and not clipped by the node.
        assertEquals(256, redPixels(closed));
    }

    @Test
    void groupBoundsFromChildren() {
        GraphModel g = new GraphModel();
        // The group gets Layering bounds; a and b stay plain nodes whose boxes are set directly.
        Node2 grp = g.createNode(new Layering());
        Node2 a = g.createNode();
        Node2 b = g.createNode();
        g.getNodeBounds(a).setFrame(0, 0, 30, 30);
        g.getNodeBounds(b).setFrame(100, 50, 30, 30);
        HierarchyManager hm = new HierarchyManager(g);
        hm.setParentNode(a, grp);
        hm.setParentNode(b, grp);

        NodeBoundsProvider p = new NodeBoundsProvider();
        Layering l = (Layering) g.getNodeBounds(grp);
        // children box (0,0)-(130,80) grown by the base insets of 15
        assertEquals(new Rectangle2D.Double(-15, -15, 160, 110), p.getBounds(l));
        // The cycle guard reports the same box as the provider.
        assertEquals(new Rectangle2D.Double(-15, -15, 160, 110), l.getCycleGuard().getBounds());

        // the group's frame follows its children
        p.updateLayout(l);
        assertEquals(new Rectangle2D.Double(-15, -15, 160, 110), l.getBounds());
        // collapsed: only the insets count, at the group's place
        l.setCollapsed(true);
        // Collapsed, the box is only the insets, 15 + 15 = 30 each way, starting at the group's
        // corner (-15,-15).
        assertEquals(new Rectangle2D.Double(-15, -15, 30, 30), p.getChildrenBounds(l));
        assertEquals(1, p.getMinimumNodeSize(l).getWidth());

        // a GroupNode frames its children the same way and returns to that frame when expanded
        Node2 grp2 = g.createNode(new GroupNode());
        hm.setParentNode(a, grp2);
        hm.setParentNode(b, grp2);
        GroupNode n = (GroupNode) g.getNodeBounds(grp2);
        n.getNodeLabel().setVisible(false);
        n.updateLayout();
        assertEquals(new Rectangle2D.Double(-15, -15, 160, 110), n.getBounds());
        n.setCollapsed(true);
        // Collapsing keeps the corner at (-15,-15) and switches to the collapsed 100 by 80.
        assertEquals(new Rectangle2D.Double(-15, -15, 100, 80), n.getBounds());
        n.setCollapsed(false);
        // Expanding restores the frame taken from the children, not a stored copy of the collapsed
        // size.
        assertEquals(new Rectangle2D.Double(-15, -15, 160, 110), n.getBounds());

        // frame insets top 1, left 2, bottom 3, right 4 around children (10,10 160x170) and insets 15
        Node2 grp3 = g.createNode(new GroupNode());
        Node2 c = g.createNode();
        g.getNodeBounds(a).setFrame(10, 10, 30, 30);
        g.getNodeBounds(b).setFrame(140, 50, 30, 30);
        g.getNodeBounds(c).setFrame(60, 150, 20, 30);
        for (Node2 child : new Node2[] {a, b, c}) {
            hm.setParentNode(child, grp3);
        }
        GroupNode m = (GroupNode) g.getNodeBounds(grp3);
        m.getNodeLabel().setVisible(false);
        m.setFrame(new Insets2(1, 2, 3, 4));
        // The children box is x 10 to 170 and y 10 to 180. Insets of 15 give (-5,-5) to (185,195).
        // Frame insets of left 2 and top 1 move the corner to (-7,-6), and the size becomes 190 +
        // 2 + 4 = 196 by 200 + 1 + 3 = 204.
        assertEquals(new Rectangle2D.Double(-7, -6, 196, 204), m.getBounds());
        assertEquals(new Insets2(1, 2, 3, 4).toString(), m.getFrame().toString());
        m.setInsets(new Insets2(10, 20, 30, 40));
        // getSize here reports the insets just set.
        assertEquals(new Insets2(10, 20, 30, 40).toString(), m.getSize().toString());
        // Left 20 plus frame 2 gives x = 10 - 22 = -12, and top 10 plus frame 1 gives y = -1. The
        // width is 160 + 20 + 40 + 2 + 4 = 226 and the height is 170 + 10 + 30 + 1 + 3 = 214.
        assertEquals(new Rectangle2D.Double(-12, -1, 226, 214), m.getBounds());
    }

    @Test
    void autoBoundsKeepExtraMarginAndStateIconToggles() {
        GraphModel g = new GraphModel();
        Node2 grp = g.createNode(new Layering());
        Node2 a = g.createNode();
        g.getNodeBounds(a).setFrame(0, 0, 30, 30);
        HierarchyManager hm = new HierarchyManager(g);
        hm.setParentNode(a, grp);
        Layering l = (Layering) g.getNodeBounds(grp);

        // the frame reaches 10 further left and 20 further down than children plus insets ask
        l.setFrame(-25, -15, 70, 80);
        NodeBoundsAdapter auto = (NodeBoundsAdapter) l.getCycleGuard();
        // The adapter is not valid after a direct frame change until apply(true) records the
        // margin.
        assertFalse(auto.isValid());
        auto.apply(true);
        assertTrue(auto.isValid());
        // The insets read top 0, left 10, bottom 20, right 0, the margin measured from the frame
        // above.
        assertEquals(new Insets2(0, 10, 20, 0).toString(), l.getBorderInsets().toString());
        assertEquals(new Rectangle2D.Double(-25, -15, 70, 80), l.getBounds());
        // the child moves: the group follows and keeps the margin
        g.getNodeBounds(a).setFrame(100, 100, 30, 30);
        // The dirty flag is set so that the provider recomputes the frame.
        l.setBoundsDirty(true);
        new NodeBoundsProvider().updateLayout(l);
        // The child now needs (85,85) 60 by 60. Adding the kept left 10 and bottom 20 gives
        // (75,85) 70 by 80.
        assertEquals(new Rectangle2D.Double(75, 85, 70, 80), l.getBounds());

        // a hit on the state icon gives the editor that flips the group
        GroupNodeRenderer r = new GroupNodeRenderer();
        app.geom.Bounds icon = r.getSecondaryLabel(l).getBox().getBounds();
        // The hit point is the centre of the state label's box; a point far outside it gives no
        // editor, as the next line checks.
        HistoryModel editor = r.place(l, null, icon.x + icon.width / 2, icon.y + icon.height / 2, null);
        assertNull(r.place(l, null, -1000, -1000, null));
        assertTrue(editor.supportsEdit(null));
        // Adding an edit flips the group to collapsed; undo flips it back and leaves a redo
        // available.
        editor.addEdit(null);
        assertTrue(l.isCollapsed());
        editor.undo();
        assertFalse(l.isCollapsed());
        assertTrue(editor.canRedo());
    }

    @Test
    void collapsedSizeLockedFolderPaintsItsInnerGraphCentredBelowTheTopLabel() {
        GraphModel g = new GraphModel();
        HierarchyManager hm = new HierarchyManager(g);
        Node2 folder = g.createNode(new GroupNode());
        GraphModel inner = new GraphModel();
        // The folder's inner graph holds one 30 by 30 node, which the collapsed folder paints
        // inside its own box.
        hm.setInnerGraph(folder, inner);
        inner.getNodeBounds(inner.createNode()).setFrame(0, 0, 30, 30);
        GroupNode n = (GroupNode) g.getNodeBounds(folder);
        // new Color(int) is opaque, so its getRGB can be compared directly with image pixels.
        Color mark = new Color(0x123456);
        n.setForeground(mark);
        n.setCollapsed(true);
        n.setSizeLocked(true);
        // The size is locked before the frame is set, so the collapsed folder keeps 80 by 100 at
        // (100,20).
        n.setFrame(100, 20, 80, 100);

        // insets of 15 leave 50 by 70 around (140, 70); the top label takes its height off the top
        double h = n.getNodeLabel().getHeight();
        // The frame's centre is (100 + 40, 20 + 50) = (140, 70). After the label takes h off the
        // top, the centre moves down by h/2, and the painted square's half-side is half the
        // smaller of 50 and 70 - h.
        double cx = 140, cy = 70 + h / 2, half = Math.min(50, 70 - h) / 2;
        BufferedImage img = new BufferedImage(220, 220, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gc = img.createGraphics();
        n.paint(gc);
        gc.dispose();
        // The lower-left and upper-right corners of the square, each 2 pixels inside, carry the
        // foreground colour.
        assertEquals(mark.getRGB(), img.getRGB((int) (cx - half + 2), (int) (cy + half - 2)));
        assertEquals(mark.getRGB(), img.getRGB((int) (cx + half - 2), (int) (cy - half + 2)));
        // Three pixels above the square the colour is absent, so the drawing stays inside the
        // computed square.
        assertFalse(mark.getRGB() == img.getRGB((int) cx, (int) (cy - half - 3)));
    }
}
