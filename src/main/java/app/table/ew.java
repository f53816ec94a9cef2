package app.table;

/** Node-configuration slot type (loaded as b.f.ew); only a cast target and a Class key. */
public interface ew {
}
