package graphml.table;

import app.table.grid.Column;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Id mapper of one write (obfuscated name kept; looked up under the class the serializer loads as
 * "b.e.a.d.aM"): gives each column and row a document-wide id, "column" or "row" followed by a
 * running number, the same id each time it is asked.
 */
public class aM {
    private final Map<Object, String> ids = new IdentityHashMap<>();

    public String idOf(Object item) {
        return ids.computeIfAbsent(item, k -> (k instanceof Column ? "column" : "row") + ids.size());
    }
}
