package layout;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node2;
import app.util.DataProviderAdapter;

import java.util.Map;

/**
 * Provider installed by {@link BendLayouter} for the run of its core: answers for an edge of a bend
 * chain, or a bend node, with the value the saved provider has for the original edge.
 */
class ScopeWrapper extends DataProviderAdapter {
    final BendLayouter layouter;

    ScopeWrapper(BendLayouter layouter) {
        this.layouter = layouter;
    }

    /** The saved provider this wrapper reads. */
    DataProvider source() {
        return BendLayouter.getScopeResult(layouter);
    }

    /** The key to ask the saved provider for (null: no value). */
    Object map(Object key) {
        Map owners = BendLayouter.getBendOwners(layouter);
        Edge owner = key instanceof Node2 && ((Node2) key).firstInEdge() != null
                ? (Edge) owners.get(((Node2) key).firstInEdge()) : null;
        if (owner != null && owner.target() != key) {
            return owner;
        }
        Object edgeOwner = owners.get(key);
        return edgeOwner != null ? edgeOwner : key;
    }

    public Object get(Object key) {
        Object k = map(key);
        return k != null ? source().get(k) : null;
    }

    public boolean getBool(Object key) {
        Object k = map(key);
        return k != null && source().getBool(k);
    }

    public int getInt(Object key) {
        Object k = map(key);
        return k != null ? source().getInt(k) : 0;
    }

    public double getDouble(Object key) {
        Object k = map(key);
        return k != null ? source().getDouble(k) : 0;
    }

    /**
     * For an edge end constraint: the original edge if this chain edge lies at its source end
     * (atSource) or at its target end.
     */
    Object endOwner(Object key, boolean atSource) {
        Map owners = BendLayouter.getBendOwners(layouter);
        Object owner = owners.get(key);
        if (owner == null) {
            return key;
        }
        Edge chain = (Edge) key, original = (Edge) owner;
        boolean atEnd = atSource ? chain.source() == original.source() : chain.target() == original.target();
        return atEnd ? owner : null;
    }
}
