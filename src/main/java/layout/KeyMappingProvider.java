package layout;

import app.graph.DataProvider;
import app.util.DataProviderAdapter;

/** A data provider of a copy graph: maps each key (copy element) to its original and asks the delegate. */
class KeyMappingProvider extends DataProviderAdapter {
    private final MappedGraph owner;
    private final DataProvider source;

    KeyMappingProvider(MappedGraph owner, DataProvider source) {
        this.owner = owner;
        this.source = source;
    }

    /** The original of a copy element or label; other keys stay as they are. */
    Object mapKey(Object key) {
        if (key instanceof LabelItem) {
            return ((LabelItem) key).getOriginal();
        }
        Object o = MappedGraph.getNodeMap(owner).get(key);
        return o != null ? o : key;
    }

    public Object get(Object key) { return source.get(mapKey(key)); }

    public int getInt(Object key) { return source.getInt(mapKey(key)); }

    public double getDouble(Object key) { return source.getDouble(mapKey(key)); }

    public boolean getBool(Object key) { return source.getBool(mapKey(key)); }
}
