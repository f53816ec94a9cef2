package app.table;

/** Node-configuration slot type (loaded as b.f.e6); only a cast target and a Class key. */
public interface e6 {
}
