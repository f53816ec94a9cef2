/*
 * Mutable entry for a search queue. It records a node with its layer, position, costs and score,
 * links to the next entry, and holds state and flag bytes that the bit constants describe. reset
 * returns the entry to its starting values so it can be reused.
 */
package layout.hierarchic.incremental;

import app.graph.Node2;
import app.table.BitMixer;
import layout.Anchor;

final class QueueItem {
   static final byte BIT_ONE = 1;
   static final byte SECOND_BIT = 2;
   static final byte BIT_FOUR = 4;
   static final byte BITS_ONE_TWO = 3;
   static final byte BITS_ALL_THREE = 7;
   static final byte BIT_EIGHT = 8;
   static final byte BIT_SIXTEEN = 16;
   static final byte NONE = 0;
   static final byte ONE = 1;
   static final byte TWO = 2;
   int queueIndex;
   /**
    * The starting state 3 equals BITS_ONE_TWO, and reset restores the same value.
    */
   byte state = 3;
   byte flag = 0;
   int pass;
   int count;
   int layer;
   int position;
   Node2 node;
   Anchor edgeSpec;
   int cost;
   int costs;
   int score;
   QueueItem next;
   Object data;
   private static final long KEY = BitMixer.range(2826425996435541856L, 7665050822626011910L, (String)null).advance(39885055662142L);

   /**
    * costs goes to Integer.MAX_VALUE so any real cost is smaller. queueIndex, pass, count, layer,
    * position and score are left as they were.
    */
   public void reset() {
      this.node = null;
      this.costs = Integer.MAX_VALUE;
      this.flag = 0;
      this.next = null;
      this.state = 3;
      this.cost = 0;
      this.edgeSpec = null;
      this.data = null;
   }

   public String toString() {
      long mask = KEY ^ 0x29f592128435L;
      return (new StringBuffer()).append("QueueItem [").append(this.layer).append(":").append(this.position).append("] costs: ").append(this.costs).append(" score: ").append(this.score).toString();
   }
}
