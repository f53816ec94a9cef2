/*
 * Computes bounds, insets and size limits for node bounds objects, and does real work only for
 * Layering instances. updateLayout is the entry point: a dirty Layering that is collapsed or
 * childless is only grown to a minimum size, and any other dirty one is reset from getInsetBounds,
 * which wraps the node rectangle in border insets. Child geometry comes from HierarchyManager and
 * from the node's cycle guard. While enabled is true, label measurements feed the minimum size.
 */
package app.graphtree;

import app.table.BitMixer;
import app.table.EndpointProvider;
import app.table.GraphModel;
import app.table.InsetsProvider;
import app.table.LabelItem;
import app.table.NodeBounds;
import app.table.PropertyHolder;
import app.table.SizeConstraintProvider;
import app.table.e6;

import app.geom.Insets2;
import app.table.RealizerConfigurations;
import app.graph.Node2;
import app.graph.NodeCursor;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class NodeBoundsProvider implements GroupBoundsPolicy, InsetsProvider, SizeConstraintProvider {
    private static final long SEED = BitMixer.range(-2330461725693945878L, 2091375725838679771L, null).advance(12236293642419L);

    /**
     * When true, the label-based size from getMinimumSize sets a floor in updateLayout,
     * getInsetBounds and getMinimumNodeSize, and updateLabelBounds does its work; false by
     * default.
     */
    private boolean enabled;

    /**
     * Filled on first use by loadClass and reused afterwards as the type argument passed to
     * getByType.
     */
    static java.lang.Class cachedE6Class;

    public NodeBoundsProvider() {
        this(false);
    }

    public NodeBoundsProvider(boolean b) {
        this.enabled = b;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    /**
     * True when HierarchyManager.forGraph finds no manager for the node's graph, including bounds
     * with no node, or when the children cursor is already exhausted at its start.
     */
    private boolean hasNoChildren(NodeBounds bounds) {

        HierarchyManager manager = getHierarchyManager(bounds);
        if (manager == null) return true;

        boolean result = !manager.getChildren(bounds.getNode()).hasNext();
        return result;
    }

    // Update group bounds based on collapsed state
    public void updateLayout(NodeBounds bounds) {
        int flag = HierarchyManager.flag;

        // Only for group nodes
        if(!(bounds instanceof Layering)) return;

        Layering frame = (Layering) bounds;

        // Work happens once per dirtying: a clean frame returns at once, and the dirty mark is
        // cleared before any resizing.
        if (!frame.isBoundsDirty()) return;

        frame.setBoundsDirty(false);

        // Group node is collapsed or has no children
        if (frame.isCollapsed() || hasNoChildren(frame)) {
            // This branch only grows the frame and never shrinks it, so a 20x10 frame with a 30x5
            // minimum becomes 30x10. The endpoint provider's origin, when present, is the minimum.
            app.geom.NodeBounds minSizeFromNode = getNodeLabelSize(bounds);

            // Without an origin, the minimum falls back to the measured label size when enabled,
            // else to 1x1.
            if(minSizeFromNode == null) {
                if (getEnabled()) {
                    Dimension2D minimumSize = getMinimumSize(frame);

                    minSizeFromNode = new app.geom.NodeBounds(minimumSize.getWidth(), minimumSize.getHeight());

                    if( flag != 0) minSizeFromNode = new app.geom.NodeBounds(1.0d, 1.0d);
                }
                else minSizeFromNode = new app.geom.NodeBounds(1.0, 1.0);
            }

            double newWidth = frame.getWidth();
            double newHeight = frame.getHeight();
            boolean resized = false;

            if(newWidth < minSizeFromNode.getWidth()) {
                newWidth = minSizeFromNode.getWidth();
                resized = true;
            }

            if(newHeight < minSizeFromNode.getHeight()) {
                newHeight = minSizeFromNode.getHeight();
                resized = true;
            }

            // Nothing is set when both sides already meet the minimum.
            if (!resized) return;

            frame.setFrame(frame.getX(), frame.getY(), newWidth, newHeight);
            // With flag at zero, a collapsed or childless frame stops here and is not reset to
            // inset bounds.
            if (flag == 0) return;
        }

        Rectangle2D insets = getInsetBounds(bounds);
        bounds.setFrame(insets.getX(), insets.getY(), insets.getWidth(), insets.getHeight());

    }

    /**
     * Non-Layering bounds get a copy of their own rectangle. For a Layering, the node rectangle is
     * expanded by the border insets: a node rectangle at (10,20) sized 100x50, with left 5, top
     * 15, right 5 and bottom 5, gives (5,5) sized 110x70. When enabled, each side is also raised
     * to at least the measured minimum size.
     */
    protected Rectangle2D getInsetBounds(NodeBounds bounds) {
        Rectangle2D insetBounds =   new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
        if(bounds instanceof Layering) {
            Insets2 insets = ((Layering) bounds).getBorderInsets();

            Rectangle2D nodeRect = getNodeRectangle(bounds);
            double x = nodeRect.getX() - insets.left;
            double y = nodeRect.getY() - insets.top;
            double width;
            double height;
            if (getEnabled()) {
                Dimension2D minimumSize = getMinimumSize((Layering) bounds);
                width = Math.max(nodeRect.getWidth() + insets.left + insets.right, minimumSize.getWidth());
                height = Math.max(nodeRect.getHeight() + insets.top + insets.bottom, minimumSize.getHeight());
                if( HierarchyManager.flag != 0) {
                    width = nodeRect.getWidth() + insets.left + insets.right;
                    height = nodeRect.getHeight() + insets.top + insets.bottom;
                }
            } else {
                width = nodeRect.getWidth() + insets.left + insets.right;
                height = nodeRect.getHeight() + insets.top + insets.bottom;
            }
            nodeRect.setFrame(x, y, width, height);
            return nodeRect;
        }
        
        return insetBounds;
    }

    /**
     * Width is the label's text width plus the secondary label's width, and height is the larger
     * of the two heights; a 40x12 text with a 20x16 secondary label gives 60x16. With no labels
     * the result is 0x0.
     */
    protected Dimension2D getMinimumSize(NodeBounds bounds) {
        long key = SEED ^ 0x6718c42307e2L;
        int flag = HierarchyManager.flag;

        Dimension dim = new Dimension();
        double textWidth = 0.0, textHeight = 0.0;
        if(bounds.labelCount() > 0) {
            LabelItem item = bounds.getLabel();
            byte policy = item.getAutoSizePolicy();

            // Policy 4 with flag zero takes the current content size as it stands.
            if(policy == 4 && flag == 0) {
                textWidth = item.getContentWidth();
                textHeight = item.getContentHeight();
            }
            else
            {
                // Any other nonzero policy is measured under policy 0. Afterwards the policy,
                // content size, auto size and word wrapping that were read beforehand are set back
                // on the label.
                if(policy != 0) {
                    // Measure with the size policy switched off, then restore the label
                    boolean word = item.isWordWrapping();
                    boolean auto = item.isAutoSize();
                    double width = item.getContentWidth();
                    double height = item.getContentHeight();

                    item.setAutoSizePolicy((byte) 0);
                    item.recalculateSize();
                    textWidth = item.getContentWidth();
                    textHeight = item.getContentHeight();

                    item.setAutoSizePolicy(policy);
                    item.setContentSize(width, height);
                    item.setAutoSize(auto);
                    item.setWordWrapping(word);

                    if (flag != 0) {
                        textWidth = item.getContentWidth();
                        textHeight = item.getContentHeight();
                    }
                }
                else {
                    textWidth = item.getContentWidth();
                    textHeight = item.getContentHeight();
                }
            }

            double nodeW = 0.d, nodeH = 0.d;
            // The secondary label comes from the renderer registered under the Layering's
            // configuration name, and it counts only when that renderer is a GroupNodeRenderer.
            if(bounds instanceof Layering) {
                String className = ((Layering) bounds).getConfiguration();
                RealizerConfigurations configuration = PropertyHolder.getInstance();

                e6 nodeRealizerInstance = (e6) configuration.getByType(className, cachedE6Class == null ? (cachedE6Class = NodeBoundsProvider.loadClass("app.table.e6")) : cachedE6Class);
                if(nodeRealizerInstance instanceof GroupNodeRenderer) {
                    LabelItem nodelabel = ((GroupNodeRenderer) nodeRealizerInstance).getSecondaryLabel(bounds);
                    if (nodelabel != null) {
                        nodeW = nodelabel.getWidth();
                        nodeH = nodelabel.getHeight();
                    }
                }
            }

            dim.setSize(textWidth + nodeW, Math.max(textHeight, nodeH));
        }

        return dim;
    }

    /**
     * Takes the children bounds and grows them by the cycle guard insets on every side; a null
     * result passes through unchanged.
     */
    public Rectangle2D getBounds(NodeBounds bounds) {
        Rectangle2D result = getChildrenBounds(bounds);
        Insets2 insets = getNodeInsets(bounds);

        if(result != null)
            result.setFrame(result.getX() - insets.left,
                    result.getY() - insets.top,
                    result.getWidth() + insets.left + insets.right,
                    result.getHeight() + insets.top + insets.bottom);
        return result;
    }

    /**
     * Returns one of three things: the node's own rectangle for non-Layering bounds, an
     * inset-sized box for collapsed or childless ones, or the union of the children's bounds when
     * the manager reports a group with children.
     */
    public Rectangle2D getChildrenBounds(NodeBounds bounds) {
        int flag = HierarchyManager.flag;

        if (!(bounds instanceof Layering))
            return new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        Layering lr = (Layering) bounds;
        Insets2 insets = getNodeInsets(lr);

        // Width and height here are just the inset sums, so insets of 10 on every side give a
        // 20x20 box at the node's position.
        if (lr.isCollapsed() || hasNoChildren(lr))
            return new Rectangle2D.Double(bounds.getX(), bounds.getY(), insets.left + insets.right, insets.top + insets.bottom);

        // Starts at size -1, the same start that getNodeRectangle uses, and accumulateBounds
        // merges each child's bounds into it.
        Rectangle2D.Double result = new Rectangle2D.Double(-1, -1, -1, -1);
        HierarchyManager manager = getHierarchyManager(bounds);

        if (manager != null) {
            Node2 groupGraphNode = lr.getNode();
            GraphModel graph = (GraphModel) groupGraphNode.getGraph();

            if (manager.isGroup(groupGraphNode) && manager.getChildren(groupGraphNode).getDegree() > 0) {

                NodeCursor gnc = manager.getChildren(groupGraphNode);
                for (; gnc.hasNext(); gnc.moveNext()) {
                    Node2 curNode = gnc.currentNode();
                    accumulateBounds(graph, curNode, result);

                    if (flag != 0) break;
                }
                return result;
            }
        }

        // Fallback when there is no manager, or the node is not a group with children: the node
        // rectangle shrunk by its insets, so (0,0) sized 100x80 with 10 on each side gives (10,10)
        // sized 80x60.
        Insets2 cgI = getNodeInsets(lr);
        return new Rectangle2D.Double(bounds.getX() + cgI.left,
                bounds.getY() + cgI.top,
                bounds.getWidth() - cgI.left - cgI.right,
                bounds.getHeight() - cgI.top - cgI.bottom);
    }

    /**
     * Merges the child's bounds from the model into accum in place; subclasses can override how
     * each child contributes.
     */
    protected void accumulateBounds(GraphModel model, Node2 node, Rectangle2D accum) {
        model.getNodeBounds(node).unionInto(accum);
    }

    // Base insets plus the space taken by a visible label
    public Insets2 getFrame(NodeBounds bounds) {
        if(bounds instanceof Layering) {
            Layering groupLock = (Layering) bounds;
            double top = 0.0D, left = 0.0D, bottom = 0.0D, right = 0.0D;

            if (groupLock.labelCount() > 0) {
                LabelItem label = groupLock.getLabel();

                if (label.isVisible()) {
                    // Positions 101, 119 and 120 add the label height at the bottom, and 102, 117
                    // and 118 add it at the top, unless the policy is 2 or 3. Positions 115 and
                    // 116 add the label width on the left or right unless the policy is 1 or 3.
                    // For example, base insets of 5 and a visible label 14 high at position 102
                    // with policy 0 give a top of 19.
                    switch(label.getPosition()) {
                        case 101:
                        case 119:
                        case 120:
                            if(label.getAutoSizePolicy() != 2
                                    && label.getAutoSizePolicy() != 3) bottom = label.getHeight();
                            break;
                        case 102:
                        case 117:
                        case 118:
                            if(label.getAutoSizePolicy() != 2
                                    && label.getAutoSizePolicy() != 3) top = label.getHeight();
                            break;
                        case 115:
                            if(label.getAutoSizePolicy() != 1
                                    && label.getAutoSizePolicy() != 3) left = label.getWidth();
                            break;
                        case 116:
                            if(label.getAutoSizePolicy() != 1
                                    && label.getAutoSizePolicy() != 3) right = label.getWidth();
                            break;
                        default:
                            break;
                    }
                }
            }

            Insets2 insets = groupLock.getBaseInsets();
            return new Insets2(insets.top + top, insets.left + left, insets.bottom + bottom, insets.right + right);
        }

        return new Insets2(0d, 0d, 0d, 0d);
    }

    /** NodeLayout's name for getPadding. */
    public Insets2 getInsets(NodeBounds bounds) { return getPadding(bounds); }

    /**
     * Repeats the rule of getFrame line for line, so a change to one must also be made to the
     * other to keep their results equal.
     */
    public Insets2 getPadding(NodeBounds bounds) {
        if(bounds instanceof Layering) {
            Layering groupLock = (Layering) bounds;
            double top = 0.0D, left = 0.0D, bottom = 0.0D, right = 0.0D;

            if (groupLock.labelCount() > 0) {
                LabelItem label = groupLock.getLabel();

                if (label.isVisible()) {
                    switch(label.getPosition()) {
                        case 101:
                        case 119:
                        case 120:
                            if(label.getAutoSizePolicy() != 2
                                    && label.getAutoSizePolicy() != 3) bottom = label.getHeight();
                            break;
                        case 102:
                        case 117:
                        case 118:
                            if(label.getAutoSizePolicy() != 2
                                    && label.getAutoSizePolicy() != 3) top = label.getHeight();
                            break;
                        case 115:
                            if(label.getAutoSizePolicy() != 1
                                    && label.getAutoSizePolicy() != 3) left = label.getWidth();
                            break;
                        case 116:
                            if(label.getAutoSizePolicy() != 1
                                    && label.getAutoSizePolicy() != 3) right = label.getWidth();
                            break;
                        default:
                            break;
                    }
                }
            }

            Insets2 insets = groupLock.getBaseInsets();
            return new Insets2(insets.top + top, insets.left + left, insets.bottom + bottom, insets.right + right);
        }

        return new Insets2(0d, 0d, 0d, 0d);
    }

    /**
     * Returns null when the bounds have no node; otherwise returns whatever
     * HierarchyManager.forGraph gives for the node's graph.
     */
    protected HierarchyManager getHierarchyManager(NodeBounds bounds) {
        Node2 grapindexNode = bounds.getNode();
        if(grapindexNode == null) return null;
        return HierarchyManager.forGraph(grapindexNode.getGraph());
    }

    /**
     * Acts only while enabled. For a Layering, only its own label or the renderer's secondary
     * label gets through, and any other label returns with no change. Matching labels, and any
     * label on non-Layering bounds, lead to unionInto on a fresh rectangle.
     */
    public void updateLabelBounds(NodeBounds nodeRealizer, LabelItem item) {
        long key = SEED ^ 0x3385c882ba18L;

        if (getEnabled()) {
            boolean labelOk = false;

            if(nodeRealizer instanceof Layering) {
                String className = ((Layering) nodeRealizer).getConfiguration();

                RealizerConfigurations configuration = PropertyHolder.getInstance();
                e6 nodeRealizerInstance = (e6) configuration.getByType(className, cachedE6Class == null ? (cachedE6Class = NodeBoundsProvider.loadClass("app.table.e6")) : cachedE6Class);

                LabelItem nodeLab = null;
                if(nodeRealizerInstance instanceof GroupNodeRenderer) {
                    nodeLab = ((GroupNodeRenderer) nodeRealizerInstance).getSecondaryLabel(nodeRealizer);
                }

                // Only the node's own labels affect its bounds
                labelOk = nodeRealizer.getLabel() == item;
                if(nodeLab != null) {
                    if (nodeLab == item) labelOk = true;
                }
                if(!labelOk) return;

                nodeRealizer.unionInto(new Rectangle2D.Double());
                if( HierarchyManager.flag == 0) return;
            }
            nodeRealizer.unionInto(new Rectangle2D.Double());
        }

    }

    /**
     * While enabled, each axis takes the larger of the inset sum and the measured label size:
     * insets of left 10, right 5, top 10 and bottom 20 with a 60x16 label give 60x30. Otherwise a
     * collapsed Layering gets 1x1 and anything else gets the bare inset sums.
     */
    public app.geom.NodeBounds getMinimumNodeSize(NodeBounds bounds) {
        Insets2 insets = getNodeInsets(bounds);

        app.geom.NodeBounds size;
        double left = insets.left;
        double right = insets.right;
        double top = insets.top;
        double bottom = insets.bottom;

        if (getEnabled()) {
            Dimension2D minimumSize = getMinimumSize(bounds);

            size = new app.geom.NodeBounds(Math.max(left + right, minimumSize.getWidth()), Math.max(top + bottom, minimumSize.getHeight()));
            if( HierarchyManager.flag == 0) return size;
        }

        if (bounds instanceof Layering && ((Layering) bounds).isCollapsed()) {
            return new app.geom.NodeBounds(1.0, 1.0);
        }
        size = new app.geom.NodeBounds(left + right, top + bottom);

        return size;

    }

    /**
     * There is no practical upper limit: both sides are Integer.MAX_VALUE.
     */
    public app.geom.NodeBounds getMaximumNodeSize(NodeBounds bounds) {
        return new app.geom.NodeBounds(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Uses the cycle guard's bounds when there is a cycle guard; otherwise the bounds object fills
     * a fresh rectangle that starts at size -1.
     */
    private Rectangle2D getNodeRectangle(NodeBounds bounds) {
        BoundsHandler gnc = bounds.getCycleGuard();
        if(gnc == null) {
            Rectangle2D rect = new Rectangle2D.Double(0.0D, 0.0D, -1.0D, -1.0d);
            bounds.unionInto(rect);
            return rect;
        } else {
            return gnc.getBounds();
        }
    }

    /**
     * No cycle guard means zero insets.
     */
    private Insets2 getNodeInsets(NodeBounds realizer) {
        BoundsHandler gnc = realizer.getCycleGuard();
        if(gnc == null) return new Insets2(0d, 0d, 0d, 0d);
        return gnc.getInsets();
    }

    /**
     * Null when the bounds have no endpoint provider, which sends updateLayout to its fallback
     * sizes.
     */
    private app.geom.NodeBounds getNodeLabelSize(NodeBounds bounds) {
        EndpointProvider labelModelParameterFinder = bounds.getEndpointProvider();
        if(labelModelParameterFinder == null) return null;
        return labelModelParameterFinder.getOrigin();
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so a missing class
     * surfaces as an Error that carries the same message.
     */
    static java.lang.Class loadClass(java.lang.String className) {
        try {
            return java.lang.Class.forName(className);
        }  catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
