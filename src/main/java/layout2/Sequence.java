/*
 * Ordered list of Chain layers behind LayerList. Inserting before the end, or removing any layer
 * except the last, marks the list dirty, and Chain.getIndex then calls refreshIndices to renumber
 * the chains by position. copy returns a new empty Sequence that shares the same mapping.
 */
package layout2;

import layout.hierarchic.incremental.LayerList;
import layout.hierarchic.incremental.LayerNode;
import layout.hierarchic.incremental.LayerNodeMapping;

import java.util.ArrayList;
import java.util.List;

final class Sequence implements LayerList {
    final List items = new ArrayList();

    final LayerNodeMapping factory;

    /**
     * Set while stored chain indices may not match list positions.
     */
    boolean dirty;

    Sequence(LayerNodeMapping factory) {
        this.factory = factory;
    }

    public LayerList copy() {
        return new Sequence(factory);
    }

    public LayerNode getItem(int index) {
        return (LayerNode) this.items.get(index);
    }

    public LayerNode insert(byte kind, int index) {
        final Chain chain;
        // Inserting inside the list shifts later chains, so the list is marked dirty.
        if (this.items.size() > index) {
            chain = new Chain(this, kind, index);
            this.items.add(index, chain);
            dirty = true;
            return chain;
        }
        // An index equal to the size appends without shifting; any larger index throws.
        if (this.items.size() == index) {
            chain = new Chain(this, kind, index);
            this.items.add(chain);
            return chain;
        }
        throw new IndexOutOfBoundsException();
    }

    public void removeAt(int index) {
        final Chain chain;
        try {
            if (index < (this.items.size() - 1)) {
                dirty = true;
            }
            chain = (Chain) this.items.remove(index);
        } catch (IndexOutOfBoundsException ex) {
            throw ex;
        }
        // A removed chain gets index -1, so a later removeFromSequence on it fails.
        chain.index = -1;
    }

    public int size() {
        return this.items.size();
    }

    /**
     * Clears dirty only after the renumbering pass has finished.
     */
    void refreshIndices() {
        final boolean abort = LayoutConfig.abortFlag;
        final int len;
        if (dirty) {
            len = this.items.size();
            for (int i = 0; i < len; ++i) {
                final Chain chain;
                try {
                    chain = (Chain) this.items.get(i);
                    chain.index = i;
                } catch (IndexOutOfBoundsException ex) {
                    throw ex;
                }
                if (abort) {
                    return;
                }
            }
            dirty = false;
        }
    }
}
