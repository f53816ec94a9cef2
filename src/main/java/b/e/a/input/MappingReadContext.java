package b.e.a.input;

import java.util.HashMap;
import java.util.Map;

/**
 * A read context that holds its own objects and asks the wrapped context (may be null) for the rest;
 * MappingWriteContext is the same for writing.
 */
public class MappingReadContext implements ReadContext {
    private final ReadContext parent;
    private final Map<Class, Object> objects = new HashMap<>();

    public MappingReadContext(ReadContext parent) {
        this.parent = parent;
    }

    public void register(Class key, Object value) {
        objects.put(key, value);
    }

    public Object get(Class key) {
        Object value = objects.get(key);
        return value != null || parent == null ? value : parent.get(key);
    }
}
