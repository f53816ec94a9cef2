package app.table;

import java.util.HashMap;

/** Plain map from nodes to nodes or edges to edges. */
class LookupMap {
   private final HashMap map = new HashMap();

   Object get(Object key) { return map.get(key); }

   void put(Object key, Object value) { map.put(key, value); }

   void clear() { map.clear(); }
}
