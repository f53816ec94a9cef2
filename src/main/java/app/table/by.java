package app.table;

/** Node-configuration slot type (loaded as b.f.by); only a cast target and a Class key. */
public interface by {
}
