/*
 * GraphFactory that gives each new node a style built from two prototype NodeBounds, and copies
 * the source graph's hooks, viewers, overlays, current viewer and settings into each graph it
 * creates. createStyle copies both prototypes into a GroupMultiStyle and makes the highlight copy
 * active when the source is a Graph, the default copy otherwise. It then returns either the
 * multi-style itself or its resolved style, depending on copyStyle. The constructor installs two
 * GroupNode prototypes that differ only in the collapsed flag.
 */
package app.graphtree;

import app.table.GraphFactory;
import app.table.GraphModel;
import app.table.GraphViewer;
import app.table.MultiStyle;
import app.table.NodeBounds;
import app.table.Overlay;

import java.awt.Color;
import java.util.Iterator;

public class NodeStyler extends GraphFactory {
    private NodeBounds defaultStyle;
    private NodeBounds highlightStyle;
    private boolean copyStyle;

    public NodeStyler() {
        initStyles();
    }

    public app.graph.Graph createGraph(Object source) {
        // The superclass builds the graph; the cast requires it to be a GraphModel.
        GraphModel result = (GraphModel) super.createGraph(source);
        copyStyles(result, source);
        return result;
    }

    /**
     * Hooks are copied from any Graph source; viewers, overlays, current viewer and settings only
     * when the source is a GraphModel.
     */
    protected void copyStyles(GraphModel result, Object source) {
        int i = HierarchyManager.flag;
        if (source instanceof app.graph.Graph) {
            Iterator it = ((app.graph.Graph) source).hooks();
            while (it.hasNext()) {
                result.addHook((app.graph.GraphListener) it.next());
                if (i != 0) {
                    return;
                }
            }
        }
        if (source instanceof GraphModel) {
            Iterator it;
            GraphModel gm = (GraphModel) source;
            it = gm.viewers();
            // This loop adds every viewer and then switches it to the overlays; the next loop adds
            // those and only then sets the current viewer, once all viewers are in result.
            while (true) {
                if (it.hasNext()) {
                    result.addViewer((GraphViewer) it.next());
                    if (i != 0) {
                        break;
                    }
                    continue;
                }
                it = gm.overlays();
                break;
            }
            while (true) {
                if (it.hasNext()) {
                    result.addOverlay((Overlay) it.next());
                    if (i != 0) {
                        break;
                    }
                    continue;
                }
                result.setCurrentViewer(gm.getCurrentViewer());
                break;
            }
            result.setGraphSettings(gm.getGraphSettings());
        }
    }

    public app.graph.Node2 createNode(app.graph.Graph graph, Object source) {
        NodeBounds nodeBounds = createStyle(source);
        return ((GraphModel) graph).createNode(nodeBounds);
    }

    public NodeBounds createStyle(Object source) {
        NodeBounds finished = null;

        MultiStyle builder = new GroupMultiStyle();
        // Builds from copies of the prototypes, not from the prototype objects themselves.
        NodeBounds defaultClean = this.getDefaultStyle().copy();
        builder.addStyle(defaultClean);
        NodeBounds highlightClean = this.getHighlightStyle().copy();
        builder.addStyle(highlightClean);
        // With the styles from initStyles, a Graph source gets the collapsed prototype and any
        // other source the expanded one.
        builder.setActiveStyle(source instanceof app.graph.Graph ? highlightClean : defaultClean);
        // With copyStyle set, the node keeps the multi-style holding both entries; otherwise it
        // keeps only what resolve() returns.
        if (copyStyle) {
            finished = builder;
        } else {
            finished = builder.resolve();
        }
        return finished;
    }

    /**
     * Called from the constructor; the setters can replace these prototypes later, and createStyle
     * copies whichever are current at call time.
     */
    void initStyles() {
        GroupNode nodeStyle = new GroupNode();
        nodeStyle.setSize(100, 60.0);
        nodeStyle.setFillColor(new Color(248, 236, 201));
        nodeStyle.setShapeType((byte) 6);
        nodeStyle.setCollapsed(false);
        this.setDefaultStyle(nodeStyle);

        GroupNode groupStyle = new GroupNode();
        groupStyle.setSize(100.0, 60.0);
        groupStyle.setFillColor(new Color(248, 236, 201));
        groupStyle.setShapeType((byte) 6);
        groupStyle.setCollapsed(true);
        this.setHighlightStyle(groupStyle);
    }

    public void setDefaultStyle(NodeBounds defaultStyle) {
        this.defaultStyle = defaultStyle;
    }

    public void setHighlightStyle(NodeBounds highlightStyle) {
        this.highlightStyle = highlightStyle;
    }

    public NodeBounds getDefaultStyle() {
        return defaultStyle;
    }

    public NodeBounds getHighlightStyle() {
        return highlightStyle;
    }

    public void setCopyStyle(boolean copyStyle) {
        this.copyStyle = copyStyle;
    }

    public boolean isCopyStyle() {
        return copyStyle;
    }
}
