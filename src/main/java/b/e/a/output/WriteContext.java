package b.e.a.output;

/** What a GraphML writer is given: objects looked up by their type key. */
public interface WriteContext {
    /** The object registered under the key, or null. */
    Object get(Class key);
}
