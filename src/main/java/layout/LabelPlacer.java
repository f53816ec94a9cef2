/*
 * Runs an optional wrapped layouter and then places edge labels through a pluggable core labeling
 * algorithm. placeLabels works on a MappedGraph view of the layout graph and reads style specs for
 * each edge from the label provider. It computes starting geometry for each visible label, hands
 * all of these to the core layouter in one chain, and then writes the resulting bounds back into
 * the style specs. The label provider is mandatory; without it placement fails with an
 * IllegalStateException after the wrapped layout has already run.
 */
package layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.geom.OrientedBox;
import app.layout.labeling.CoreLayouter;
import app.layout.labeling.DefaultCoreLayouter;
import app.table.BitMixer;

public class LabelPlacer
extends LayoutBase {
    /**
     * Defaults to a DefaultCoreLayouter that the constructor switches to enabled and directed; an
     * instance passed to setCoreLayouter is used as given, with none of these settings applied.
     */
    private CoreLayouter coreLayouter = new DefaultCoreLayouter();
    private static final long photonPad = BitMixer.range(-4264251226566738134L, -5734616456882276253L, null).advance(277374167242428L);

    public LabelPlacer() {
        coreLayouter.setEnabled(true);
        coreLayouter.setDirected(true);
    }

    public void setCoreLayouter(CoreLayouter coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    public CoreLayouter getCoreLayouter() {
        return this.coreLayouter;
    }

    public boolean canLayout(LayoutGraph layoutGraph) {
        Layouter layouter = getLayout();
        // True whenever nothing is wrapped, even for a null graph.
        return layouter == null || layouter.canLayout(layoutGraph);
    }

    public void doLayout(LayoutGraph layoutGraph) {
        Layouter layouter = getLayout();
        try {
            if (layouter != null) {
                layouter.doLayout(layoutGraph);
            }
        }
        catch (IllegalStateException e) {
            throw e;
        }
        // Labels are placed only after the wrapped layout has finished, so their geometry uses
        // final paths and node boxes; an exception from the wrapped layouter ends the call before
        // any label is touched.
        this.placeLabels(layoutGraph);
    }

    private void placeLabels(LayoutGraph layoutGraph) {
        long l = photonPad ^ 0x70bacc3e98d9L;
        boolean stopped = LayoutGraph.stopped;
        // Edges are iterated on the mapped view; mapEdge turns each one back into the original
        // edge, which is the key under which the style specs are stored.
        MappedGraph labelGraph = new MappedGraph(layoutGraph);
        EdgeChain edgeChain = new EdgeChain();
        DataProvider dataProvider = layoutGraph.getDataProvider(EdgeKeys.LABEL_KEY);
        try {
            if (dataProvider == null) {
                throw new IllegalStateException("No LabelLayoutData registered with graph!");
            }
        }
        catch (IllegalStateException e) {
            throw e;
        }
        EdgeCursor edgeCursor = labelGraph.edgeCursor();
        block0 : while (true) {
            boolean flag = edgeCursor.valid();
            int empty;
            block1 : while (true) {
                if (flag) {
                    Edge edge = edgeCursor.current();
                    Edge edge2 = (Edge)labelGraph.mapEdge(edge);
                    Placeable[] placeableArray = labelGraph.placeablesOf(edge);
                    // The spec array is indexed in step with the placeables, so it must hold at
                    // least as many entries as the edge has placeables.
                    StyleSpec[] styleSpecArray = (StyleSpec[])dataProvider.get(edge2);
                    Painter painter = labelGraph.painterOf(edge);
                    Rect nodeBox = labelGraph.nodeBoxOf(edge.getSource());
                    Rect nodeBox2 = labelGraph.nodeBoxOf(edge.getTarget());
                    empty = 0;
                    if (stopped) break;
                    int n = 0;
                    while (n < placeableArray.length) {
                        StyleSpec styleSpec = styleSpecArray[n];
                        // Hidden labels are skipped entirely: they get no binding and no geometry
                        // and are not added to the chain, so the core layouter never sees them.
                        flag = styleSpec.getConfig().isHidden();
                        if (stopped) continue block1;
                        if (!flag) {
                            LabelItem labelItem = (LabelItem)placeableArray[n];
                            labelItem.setBinding(new StyleBinding(styleSpec, edge));
                            Object defaultLabelData = labelItem.getNode().getUserObject();
                            // Starting geometry comes from the label's node, using the style key,
                            // the edge path and both end node boxes, seeded with the node's
                            // current user object.
                            OrientedBox labelBounds = labelItem.getNode().place(styleSpec.getStyle().getKey(), painter, nodeBox, nodeBox2, defaultLabelData);
                            labelItem.setLabelData(defaultLabelData);
                            labelItem.setGeometry(labelBounds);
                            labelItem.setConfig(styleSpec.getConfig());
                            edgeChain.add(labelItem);
                        }
                        ++n;
                        if (stopped) break;
                    }
                    edgeCursor.next();
                    if (!stopped) continue block0;
                }
                // When no label is visible, the method returns without calling the core layouter
                // or writing any bounds.
                empty = edgeChain.isEmpty() ? 1 : 0;
                break;
            }
            if (empty != 0) return;
            // A fresh context is set on each run; the core layouter receives an empty first chain
            // and the collected labels as the second.
            this.coreLayouter.setContext(new LabelContext());
            this.coreLayouter.arrange(labelGraph, new EdgeChain(), edgeChain);
            // write the arranged label positions back to the label data
            EdgeCursor edgeCursor2 = labelGraph.edgeCursor();
            block2 : while (true) {
                boolean flag2 = edgeCursor2.valid();
                while (flag2) {
                    Edge edge = edgeCursor2.current();
                    Edge edge3 = (Edge)labelGraph.mapEdge(edge);
                    Placeable[] placeableArray = labelGraph.placeablesOf(edge);
                    StyleSpec[] styleSpecArray = (StyleSpec[])dataProvider.get(edge3);
                    int n = 0;
                    while (true) {
                        if (n < placeableArray.length) {
                            // Same index pairing and hidden check as in the first pass, so exactly
                            // the labels handed to the core layouter receive bounds.
                            StyleSpec styleSpec = styleSpecArray[n];
                            flag2 = styleSpec.getConfig().isHidden();
                            if (stopped) break;
                            if (!flag2) {
                                Placeable placeable = placeableArray[n];
                                // Unlike the first pass, this call passes the placeable's model
                                // rather than the user object, and it stores the result on the
                                // style spec.
                                styleSpec.setBounds(placeable.getNode().place(styleSpec.getStyle().getKey(), labelGraph.painterOf(edge), labelGraph.nodeBoxOf(edge.getSource()), labelGraph.nodeBoxOf(edge.getTarget()), placeable.getModel()));
                            }
                            ++n;
                            if (!stopped) continue;
                        }
                        edgeCursor2.next();
                        if (stopped) return;
                        continue block2;
                    }
                }
                return;
            }
        }
    }
}
