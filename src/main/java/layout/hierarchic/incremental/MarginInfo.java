package layout.hierarchic.incremental;

import layout.NodeMargins;

/**
 * Node info that carries margins around its node.
 */
interface MarginInfo {
  default NodeMargins getMargins() { return getRenderMode(); }

  NodeMargins getRenderMode();
}
