package layout;

import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.geom.Point;
import app.util.Factories;

/**
 * Layout stage that keeps the end points of edges with fixed port information
 * at the positions they had before the core layout ran.
 * 
 * @see PortKeys#SPC_KEY
 * @see PortKeys#TPC_KEY
 */
public class EndpointPlacer extends LayoutBase
{
  @Override
  public boolean canLayout(LayoutGraph graph) {
    return true;
  }

  @Override
  public void doLayout(LayoutGraph graph) {
    DataProvider sourcePortData = graph.getData(PortKeys.SPC_KEY);
    DataProvider targetPortData = graph.getData(PortKeys.TPC_KEY);
    // Only edges whose anchor is fixed are recorded. A missing data provider means no ends on that
    // side are kept.
    BoolMap sourcePorts = Factories.createMap();
    BoolMap targetPorts = Factories.createMap();

    Edge edge = null;
    Point spc = null;
    Point tpc = null;

    // Save current end points of edges with fixed ports
    for (EdgeCursor edges = graph.edges(); edges.valid(); edges.next()) {
      edge = edges.edge();

      if (sourcePortData != null) {
        Anchor anchor = (Anchor) sourcePortData.get(edge);
        if (anchor != null && anchor.isFixed())
          sourcePorts.put(edge, graph.sourcePoint(edge));
      }

      if (targetPortData != null) {
        Anchor anchor = (Anchor) targetPortData.get(edge);
        if (anchor != null && anchor.isFixed())
          targetPorts.put(edge, graph.targetPoint(edge));
      }
    }

    // Do layout
    doLayoutCore(graph);

    // Restore the saved end points
    for (EdgeCursor bc = graph.edges(); bc.valid(); bc.next()) {
      // The saved points are written back after the core layout and override the end points it
      // produced. Edges without a fixed anchor keep the core layout's result.
      edge = bc.edge();

      spc = (Point) sourcePorts.get(edge);
      if (spc != null)
        graph.setSourcePoint(edge, spc);

      tpc = (Point) targetPorts.get(edge);
      if (tpc != null)
        graph.setTargetPoint(edge, tpc);
    }
  }
}
