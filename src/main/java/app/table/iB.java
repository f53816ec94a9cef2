package app.table;

/** Node-configuration slot type (loaded as b.f.iB); only a cast target and a Class key. */
public interface iB {
}
