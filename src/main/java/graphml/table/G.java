package graphml.table;

import java.util.HashMap;
import java.util.Map;

/**
 * Id registry of one read (obfuscated name kept; looked up under the class the serializer loads as
 * "b.e.a.d.G"): the columns and rows of the document by their "id" attribute, for later
 * lookup.
 */
public class G {
    private final Map<String, Object> items = new HashMap<>();

    public void register(String id, Object item) {
        items.put(id, item);
    }
}
