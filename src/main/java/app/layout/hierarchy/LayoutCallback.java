/*
 * Visitor over layout parts, with one visit overload each for edges, blocks, plain lists and
 * trees, plus finish.
 */
package app.layout.hierarchy;

import java.util.List;

interface LayoutCallback
    {
    public abstract void visit( LayoutEdge edge );

    public abstract void visit( LayoutBlock block );

    public abstract void visit( List items );

    public abstract void visit( LayoutTree tree );

    public abstract void finish();
    }
