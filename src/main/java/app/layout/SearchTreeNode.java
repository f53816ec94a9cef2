/*
 * Binary tree node holding a double key, a value, and left and right children. Static accessors
 * read and relink nodes, and the owning tree is fixed at construction.
 */
package app.layout;

/*
 * Node of a binary tree
 */
class SearchTreeNode {
  private SearchTreeNode left;
  private SearchTreeNode right;
  private double key;
  private Object value;
  private final SearchTree owner;

  public SearchTreeNode(final SearchTree owner, final double key, final Object value) {
    //internal
    this.owner = owner;

    //initial
    this.left = null;
    this.right = null;
    this.key = key;
    this.value = value;
  }

  //internal accessors
  static double getKey(final SearchTreeNode node) {
    return node.key;
  }

  static SearchTreeNode getLeft(final SearchTreeNode node) {
    return node.left;
  }

  static SearchTreeNode getRight(final SearchTreeNode node) {
    return node.right;
  }

  /**
   * Returns the child just set, so linking can go on in one expression; passing null detaches the
   * subtree.
   */
  static SearchTreeNode setLeft(final SearchTreeNode node, final SearchTreeNode left) {
    return node.left = left;
  }

  static SearchTreeNode setRight(final SearchTreeNode node, final SearchTreeNode right) {
    return node.right = right;
  }

  static Object getValue(final SearchTreeNode node) {
    return node.value;
  }
}
