package app.table;

/** Node-configuration slot (loaded as b.f.h): refreshes a holder after its configuration changed. */
public interface h {
   void refresh(PropertyHolder holder);
}
