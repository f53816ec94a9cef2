package app.table;

/** Node-configuration slot type (loaded as b.f.j); only a cast target and a Class key. */
public interface j {
}
