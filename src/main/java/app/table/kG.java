package app.table;

/** Edge-binding slot type; only a cast target and a Class key of RouteRegistry. */
public interface kG {
}
