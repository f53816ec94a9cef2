package b.e.a.input;

/** What a GraphML reader is given: objects looked up by their type key. */
public interface ReadContext {
    /** The object registered under the key, or null. */
    Object get(Class key);
}
