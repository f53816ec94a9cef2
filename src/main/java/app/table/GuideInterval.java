package app.table;

import app.util.SweepNode;

/**
 * Opening (partner null) or closing item of a guide in the sweep: at sweep position pos, with key
 * (the guide's coordinate across the sweep) and anchor (the guide's point along it).
 */
public class GuideInterval implements SweepItem {
   final Obstacle obstacle;
   final double pos;
   final double key;
   final double anchor;
   final GuideInterval partner;
   /** The guide's place in the sweep tree while it is open. */
   SweepNode node;

   public GuideInterval(Obstacle obstacle, double pos, double key, double anchor, GuideInterval partner) {
      this.obstacle = obstacle;
      this.pos = pos;
      this.key = key;
      this.anchor = anchor;
      this.partner = partner;
   }

   public double sweepPosition() { return pos; }

   public int sweepRank() { return partner == null ? 0 : 2; }
}
