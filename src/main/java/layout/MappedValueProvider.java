package layout;

import app.graph.DataProvider;
import app.geom.NodeBounds;
import app.util.DataProviderAdapter;

/**
 * Delegates to a data provider and converts {@link NodeBounds} values
 * through its owner.
 */
class MappedValueProvider extends DataProviderAdapter {

    DataProvider source;
    private final MappedGraph owner;

    MappedValueProvider(MappedGraph outer, DataProvider delegate) {
        this.owner = outer;
        source = delegate;
    }

    public Object get(Object arg0) {
        Object data = source.get(arg0);
        // Only NodeBounds values are converted. Anything else, including null, is returned as it
        // is.
        if (data instanceof NodeBounds) {
            return owner.convert((NodeBounds) data);
        }
        return data;
    }

}
