package app.util;

import app.graph.Edge;
import app.graph.Node2;

/** Told by GraphCopier of each copy it makes. */
public interface CopyCallback {
    void nodeCopied(Node2 original, Node2 copy);

    void edgeCopied(Edge original, Edge copy);
}
