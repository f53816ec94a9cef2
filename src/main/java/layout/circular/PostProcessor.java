/*
 * A RingNode subclass that, after the inherited placement, records the node and the point's
 * position in the map that OrganicCyclicLayouter.getSavedMapOf returns for its owner.
 */
package layout.circular;

import app.layout.hierarchy.Coordinate;
import app.layout.hierarchy.LayoutEdge;
import app.layout.hierarchy.LayoutNode;
import app.layout.hierarchy.LayoutPoint;
import app.layout.hierarchy.RingNode;

//records each placed node's position in the owner's saved map
class PostProcessor extends RingNode
{
    private final OrganicCyclicLayouter this$0;


    PostProcessor(OrganicCyclicLayouter f)
    {
        this$0 = f;
    }


    public Coordinate place(LayoutNode layoutNode, LayoutEdge layoutEdge, LayoutPoint point)
    {
        super.place(layoutNode, layoutEdge, point);
        OrganicCyclicLayouter.getSavedMapOf(this$0).record(layoutNode.getNode(), point.getPosition());
        // The given point is returned, not the result of the superclass call.
        return point;
    }


}
