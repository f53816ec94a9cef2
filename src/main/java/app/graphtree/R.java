package app.graphtree;

/**
 * Node-configuration slot type of app.table.RealizerConfigurations (loaded as b.f.b.R); only a
 * cast target and a Class key.
 */
public interface R {
}
