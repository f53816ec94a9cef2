package app.layout;

/** Binary search tree over double keys; owner of its {@link SearchTreeNode}s. */
class SearchTree {
}
