/*
 * Builds a circular layout in which only some nodes sit on the outer cycle and the rest are placed
 * inside it by iterative LayoutPipeline runs. layoutCircle and placeNodes are the two entry
 * points. Each picks the cycle nodes, either from a hierarchic plus circular pre-layout
 * (layoutInitial) or from a cost ranking and cluster analysis (assignNodeOrder, optimizeCluster).
 * Each then places those nodes through the base class and refines the interior with ring and
 * bounds stages in layoutRefined. The helpers share state: fixedNodes marks cycle nodes, result
 * holds them in cycle order, and allNodes keeps the input order. fixedNodes is created at the
 * start of each entry call and disposed at its end, so the private helpers only work between those
 * two points.
 */
package layout.circular;

import app.algo.FlowUtil;
import app.algo.GraphChecker;
import app.algo.GraphConverter;
import app.algo.LayoutStrategy;
import app.graph.DataConsumer;
import app.graph.DataProvider;
import app.graph.EdgeChain;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeSet;
import app.graph.Graph;
import app.graph.ListEntry;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.graph.NodeIterator;
import app.graph.NodeList2;
import app.geom.Bounds;
import app.geom.NodeBounds;
import app.geom.Point;
import app.geom.Intersections;
import layout.Disposer;
import layout.LayoutGraph;
import layout.cage.HierarchicLayouter;
import graphlib.layout.cage.JitterLayouter;
import graphlib.layout.cage.hierarchy.BoundsStage;
import graphlib.layout.cage.hierarchy.ConstraintSet;
import graphlib.layout.cage.hierarchy.HierarchyStage;
import app.layout.hierarchy.IterationStage;
import app.layout.hierarchy.LayoutPipeline;
import app.layout.hierarchy.RingNode;
import graphlib.layout.transform.Scaler;
import app.util.Arrays2;
import app.util.Batch;
import app.util.SeededRandom;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Cycle-plus-interior variant of the circular base layouter; its private state is exposed to
 * package helpers through the static accessors at the end.
 */
class OrganicCyclicLayouter extends CircularLayouterBase {
  /**
   * Nodes currently on the outer cycle, in cycle order; replaced wholesale by layoutInitial,
   * assignNodeOrder, markOuterNodes and optimizeCluster, and set to allNodes when the graph is
   * small.
   */
  private NodeList2 result
      = new NodeList2();
  /**
   * When true, layoutCircle starts from layoutInitial and placeNodes skips the cost ranking of
   * assignNodeOrder.
   */
  private boolean preserveOrder = false;
  /**
   * Nodes forced onto the cycle by assignNodeOrder and optimizeCluster; their count also raises
   * the small-graph limit in layoutCircle.
   */
  private NodeList2 seedNodes;
  /**
   * Ring constraint of the most recent pipeline: a PostProcessor in layoutSeeded, a plain RingNode
   * in layoutRefined.
   */
  private RingNode ring;
  /**
   * Node map that exists only while layoutSeeded runs its pipeline; it is created there and
   * disposed right after the run.
   */
  private EdgeSet
      savedMap;
  /**
   * Boolean per node: true means the node is on the cycle and is not moved by scaleFreeNodes or
   * clearFreeNodes.
   */
  private EdgeSet
      fixedNodes;
  /**
   * Input node order; assignNodeOrder uses each node's position in it as a cyclic index.
   */
  private NodeList2 allNodes;
  /**
   * Smallest allowed cycle radius; in randomized mode layoutRefined shrinks a larger layout down
   * to it.
   */
  private double minRadius;
  /**
   * Caps the ring-widening passes in layoutRefined and divides the largest node extent to give the
   * widening step.
   */
  private static final int MAX_PASSES = 5;
  /**
   * Graph node count taken at entry; reinsertNodes stops once result holds this many nodes.
   */
  private int nodeCount;

  public boolean isPreserveOrder() {
    {
      return preserveOrder;
    }
  }

  public void setPreserveOrder(final boolean preserveOrder) {
    this.preserveOrder = preserveOrder;
  }

  public NodeList2 getResult() {
    {
      return result;
    }
  }

  public void setSeedNodes(final NodeList2 seedNodes) {
    this.seedNodes = seedNodes;
  }

  /**
   * Throws ClassCastException when the pipeline's stage is not an IterationStage.
   */
  public void setIterations(final LayoutPipeline pipeline, final long value) {
    {
      ((IterationStage) pipeline.getStage()).setIterations(value);
    }
  }

  /**
   * Returns the outer radius. Small graphs go straight to the base class; otherwise the cycle is
   * chosen, the pipeline is built and refined, and the custom sequence hook runs. Example for max:
   * 100 nodes and no seeds gives 4*(10-1)+1 = 37.
   */
  double layoutCircle(final NodeCursor cursor,
                      final double nodeDistance) {
      {
      // A minimum circumference C needs radius C/(2π); nodeDistance is the floor.
      double radius = getMinCircumference() / (2.0d * Math.PI);
      minRadius = Math.max(radius, nodeDistance);
      if (seedNodes == null) {
        seedNodes = new NodeList2();
      }
      final Graph g = getGraph();
      final int max = Math.max(seedNodes.size(), (int) (4 * (Math.sqrt(g.nodeCount()) - 1) + 1));
      nodeCount = g.nodeCount();
      allNodes = new NodeList2(cursor);
      {
        // With the example above, 100 nodes exceed 36, so the full pipeline runs; a graph of 8 or
        // fewer nodes always puts every node on the circle, spaced by half-angle π/n.
        if (g.nodeCount() <= 8 || g.nodeCount() <= max - 1) {
          setAngle(Math.PI / g.nodeCount());
          result = allNodes;
          {
            return super.layoutCircle(allNodes.cursor(), nodeDistance);
          }
        }
      }
      // Created only after the small-graph return, so that path never needs to dispose it.
      fixedNodes = g.newNodeMap();
      final ConstraintSet cons = new ConstraintSet();
      final LayoutPipeline pipe = new LayoutPipeline(false);
      {
        pipe.setConstraints(cons);
      }
      pipe.setCompact(true);
      // Budget grows with the nodes not in result: 100 nodes and an empty result give
      // 1000*100^0.75 ≈ 31623 iterations, and tiny interiors are held at 500.
      final long k = Math.max((long) (1000 * Math.pow(g.nodeCount() - result.size(), 0.75)), 500L);
      final IterationStage stage = new IterationStage();
      {
        stage.setIterations(k);
      }
      stage.setTolerance(0.05d);
      stage.setThreshold(0.03d);
      pipe.add(stage);
      pipe.addHandler(new NodeSizeUpdater());
      double radius1;
      pipe.addHandler(new Spreader(this));
      // Both branches fill result and radius1; with controlFlag set, the preserveOrder branch
      // overwrites the initial result with the seeded one.
      if (preserveOrder) {
        radius1 = layoutInitial(pipe, cons);
        if (CircularLayouterBase.controlFlag != 0) {
          radius1 = layoutSeeded(pipe, nodeDistance, max, cons);
        }
      } else {
        {
          radius1 = layoutSeeded(pipe, nodeDistance, max, cons);
        }
      }
      // The same pipeline, with the stages and relaxer layoutSeeded left on it, is run again here;
      // its outer radius becomes the return value.
      final double mx = layoutRefined(pipe, radius1, cons, getMinDistance());
      // Runs before fixedNodes is disposed but reads only result.
      applyCustomSequence();
      g.disposeNodeMap(fixedNodes);
      return mx;
    }
  }

  /**
   * Multiplies the coordinates of non-cycle nodes by e about the origin, so e = 1.5 moves (10,4)
   * to (15,6); cycle nodes keep their places.
   */
  private void scaleFreeNodes(final double e) {
    final LayoutGraph g = getGraph();
    for (NodeCursor c = g.nodes(); c.valid(); c.next()) {
      final Node2 n = c.current();
      {
        if (!fixedNodes.getBool(n)) {
          g.setCenter(n, e * g.getX(n), e * g.getY(n));
        }
      }
    }
  }

  /**
   * Returns the circle radius and leaves result holding the CircularLayouter's node order; the
   * graph is centered on the origin first so later distance checks are taken from the origin.
   */
  private double layoutInitial(final LayoutPipeline pipeline,
                               final ConstraintSet cons) {
      {
      final LayoutGraph g = getGraph();
      if (!isIncremental()) {
        result = new NodeList2();
        EdgeList multi = new EdgeList();
        if (!GraphChecker.isSimple(g)) {
          // Edges in this list are taken out of g after the hierarchic layout below.
          multi = GraphConverter.collectEdges(g);
        }
        final HierarchicLayouter cage = new HierarchicLayouter();
        cage.setLayerDistance(0.3d);
        cage.setEdgeRouting(true);
        cage.setCompact(true);
        cage.setNodeSpacing(0.5d);
        {
          cage.setMinDistance(getMinDistance());
        }
        cage.setEdgeSpacing(getMinDistance());
        cage.prepare();
        cage.doLayout(g);
        if (multi.size() > 0) {
          for (EdgeCursor e1 = multi.edgeCursor(); e1.valid(); e1.next()) {
            g.removeEdge(e1.current());
          }
        }
        if (!isRandomized()) {
          // Scales so the farthest node lands on the target radius: farthest 200 and target 100
          // give factor 0.5.
          final double mx = maxNodeDistance();
          final Scaler scaler = new Scaler();
          scaler.setScale(getTargetRadius() / mx);
          {
            scaler.apply(g);
          }
        }
      }
      final CircularLayouter strategy = new CircularLayouter();
      {
        strategy.setMarkedNodes(fixedNodes);
      }
      strategy.setUseAutoRadius(isRandomized());
      // The bounds are read before the translation, so their width and height also serve the
      // incremental radius offset below.
      final Rectangle2D rect = Disposer.boundsOf(g, g.nodes());
      final Point center = new Point(rect.getCenterX(), rect.getCenterY());
      final double cx = center.getX();
      final double cy = center.getY();
      // move the layout so that its bounding box is centered at the origin
      for (NodeCursor c = g.nodes(); c.valid(); c.next()) {
        g.translate(c.current(), -cx, -cy);
      }
      if (!isIncremental()) {
        strategy.setRadiusOffset(getNodeDistance());
        strategy.setReverse(false);
      } else {
        final double h = rect.getHeight() / 2;
        final double w = rect.getWidth() / 2;
        // Half the bounding-box diagonal: a 60 by 80 box gives sqrt(40²+30²) = 50.
        strategy.setRadiusOffset(Math.sqrt(h * h + w * w));
        strategy.setReverse(false);
      }
      if (!isRandomized()) {
        strategy.setFixedRadius(getTargetRadius());
      }
      strategy.doLayout(g);
      result = strategy.getOrderedNodes();
      return strategy.getRadius();
    }
  }

  /**
   * Picks the cycle, places it, and runs the pipeline with a ring stage so free nodes settle
   * inside. It then re-marks outer nodes, reinserts eligible free nodes and places the final
   * cycle. width is the maxPassCount handed to assignNodeOrder.
   */
  private double layoutSeeded(final LayoutPipeline pipeline,
                              final double nodeDistance,
                              final int width,
                              final ConstraintSet cons) {
      {
      final LayoutGraph g = getGraph();
      savedMap = g.newNodeMap();
      final LayoutStrategy strategy = getStrategy();
      double radius;
      if (isIncremental() && strategy instanceof AngleSequencer) {
        optimizeCluster();
        final Node2 pnode = result.first();
        final double cx = ((AngleSequencer) strategy).getCenter().getX();
        final double cy = ((AngleSequencer) strategy).getCenter().getY();
        // The start angle points from the sequencer's center to the first cycle node, so the
        // circle keeps that node's current direction.
        double a = Math.atan2(g.getY(pnode) - cy, g.getX(pnode) - cx);
        setAngle(a);
        radius = super.layoutCircle(result.cursor(), nodeDistance);
        if (CircularLayouterBase.controlFlag != 0) {
          assignNodeOrder(width, g.nodeCount());
          setAngle(Math.PI / result.cursor().size());
          radius = super.layoutCircle(result.cursor(), nodeDistance);
        }
      } else {
        assignNodeOrder(width, g.nodeCount());
        {
          setAngle(Math.PI / result.cursor().size());
          radius = super.layoutCircle(result.cursor(), nodeDistance);
        }
      }
      // Free nodes restart at the origin, inside the ring built below.
      clearFreeNodes();
      ring = new PostProcessor(this);
      {
        ring.setInnerRadius(radius);
      }
      // Radius 100 gives a ring from 100 with thickness 20; the relaxer below gets 100 and 20.
      ring.setThickness(0.2d * radius);
      final HierarchyStage hstage = new HierarchyStage(ring, HierarchyStage.SCALE, 0d, 1d);
      hstage.setWeight(1d);
      hstage.setMode(HierarchyStage.ROTATE);
      pipeline.addStage(hstage);
      final Relaxer relaxer = new Relaxer(this);
      {
        pipeline.addPost(relaxer);
      }
      relaxer.setMinRadius(radius);
      relaxer.setMaxRadius(0.2d * radius);
      pipeline.setSpacing(getMinDistance());
      pipeline.setMargin(getMinDistance());
      cons.setPadding(2.0d);
      pipeline.run(g);
      // The relaxer and ring stage stay on the pipeline after this run, so the later layoutRefined
      // run uses them too.
      pipeline.setRelaxer(relaxer);
      pipeline.add(hstage);
      g.disposeNodeMap(savedMap);
      final double maxdist = maxNodeDistance();
      // Nodes within max(nodeDistance/2, minDistance) of the farthest node join the cycle.
      double threshold = Math.max(getNodeDistance() / 2, getMinDistance());
      markOuterNodes(maxdist, threshold);
      reinsertNodes();
      final Node2 pnode = result.first();
      // The layout is centered on the origin here, so the angle is measured from it.
      setAngle(Math.atan2(g.getY(pnode), g.getX(pnode)));
      return super.layoutCircle(result.cursor(), maxdist);
    }
  }

  /**
   * Second pipeline pass that packs free nodes inside a ring just under the cycle. It then places
   * the cycle and, in randomized mode, widens the layout while node regions still crowd. Returns
   * the final outer radius.
   */
  private double layoutRefined(final LayoutPipeline pipeline,
                               double radius,
                               final ConstraintSet cons,
                               final double spacing) {
      {
      if (isRandomized() && isIncremental()) {
        radius = Math.max(radius, getMinCircumference() / (2.0d * Math.PI));
      }
      final LayoutGraph g = getGraph();
      if (isRandomized()) {
        // Radius 200 with minRadius 50 scales the whole graph by 0.25.
        if (radius > minRadius) {
          final double c = minRadius / radius;
          final Scaler scaler = new Scaler();
          scaler.setScale(c);
          {
            scaler.setClamp(false);
          }
          scaler.apply(g);
          radius = minRadius;
        }
      }
      cons.setGap(3.0d);
      pipeline.setMargin(spacing);
      pipeline.setSpacing(spacing);
      final HierarchyStage hstage = new HierarchyStage(new BoundsStage(), HierarchyStage.OFFSET, 0d, Math.max(spacing, getNodeDistance()));
      ((BoundsStage) hstage.getContent()).setMargin(spacing);
      hstage.setWeight(0.25d);
      hstage.setMode(HierarchyStage.MIRROR);
      pipeline.addStage(hstage);
      ring = new RingNode();
      // Radius 100, spacing 20 and node distance 30 give d = 15, so the ring runs from 85 with
      // thickness 15.
      double d = Math.max(spacing / 2, getNodeDistance() / 2);
      {
        ring.setInnerRadius(radius - d);
      }
      ring.setThickness(d);
      final HierarchyStage rs = new HierarchyStage(ring, HierarchyStage.SCALE, 0d, 1d);
      {
        pipeline.addStage(rs);
      }
      rs.setWeight(1.0d);
      long iter;
      if (isRandomized() && !preserveOrder) {
        iter = pipeline.getDefaults().getBudget();
        if (CircularLayouterBase.controlFlag != 0) {
          iter = (long) (1000 * Math.pow(g.nodeCount() - result.size(), 0.75));
        }
      } else {
        // 20 nodes with 4 on the cycle give 1000*16^0.75 = 8000; the call below never lets the
        // count drop below 200.
        iter = (long) (1000 * Math.pow(g.nodeCount() - result.size(), 0.75));
      }
      setIterations(pipeline, Math.max(200L, iter));
      pipeline.run(g);
      if (isRandomized()) {
        // The fixed seed makes the jitter the same for the same graph on each run.
        final SeededRandom random = new SeededRandom(42L);
        final JitterLayouter jitter = new JitterLayouter(random, spacing);
        {
          jitter.doLayout(g);
        }
      }
      final double inner = radius;
      double outer = maxNodeDistance();
      markOuterNodes(outer, getNodeDistance() / 2f);
      {
        final Node2 pnode = result.first();
        double a = Math.atan2(g.getY(pnode), g.getX(pnode));
        if (isRandomized()) {
          setAngle(a);
          outer = super.layoutCircle(result.cursor(), outer);
          if (CircularLayouterBase.controlFlag != 0) {
            setAngle(a);
            super.placeNodes(result.cursor(), 0.0d);
          }
        } else {
          setAngle(a);
          {
            super.placeNodes(result.cursor(), 0.0d);
          }
        }
        // Largest width or height among cycle nodes, kept clear of the outer edge before free
        // nodes are stretched outward.
        double r = 0.0f;
        {
          for (NodeCursor c = result.cursor(); c.valid(); c.next()) {
            final NodeBounds nb = g.getBounds(c.current());
            r = Math.max(r, nb.getHeight());
            r = Math.max(r, nb.getWidth());
          }
          // Outer 130, r 10 and inner 100 give 1.2, so free nodes spread 20% outward; a ratio of 1
          // or less leaves them alone.
          final double max = (outer - r) / inner;
          if (max > 1) {
            scaleFreeNodes(max);
          }
        }
        if (isRandomized()) {
          // widen the ring step by step while overlapping regions remain
          final EdgeChain regions = buildRegions(g.nodes(), spacing);
          filterRegions(regions, spacing);
          // This local shadows the ring field, which keeps its RingNode.
          double ring = outer;
          // With r = 10 the step is max(2, 5) = 5, so from ring 200 the first factor is 205/200 =
          // 1.025.
          final double ringStep = Math.max(r / MAX_PASSES, 5);
          for (int count = 0; ; count++) {
            // Stops when every candidate has been filtered out or after five passes; outer then
            // holds the last ring radius.
            if (regions.isEmpty() || count >= MAX_PASSES) {
              break;
            }
            double newRadius = ring + ringStep;
            double scaleFactor = newRadius / ring;
            ring = newRadius;
            outer = ring;
            scalePositions(scaleFactor);
            filterRegions(regions, spacing);
          }
        }
      }
      return outer;
    }
  }

  /**
   * Unlike scaleFreeNodes, this moves cycle nodes too, scaling everything about the origin.
   */
  private void scalePositions(final double scale) {
    final LayoutGraph g = getGraph();
    for (NodeCursor nodes = g.nodes(); nodes.valid(); nodes.next()) {
      Node2 n = nodes.current();
      g.setCenter(n, scale * g.getX(n), scale * g.getY(n));
    }
  }

  /**
   * Grows each side by amount: (0,0,10,10) with 2 becomes (-2,-2,14,14).
   */
  private static Bounds inflateRect(final Bounds rect, final double amount) {
    return new Bounds(rect.getX() - amount,
        rect.getY() - amount, rect.getWidth() + 2.0d * amount,
        rect.getHeight() + 2.0d * amount);
  }

  /**
   * Drops each candidate whose isWithin(spacing) is false.
   */
  private void filterRegions(final EdgeChain regions, final double spacing) {
    for (NodeIterator iterator = regions.listCursor(); iterator.valid(); iterator.next()) {
      Candidate next = (Candidate) iterator.current();
      if (!next.isWithin(spacing)) {
        regions.removeAt(iterator);
      }
    }
  }

  /**
   * Consumes the given cursor, leaving it at its end; each node's bounds grow by half the spacing,
   * and the ChainSorter's sorted list is returned.
   */
  private EdgeChain buildRegions(final NodeCursor nodes,
                                 final double spacing) {
    final EdgeChain regions = new EdgeChain();
    double offset = spacing * 0.5d;
    for (; nodes.valid(); nodes.next()) {
      Node2 n = nodes.current();
      regions.add(new Chain(n, inflateRect(getGraph().getBounds(n), offset)));
    }
    final ChainSorter sorter = new ChainSorter(this);
    Intersections.sort(regions, sorter);
    return sorter.getSorted();
  }

  /**
   * Returns at once when every node is already on the cycle.
   */
  private void reinsertNodes() {
      {
      if (result.size() >= nodeCount) {
        return;
      }
      final NodeList2 freeNodes = new NodeList2();
      for (NodeCursor nodes = getGraph().nodes(); nodes.valid(); nodes.next()) {
        Node2 current = nodes.current();
        if (!fixedNodes.getBool(current)) {
          freeNodes.add(current);
        }
      }
      boolean changeMade;
      // a free node goes between its two fixed neighbours when these are adjacent in the result
      do {
        changeMade = false;
        for (NodeCursor freeNode = freeNodes.cursor(); freeNode.valid(); freeNode.next()) {
          Node2 n = freeNode.current();
          final NodeList2 fixedNeighbors = new NodeList2();
          for (NodeCursor neighbors = n.neighbors(); neighbors.valid(); neighbors.next()) {
            final Node2 adjacent = neighbors.current();
            if (fixedNodes.getBool(adjacent)) {
              fixedNeighbors.add(adjacent);
            }
          }
          // Only nodes with exactly two fixed neighbours qualify; the placement needs getOpposite
          // of one neighbour's entry to be the other's entry.
          if (fixedNeighbors.size() == 2) {
            final Node2 first = fixedNeighbors.first();
            final Node2 last = fixedNeighbors.last();
            final ListEntry firstEntry = result.getEntry(first);
            final ListEntry afterLast = result.getEntry(last);
            if (result.getOpposite(firstEntry) == afterLast) {
              result.moveTo(n, firstEntry);
              fixedNodes.set(n, true);
              freeNodes.remove(n);
              changeMade = true;
            } else if (result.getOpposite(afterLast) == firstEntry) {
              result.moveTo(n, afterLast);
              fixedNodes.set(n, true);
              freeNodes.remove(n);
              changeMade = true;
            }
          }
          if (result.size() >= nodeCount) {
            return;
          }
        }
      } while (changeMade);
    }
  }

  /**
   * Other entry point: the same pipeline set-up as layoutCircle, with the cost ranking capped at 8
   * passes and the refine spacing set to targetRadius/√n, e.g. 100/√25 = 20.
   */
  void placeNodes(final NodeCursor nc, final double nodeDistance) {
      {
      final LayoutGraph g = getGraph();
      fixedNodes = g.newNodeMap();
      allNodes = new NodeList2(nc);
      final LayoutPipeline pipeline = new LayoutPipeline(false);
      final ConstraintSet cons = new ConstraintSet();
      pipeline.setConstraints(cons);
      pipeline.setCompact(true);
      pipeline.addHandler(new NodeSizeUpdater());
      pipeline.addHandler(new Spreader(this));
      nodeCount = g.nodeCount();
      if (!preserveOrder) {
        assignNodeOrder(8, nodeCount);
        // Cycle covers every node, so the plain base placement is used; fixedNodes is disposed
        // before this early return.
        if (g.nodeCount() <= 8 || g.nodeCount() <= result.size()) {
          setAngle(Math.PI / g.nodeCount());
          super.placeNodes(allNodes.cursor(), 0.0d);
          result = allNodes;
          g.disposeNodeMap(fixedNodes);
          return;
        } else {
          setAngle(Math.PI / result.size());
          super.placeNodes(result.cursor(), 0.0d);
          clearFreeNodes();
          double finalRadius = getTargetRadius();
          layoutRefined(pipeline, finalRadius, cons, finalRadius / Math.sqrt(g.nodeCount()));
          if (CircularLayouterBase.controlFlag != 0) {
            layoutInitial(pipeline, cons);
            layoutRefined(pipeline, finalRadius, cons, finalRadius / Math.sqrt(g.nodeCount()));
          }
        }
      } else {
        layoutInitial(pipeline, cons);
        double finalRadius = getTargetRadius();
        layoutRefined(pipeline, finalRadius, cons, finalRadius / Math.sqrt(g.nodeCount()));
      }
      g.disposeNodeMap(fixedNodes);
      applyCustomSequence();
    }
  }

  /**
   * Does nothing unless the graph has a provider under PERIPHERAL_KEY that also implements
   * DataConsumer; that consumer gets the graph and the final cycle order.
   */
  private void applyCustomSequence() {
    final LayoutGraph g = getGraph();
    final DataProvider prov = g.getDataProvider(
        PERIPHERAL_KEY);
    if (prov != null) {
      if (prov instanceof DataConsumer) {
        ((DataConsumer) prov).apply(g, result);
      }
    }
  }

  /**
   * Data provider key read by applyCustomSequence.
   */
  private static final Object PERIPHERAL_KEY = "y.layout.circular.OrganicCyclicLayouter.PERIPHERAL_SEQUENCE_DPKEY";

  /**
   * Moves each non-cycle node to the origin; cycle nodes keep their places.
   */
  void clearFreeNodes() {
      {
      final LayoutGraph g = getGraph();
      for (NodeCursor nc = g.nodes(); nc.valid(); nc.next()) {
        final Node2 n = nc.current();
        if (!fixedNodes.getBool(n)) {
          g.setCenter(n, 0.0d, 0.0d);
        }
      }
    }
  }

  /**
   * Used in incremental mode. Measures each node's projection from the centroid and lays out the
   * statistical outliers on a circle of the mean. It then recomputes a centroid from the ordered
   * nodes and fixes every node near or beyond the new mean. result becomes those nodes in the
   * strategy's order.
   */
  private void optimizeCluster() {
      {
      final LayoutGraph g = getGraph();
      final Point center = computeCentroid(g.nodes());
      double sx = 0.0d;
      double sxx = 0.0d;
      double n = g.nodeCount();
      for (NodeCursor nc = g.nodes(); nc.valid(); nc.next()) {
        final Node2 n1 = nc.current();
        double d = center.projection(g.getPosition(n1));
        sx += d;
        sxx += d * d;
      }
      double mean = sx / n;
      // Sample variance from running sums: values 1, 2, 3 give sx 6 and sxx 14, so (3*14-36)/(3*2)
      // = 1.
      double variance = (n * sxx - sx * sx) / (n * (n - 1.0d));
      // Rounding can make the difference of sums slightly negative, which would make sqrt return
      // NaN.
      if (variance < 0.0d) {
        variance = 0.0d;
      }
      double div = Math.sqrt(variance);
      // nodes farther than two standard deviations from the mean are laid out separately
      final NodeList2 outerCluster = new NodeList2();
      // A spread of 0.1 or less marks no outliers.
      if (div > 0.1d) {
        for (NodeCursor nc2 = g.nodes(); nc2.valid(); nc2.next()) {
          final Node2 n1 = nc2.current();
          double d = center.projection(g.getPosition(n1));
          boolean outer = d < mean - 2.0d * div || d > mean + 2.0d * div;
          if (outer) {
            outerCluster.add(n1);
          }
        }
      }
      final Batch batch = new Batch(g);
      batch.setNodes(outerCluster);
      final CircularLayouter strategy = new CircularLayouter();
      {
        strategy.setReverse(true);
      }
      strategy.setCenter(center);
      {
        strategy.setMarkedNodes(fixedNodes);
      }
      strategy.setUseAutoRadius(false);
      strategy.setFixedRadius(mean);
      strategy.setRadiusOffset(mean);
      strategy.setReverse(true);
      strategy.doLayout(g);
      final NodeList2 nl = strategy.getOrderedNodes();
      batch.restore();
      final Point ncenter = computeCentroid(nl.cursor());
      sx = 0.0d;
      n = nl.size();
      for (NodeCursor nc = nl.cursor(); nc.valid(); nc.next()) {
        final Node2 n1 = nc.current();
        double d = ncenter.projection(g.getPosition(n1));
        sx += d;
      }
      mean = sx / n;
      for (NodeCursor nc = g.nodes(); nc.valid(); nc.next()) {
        final Node2 n1 = nc.current();
        double d = ncenter.projection(g.getPosition(n1));
        // A node is fixed when its projection is at least the new mean minus nodeDistance.
        if (d >= mean - getNodeDistance()) {
          fixedNodes.set(n1, true);
        }
      }
      if (seedNodes != null) {
        for (Iterator iterator = seedNodes.iterator(); iterator.hasNext(); ) {
          final Node2 seedNode = (Node2) iterator.next();
          fixedNodes.set(seedNode, true);
        }
      }
      result = new NodeList2();
      final LayoutStrategy orig = getStrategy();
      // The strategy's center moves to the new centroid before it orders all nodes.
      if (orig instanceof AngleSequencer) {
        ((AngleSequencer) orig).setCenter(new Point(ncenter.getX(), ncenter.getY()));
      }
      allNodes = new NodeList2(orig.order(g));
      for (NodeCursor nc3 = allNodes.cursor(); nc3.valid(); nc3.next()) {
        Node2 nc = nc3.current();
        if (fixedNodes.getBool(nc)) {
          result.append(nc);
        }
      }
    }
  }

  /**
   * Ranks nodes by how far their neighbours sit along the cyclic allNodes order. Fixes the first
   * maxPassCount ranked nodes plus every node of cost zero or less among the first maxRank. result
   * becomes the fixed nodes in input order.
   */
  private void assignNodeOrder(final int maxPassCount, final int maxRank) {
      {
      final LayoutGraph g = getGraph();
      final EdgeSet distances = g.newNodeMap();
      // Local count, separate from the field.
      final int nodeCount = g.nodeCount();
      if (seedNodes != null) {
        for (Iterator iterator = seedNodes.iterator(); iterator.hasNext(); ) {
          final Node2 seedNode = (Node2) iterator.next();
          fixedNodes.set(seedNode, true);
        }
      }
      Node2[] node = allNodes.toArray();
      EdgeSet seq = g.newNodeMap();
      int m = 0;
      for (NodeCursor nc = allNodes.cursor(); nc.valid(); nc.next()) {
        seq.set(nc.current(), m++);
      }
      boolean isTree = FlowUtil.isTree(g);
      // cost of a node: summed distance along the initial cyclic order to its neighbours
      for (int total = 0; total < node.length; total++) {
        Node2 n = node[total];
        boolean fixedNeighbor = fixedNodes.getBool(n);
        if (fixedNeighbor) {
          // Already-fixed nodes get -1 so the ascending sort puts them first.
          distances.set(n, -1);
        } else {
          if (isTree && n.degree() == 1) {
            // A tree leaf costs 0, which always qualifies it below.
            distances.set(n, 0);
          } else {
            int dist = 0;
            for (EdgeCursor ec = n.edges(); ec.valid(); ec.next()) {
              int index = seq.getInt(ec.current().opposite(n));
              int delta;
              // Cyclic gap minus one: with 10 nodes, positions 1 and 8 give min(7, 3) = 3, so cost
              // 2; neighbours at adjacent positions add 0.
              if (total > index) {
                delta = Math.min(total - index, index
                    + nodeCount - total);
                delta--;
              } else {
                delta = Math.min(index - total, nodeCount
                    + total - index);
                delta--;
              }
              dist += delta;
            }
            distances.set(n, dist);
          }
        }
      }
      Arrays2.sort(node, Arrays2.byValue(distances));
      int pass = 0;
      // Callers pass the graph's node count, which matches node.length when allNodes holds every
      // node.
      for (int currentLimit = 0; currentLimit < maxRank; currentLimit++) {
        Node2 n = node[currentLimit];
        if (pass < maxPassCount || distances.getInt(n) <= 0) {
          fixedNodes.set(n, true);
          pass++;
        }
      }
      final NodeList2 nl = new NodeList2();
      for (NodeCursor nc = allNodes.cursor(); nc.valid(); nc.next()) {
        Node2 n = nc.current();
        if (fixedNodes.getBool(n)) {
          nl.add(n);
        }
      }
      result = nl;
      if (nl.size() <= maxRank) {
        reinsertNodes();
      }
      g.disposeNodeMap(distances);
      g.disposeNodeMap(seq);
    }
  }

  /**
   * Largest distance of a node center from the origin: (3,4) gives 5; an empty graph gives 0.
   */
  private double maxNodeDistance() {
      {
      double r = 0d;
      final LayoutGraph g = getGraph();
      for (NodeCursor nc = g.nodes(); nc.valid(); nc.next()) {
        final Node2 n = nc.current();
        final double x, y;
        final double dist;
        x = g.getX(n);
        y = g.getY(n);
        dist = Math.sqrt(x * x + y * y);
        r = Math.max(r, dist);
      }
      return r;
    }
  }

  /**
   * Fixes every node at distance radius-dist or more from the origin; radius 100 and dist 15 fix
   * nodes at 85 or beyond. result is rebuilt from all fixed nodes, sorted by NodeSorter.
   */
  private void markOuterNodes(final double radius, final double dist) {
      {
      final NodeList2 fixedOuterNodes = new NodeList2();
      final LayoutGraph g = getGraph();
      for (NodeCursor nc = g.nodes(); nc.valid(); nc.next()) {
        final Node2 n = nc.current();
        final double x, y;
        final double r;
        x = g.getX(n);
        y = g.getY(n);
        r = Math.sqrt(x * x + y * y);
        if (r >= radius - dist) {
          fixedNodes.set(n, true);
        }
        if (fixedNodes.getBool(n)) {
          fixedOuterNodes.add(n);
        }
      }
      Arrays2.sort(fixedOuterNodes, new NodeSorter(this, g));
      result = fixedOuterNodes;
    }
  }

  private Point computeCenter() {
    final LayoutGraph g = getGraph();
    final Rectangle2D r = Disposer.boundsOf(g, g.nodes());
    return new Point(r.getCenterX(), r.getCenterY());
  }

  /**
   * Resets the cursor first so a used cursor works; an empty cursor divides by zero and gives NaN
   * coordinates.
   */
  private Point computeCentroid(final NodeCursor nodes) {
      {
      double x = 0;
      double y = 0;
      final LayoutGraph g = getGraph();
      for (nodes.reset(); nodes.valid(); nodes.next()) {
        final Node2 n = nodes.current();
        final double nx = g.getX(n);
        final double ny = g.getY(n);
        x += nx;
        y += ny;
      }
      x /= nodes.size();
      y /= nodes.size();
      return new Point(x, y);
    }
  }

  /**
   * Returns the live list, not a copy.
   */
  static NodeList2 getResultOf(OrganicCyclicLayouter layouter) {
    {
      return layouter.result;
    }
  }

  /**
   * Non-null only while layoutSeeded is running its pipeline.
   */
  static EdgeSet getSavedMapOf(OrganicCyclicLayouter layouter) {
    {
      return layouter.savedMap;
    }
  }

  /**
   * Live map; valid only between an entry method's creation and disposal of it.
   */
  static EdgeSet getFixedNodesOf(OrganicCyclicLayouter layouter) {
    {
      return layouter.fixedNodes;
    }
  }

  /**
   * Returns whichever ring the latest stage setup stored.
   */
  static RingNode getRingOf(OrganicCyclicLayouter layouter) {
    {
      return layouter.ring;
    }
  }
}
