package layout;

import graph.base.DataProvider;
import graph.geom.NodeBounds;
import graph.util.DataProviderAdapter;

/**
 * Delegates to a data provider and converts {@link NodeBounds} values
 * through its owner.
 */
class MappedValueProvider extends DataProviderAdapter {

    DataProvider source;
    private final BoundsMapper owner;

    MappedValueProvider(BoundsMapper outer, DataProvider delegate) {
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
