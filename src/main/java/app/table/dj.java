package app.table;

/** Edge-binding slot: initializes an edge that was bound to a binding set. */
public interface dj {
   void initialize(ConfiguredEdge edge);
}
