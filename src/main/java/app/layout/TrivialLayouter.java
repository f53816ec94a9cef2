package app.layout;

import layout.LayoutGraph;
import layout.Layouter;

/**
 * Layouter that sets the mode of its chain to 3 and lets the chain lay out the graph.
 */
class TrivialLayouter implements Layouter {

  private final Chain chain;

  TrivialLayouter(Chain chain) {
    this.chain = chain;
  }

  /**
   * Accepts every graph.
   */
  public boolean canLayout(LayoutGraph lgi) {
    return true;
  }

  /**
   * The chain's mode is set to 3 on every call, just before the chain runs.
   */
  public void doLayout(LayoutGraph lgi) {
    Chain.setMode(this.chain, (byte) 3);
    Chain.runLayout(this.chain, lgi);
  }
}
