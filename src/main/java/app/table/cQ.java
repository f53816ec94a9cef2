package app.table;

/** Node-configuration slot type (loaded as b.f.cQ); only a cast target and a Class key. */
public interface cQ {
}
