/*
 * Forwards typed writes to the wrapped consumer under the key that the inherited mapKey yields,
 * while the same provider also serves reads through the superclass.
 */
package layout;

import app.graph.DataConsumer;
import app.graph.DataProvider;

class DelegatingSetter extends KeyMappingProvider implements DataConsumer {

    DataConsumer delegate;
    private final MappedGraph owner;

    DelegatingSetter(MappedGraph outer, DataProvider delegate) {
        super(outer, delegate);
        this.owner = outer;
        // The cast fails with ClassCastException unless the given provider also implements
        // DataConsumer.
        this.delegate = (DataConsumer) delegate;
    }

    public void set(Object key, Object value) {
        Object mkey = mapKey(key);
        // A key that maps to null drops the write silently, and the other three setters follow the
        // same rule.
        if (mkey != null) {
            delegate.set(mkey, value);
        }
    }

    public void setInt(Object key, int value) {
        Object mkey = mapKey(key);
        if (mkey != null) {
            delegate.setInt(mkey, value);
        }
    }

    public void setDouble(Object key, double value) {
        Object mkey = mapKey(key);
        if (mkey != null) {
            delegate.setDouble(mkey, value);
        }
    }

    public void setBool(Object key, boolean value) {
        Object mkey = mapKey(key);
        if (mkey != null) {
            delegate.setBool(mkey, value);
        }
    }

}
