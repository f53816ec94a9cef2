package app.table;

/** Node-configuration slot type (loaded as b.f.k2); only a cast target and a Class key. */
public interface k2 {
}
