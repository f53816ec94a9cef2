/*
 * Wraps a core layouter and, for graphs that pass isRoutable, runs it in stages. Nodes are split
 * into spatial groups by recursive median partitioning, and the group size is chosen to give the
 * fewest grid cells over nodes without cross-group edges. Temporary nodes standing for those cells
 * are added for one core run, then removed and the batches committed. The core layouter then runs
 * once per group with cross-group edges flagged through a data provider under the router's key.
 * Afterwards the router's prior type and provider are put back and the maps are disposed.
 */
package app.layout;

import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.BoolMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeIterator;
import app.graph.NodeList2;
import app.algo.CancelToken;
import app.geom.Point;
import app.table.BitMixer;
import app.util.Arrays2;
import app.util.Batch;
import app.util.NodeBatch;
import app.util.Factories;
import app.util.IntFactory;
import layout.Container;
import layout.Disposer;
import layout.LayoutBase;
import layout.LayoutGraph;
import layout.Layouter;
import layout.Rect;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A layout stage around the core layouter given to the constructor; every actual placement is
 * delegated to that layouter.
 */
public class OrthogonalLayouter extends LayoutBase {
  /**
   * Serves as the isRoutable threshold on node plus bend count, and a quarter of it, clamped to
   * 1..200, is the first leaf size tried in doLayout.
   */
  private int spacing = 1000;
  private static final boolean DEBUG = false;
  private final static long seed = 
    BitMixer.range(7106930316568169146L, 2909615153490653342L, null).advance(114842328110859L);

  public OrthogonalLayouter(Layouter coreLayouter) {
    setLayout(coreLayouter);
  }
  
  /**
   * Defers entirely to the core layouter, so this stage accepts exactly the graphs the core
   * accepts.
   */
  public boolean canLayout(LayoutGraph graph) {
    return getLayout().canLayout(graph);
  }
  
  public void setSpacing(int spacing) {
    this.spacing = spacing;
  }
  
  public int getSpacing() {
    return spacing;
  }
  
  public void doLayout(LayoutGraph graph) {
    final long seed = OrthogonalLayouter.seed ^ 0x4ea240991830L;
    
    //query core layouter for LayoutContext interface
    LayoutContext ctx = findEdgeRouter();
    // The router must be reachable through the Container chain; this check throws before the graph
    // is changed.
    if (ctx==null) {
      throw new IllegalStateException("No OrthogonalEdgeRouter in coreLayouter");
    }
    
    //if the router does not route all edges or the graph is small,
    //do a plain layout without holding back edges
    if (!isRoutable(graph,ctx)) {
      getLayout().doLayout(graph);
      return;
    }
    
    // Receives each node's group index from partitionNodes, and is overwritten on every
    // computeSpacing call.
    EdgeSet edgeGroups = graph.edgeSet();
    
    //***************Start Computation of Grid cells **************************
    int maxCellCount = Integer.MAX_VALUE;
    // Example: spacing 1000 gives 250, clamped to 200, so the loop tries 200, 400, 800 and 1600
    // and stops at 3200; spacing 2 gives 0, raised to 1.
    int spacing = Math.max(1, Math.min(getSpacing()/4, 200));
    int bestSpacing = spacing;
    int componentSpacing = spacing;
    CancelToken cancelToken = CancelToken.of(graph);
    for(int space = spacing; space <= Math.max(spacing, 2000); space *= 2) {
      cancelToken.poll();
      int maxComponentNodes = computeSpacing(graph,edgeGroups,space);
      // computeSpacing returns the number of groups, so this is nodes per group, e.g. 1000 nodes
      // in 8 groups gives 125.
      int cellCount = graph.nodeCount() / maxComponentNodes;
      Set cells = findGridCells(graph,edgeGroups);
      // The first pass with any cells is taken, and a later pass is kept only if it yields
      // strictly fewer cells.
      if (cells!=null && cells.size()<maxCellCount && cellCount<maxCellCount) {
        maxCellCount = cells.size();
        bestSpacing = space;
      }
    }
    // Repartitions with the winning size because the loop left edgeGroups holding the grouping
    // from its last pass.
    componentSpacing = computeSpacing(graph,edgeGroups,bestSpacing);
    Set cells = findGridCells(graph,edgeGroups);
    //***************End Computation of Grid cells **************************
    
    //***************Start Replacing nodes with rect shaped frames **************
    
    EdgeSet isPseudoEdge = graph.edgeSet();
    BoolMap preRoutedEdges = graph.boolMap();    
    EdgeList connectingEdges = new EdgeList();
    new NodeList2();
    // An edge whose ends lie in different groups is flagged pre-routed and kept for later; both of
    // its ends are marked in isPseudoEdge.
    for(EdgeCursor ec = graph.edgeCursor(); ec.valid(); ec.advance()) {
      Edge e = ec.edge();
      if ( edgeGroups.getInt(e.source())!= edgeGroups.getInt(e.target()) ) {
        preRoutedEdges.set(e,true);
        connectingEdges.add(e);
        isPseudoEdge.set(e.source(),true);
        isPseudoEdge.set(e.target(),true);
      }
    }
    
    // Edges inside one group and nodes with no cross-group edge go into batches that are committed
    // only after the cell nodes are gone.
    Batch nodeBatch = new Batch(graph);
    for(EdgeCursor ec = graph.edgeCursor(); ec.valid(); ec.advance()) {
      Edge e =ec.edge();
      if (!preRoutedEdges.getBool(e))
        nodeBatch.add(e);
    }
    
    Batch physNodeBatch = new Batch(graph);
    for ( NodeCursor nc = graph.nodeCursor(); nc.valid(); nc.advance()) {
      Node2 v = nc.node();
      if (!isPseudoEdge.getBool(v))
        physNodeBatch.add(v);
    }
    
    List gridCells = null;
    if (cells!=null) {
      // Each cell becomes a temporary node placed on the cell's bounds, so the core run treats the
      // cell as a block.
      gridCells = new ArrayList(cells.size());
      for(Iterator it = cells.iterator(); it.hasNext();) {
        Rectangle2D bounds = (Rectangle2D)it.next();
        Node2 v = graph.createNode();
        gridCells.add(v);
        graph.setSize(v,bounds.getWidth(),bounds.getHeight());
        graph.setLocation(v,bounds.getX(),bounds.getY());
      }
    }
    getLayout().doLayout(graph);   
    
    if (gridCells!=null) {
      for(Iterator it=gridCells.iterator(); it.hasNext();) {
        graph.removeNode((Node2)it.next());
      }
    }
    
    physNodeBatch.commit();
    nodeBatch.commit();
    //***************End Replacing nodes with rect shaped frames **************
    
    byte ctxType = ctx.getType();
    Object ctxKey = ctx.getKey();
    DataProvider oldProvider = graph.getDataProvider(ctxKey);
    
    // The router is switched to type 2 for the per-group runs and reads the pre-routed flags
    // through an int provider under its own key.
    ctx.setType((byte) 2);
    graph.setDataProvider(ctxKey,IntFactory.create(preRoutedEdges));
    //***************Start Placing nodes inside frames *************************
    NodeBatch batchRunner = new NodeBatch(graph,edgeGroups);
    batchRunner.init();
    NodeList2 blockedNodes = new NodeList2();
    EdgeList blockedEdges = new EdgeList();
    // componentSpacing is the group count, so i takes every group index from 0 up to one below the
    // count, each wrapped in begin and end.
    for (int i = 0; i < componentSpacing; ++i) {
      Integer graphContext = new Integer(i);
      batchRunner.begin(graphContext);
      // The edges are unhidden before the run and hidden again after it, so each group starts with
      // the same hidden state.
      collectBlockedNodes(blockedEdges,blockedNodes,connectingEdges,graph);
      getLayout().doLayout(graph);
      restoreNodes(blockedEdges,blockedNodes,graph);
      batchRunner.end(graphContext);
    }
    batchRunner.finish();
    
    //***************Restore original state **************************
    
    if (oldProvider!=null)
      graph.setDataProvider(ctxKey,oldProvider);
    else
      graph.removeDataProvider(ctxKey);
    // The provider is removed again if none existed before.
    ctx.setType(ctxType);
    
    graph.dispose(preRoutedEdges);
    graph.dispose(isPseudoEdge);
    graph.dispose(edgeGroups);
  }
  
  /**
   * Only layouters that are Containers are tested, and the first one that is also a LayoutContext
   * is returned; the walk ends with null at the first non-Container.
   */
  LayoutContext findEdgeRouter() {
    Layouter coreLayouter = getLayout();
    while (coreLayouter instanceof Container) {
      if (coreLayouter instanceof LayoutContext)
        return (LayoutContext)coreLayouter;
      coreLayouter = ((Container)coreLayouter).getLayouter();
    }
    return null;
  }
  
  /*
   * Hides again the edges and nodes that collectBlockedNodes unhid in the {@link layout.LayoutGraph}.
   * @param edges
   * @param nodes
   * @param graph
   * @see collectBlockedNodes
   */
  void restoreNodes(EdgeList edges, NodeList2 nodes, LayoutGraph graph) {
    // Popping empties both lists, so each can be reused for the next group.
    while (!edges.isEmpty()) {
      graph.hide(edges.pop());
    }
    while (!nodes.isEmpty()) {
      graph.hide(nodes.pop());    
    }
  }
  
  //collects the edges to optimize that have a bend inside the inflated
  //bounds of the graph, and the end nodes concerned
  void collectBlockedNodes(EdgeList removedEdges, NodeList2 removedNodes, EdgeList edgesToOptimize, LayoutGraph graph) {
    Rectangle2D bounds = new Rectangle2D.Double();
    removedEdges.clear();
    removedNodes.clear();
    
    //bounds of all nodes
    Rectangle2D obstacleRect = Disposer.computeBounds(graph,graph.nodeCursor());
    //inflate obstacle rect
    obstacleRect.setFrame(
      obstacleRect.getX()-10,obstacleRect.getY()-10,
      obstacleRect.getWidth()+20,obstacleRect.getHeight()+20);
    
    for(EdgeCursor pe = edgesToOptimize.cursor(); pe.valid(); pe.advance()) {
      Edge e = pe.edge();
      NodeIterator bends;
      // The cursor advances only while bends lie outside, so the loop ends at the first inside
      // bend or after the last bend.
      for(bends = graph.bends(e).cursor(); bends.hasNext();) {
        Point bend = (Point)bends.current();
        // The first bend inside the inflated bounds unhides the edge. The break keeps it from
        // being added twice.
        if (obstacleRect.contains(bend.x,bend.y)) {
          removedEdges.add(e);
          // Only ends whose owner() is null are unhidden and recorded for restoreNodes.
          if (e.source().owner() == null) {
            graph.unhide(e.source());
            removedNodes.add(e.source());
          }
          if (e.target().owner() == null) {
            graph.unhide(e.target());
            removedNodes.add(e.target());
          }
          graph.unhide(e);
          break;
        }
        bends.advance();
      }
      // Independent of bends, an end whose bounds touch the inflated rect is unhidden as well.
      Rect source = graph.boundsOf(e.source());
      bounds.setFrame(source.getX(),source.getY(),source.getWidth(),source.getHeight());
      if (e.source().owner() == null && obstacleRect.intersects(bounds)) {
        graph.unhide(e.source());
        removedNodes.add(e.source());
      }
      Rect target = graph.boundsOf(e.target());
      bounds.setFrame(target.getX(),target.getY(),target.getWidth(),target.getHeight());
      if (e.target().owner() == null && obstacleRect.intersects(bounds)) {
        graph.unhide(e.target());
        removedNodes.add(e.target());
      }
    }
  }
  
  /**
   * Returns the group count. Example: with 1000 nodes and space 200, each half of 499 and 501
   * splits twice more, giving 8 groups.
   */
  int computeSpacing(LayoutGraph graph, EdgeSet edgeGroups, int space) {
    
    Node2[] nodes = graph.getNodeArray();
    Comparator xComparator = new NodeComparator(graph,true);
    Comparator yComparator = new NodeComparator(graph,false);
    return 
      partitionNodes(edgeGroups,space,nodes,0,nodes.length,xComparator,yComparator,true,0);
  }
  
  /**
   * Assigns a group index to each node. 
   * The nodes are split at the median, alternately by x and y order, until a part
   * has at most {@code space} nodes. Returns the next unused group index.
   */
  int partitionNodes(EdgeSet edgeGroups, int space, Node2[] nodes, int first, int last, Comparator xComparator, Comparator yComparator,boolean byX, int group) {
    // A range of n nodes stops splitting once n-1 < space, i.e. n ≤ space; it then shares one
    // group index.
    int elementCount = last-first-1;
    if (elementCount<space) {
      for(int k = first; k < last; k++) {
        edgeGroups.setIndex(nodes[k],group);
      }
      group++;
      return group;
    }
    // Sorting only the current range keeps the two halves spatially separate along the current
    // axis.
    Arrays2.sort(nodes,first,last,byX?xComparator:yComparator);
    // For a range of two nodes elementCount/2 is 0; raising it to 1 keeps both halves non-empty,
    // so the recursion ends.
    int half = Math.max(1, elementCount/2);
    group = partitionNodes(edgeGroups,space,nodes,first,first+half,xComparator,yComparator,!byX,group);
    group = partitionNodes(edgeGroups,space,nodes,first+half,last,xComparator,yComparator,!byX,group);
    return group;
  }
  
  /**
   * Example: nodes 40x20 and 60x80 give (60+140)/4 = 50; an empty graph yields 0.
   */
  double averageNodeSize(LayoutGraph graph) {
    if (graph.isEmpty()) return 0;
    double size = 0;
    for(NodeCursor nc = graph.nodeCursor(); nc.valid(); nc.advance()) {
      size = size + graph.widthOf(nc.node()) + graph.heightOf(nc.node());
    }
    return size / (2*(double)graph.nodeCount());
  }
  
  Set findGridCells(LayoutGraph graph,DataProvider nodeBoundary) {
    double bestSpacing = 0.0d;
    int numCells = Integer.MAX_VALUE;
    // Marks nodes that end a cross-group edge; only unmarked nodes are covered by cells.
    EdgeSet elementSet = Factories.create(new boolean[graph.nodeCount()]);
    for(EdgeCursor ec = graph.edgeCursor(); ec.valid(); ec.advance()) {
      Edge e = ec.edge();
      if (nodeBoundary.getInt(e.source())!= nodeBoundary.getInt(e.target())) {
        elementSet.set(e.source(),true);
        elementSet.set(e.target(),true);
      }
    }
    double cellSize = averageNodeSize(graph);
    Set coarseCells = buildGridCells(graph,elementSet,cellSize);
    // Without cells at the average size, no grid is used and null is returned.
    if (coarseCells==null) return null;
    bestSpacing = cellSize;
    numCells = coarseCells.size();
    
    //search down
    double minSize = cellSize / 2.0d; //start at half the average size
    Set res;
    while(minSize>10) {
      res = buildGridCells(graph,elementSet,minSize);
      if (res!=null && res.size()<numCells) {
        numCells = res.size();
        bestSpacing = minSize;
      }
      minSize /= 2.0d;
    }
    
    //search up
    minSize = cellSize * 2.0d;
    while (minSize <1000) {
      res = buildGridCells(graph,elementSet,minSize);
      if (res!=null && res.size()<numCells) {
        numCells = res.size();
        bestSpacing = minSize;
      }
      minSize *= 2.0d;            
    }
  
    // Only counts were kept, so the cells are rebuilt at the best size.
    return buildGridCells(graph,elementSet,bestSpacing);
  }
  
  //covers the unmarked nodes with grid cells; a node touching a cell of a
  //marked node is taken with its whole bounds. Adjacent cells are merged.
  Set buildGridCells(LayoutGraph graph, DataProvider elementSet, double cellSize) {
    // nodeCells holds grid squares touched by marked nodes; cells collects the result for unmarked
    // nodes.
    Set nodeCells = new HashSet();
    Set cells = new HashSet();
    Rectangle2D.Double cell = new Rectangle2D.Double();
    for(NodeCursor nc = graph.nodeCursor();nc.valid();nc.advance()) {
      Node2 v = nc.node();
      if (elementSet.getBool(v)) {
        double x = graph.xOf(v);
        double y = graph.yOf(v);
        double w = graph.widthOf(v);
        double h = graph.heightOf(v);
        // Example: x 130, width 60 and cell size 50 give columns starting at 100 and 150, since
        // 200 is not below 190.
        double topX = (int)(x/cellSize)*cellSize;
        for(double k = topX; k < x+w; k+=cellSize) {
          double topY = (int)(y/cellSize)*cellSize;
          for(double l = topY; l < y+h; l+=cellSize) {
            cell.setFrame(k,l,cellSize,cellSize);
            // The scratch rectangle is reused, so a copy from getBounds2D is stored.
            if (!nodeCells.contains(cell))
              nodeCells.add(cell.getBounds2D());
          }
        }
      }
    }
    
    for(NodeCursor nc = graph.nodeCursor();nc.valid();nc.advance()) {
      Node2 v = nc.node();
      if (!elementSet.getBool(v)) {
        double x = graph.xOf(v);
        double y = graph.yOf(v);
        double w = graph.widthOf(v);
        double h = graph.heightOf(v);
        double topX = (int)(x/cellSize)*cellSize;
        scan:
        for(double k = topX; k < x+w; k+=cellSize) {
          double topY = (int)(y/cellSize)*cellSize;
          for(double l = topY; l < y+h; l+=cellSize) {
            cell.setFrame(k,l,cellSize,cellSize);
            // On meeting a square used by a marked node, the node's own bounds are added and its
            // scan stops; squares already added for it stay.
            if (nodeCells.contains(cell)) {
              cell.setFrame(x,y,w,h);
              cells.add(cell.getBounds2D());
              break scan;
            }
            if (!cells.contains(cell))
              cells.add(cell.getBounds2D());
          }
        }
      }
    }
    // No unmarked node yielded a cell, so null tells callers there is no grid.
    if (cells.isEmpty()) return null;
    Rectangle2D.Double[] orderedCells = 
      (Rectangle2D.Double[])cells.toArray(new Rectangle2D.Double[cells.size()]);
    Arrays2.sort(orderedCells, new ByMinX(this));
    // Merging chains: (0,0,50,50), (50,0,50,50) and (100,0,50,50) grow into (0,0,150,50).
    Rectangle2D.Double mergeable = orderedCells[0];
    for(int i = 1; i < orderedCells.length; i++) {
      Rectangle2D.Double next = orderedCells[i];
      // Only neighbours in min-x order merge: the left cell must end where the next begins, with the
      // same top and bottom edges.
      if (mergeable.getMaxX()==next.getMinX() && 
        (mergeable.getMinY()==next.getMinY() &&
          mergeable.getMaxY()==next.getMaxY())) {
        cells.remove(mergeable);
        cells.remove(next);
        mergeable = new Rectangle2D.Double(
          mergeable.x,mergeable.y,
          mergeable.width+next.width,mergeable.height);
        cells.add(mergeable);
      } else {
        mergeable = next;
      }
    }
    orderedCells = 
      (Rectangle2D.Double[])cells.toArray(new Rectangle2D.Double[cells.size()]);
    // The same merge runs vertically over the already widened cells, which need equal left and
    // right edges.
    Arrays2.sort(orderedCells,new ByMinY(this));
    mergeable = orderedCells[0];
    for(int i = 1; i < orderedCells.length; ++i) {
      Rectangle2D.Double next = orderedCells[i];
      if (mergeable.getMaxY()==next.getMinY() &&
        (mergeable.getMinX()==next.getMinX() && 
          mergeable.getMaxX()==next.getMaxX())) {
        cells.remove(mergeable);
        cells.remove(next);
        mergeable = new Rectangle2D.Double(
          mergeable.x,mergeable.y,mergeable.width,
          mergeable.height + next.height);
        cells.add(mergeable);
      } else {
        mergeable = next;
      }
    }
    return cells;
  }
  
  boolean isRoutable(LayoutGraph graph, LayoutContext ctx) {
    // Only type 0 passes, and the node plus bend count must reach getSpacing; with 1000, 600 nodes
    // and 300 bends fall back to a plain layout.
    if (ctx.getType()!=0) return false;
    if ((graph.nodeCount()+graph.bendCount())<getSpacing()) return false;
    return true;
  }
  
}
