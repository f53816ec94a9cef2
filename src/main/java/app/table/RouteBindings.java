package app.table;

/** A set of edge bindings, registered under the given name, one field per slot. */
class RouteBindings {
   f7 f7Instance;
   lT lTInstance;
   y yInstance;
   i2 i2Instance;
   hz hzInstance;
   dv pathCalculator;
   hO hOInstance;
   gv gvInstance;
   hi hiInstance;
   cn cnInstance;
   Tool bendHandler;
   fU fUInstance;
   kG kGInstance;
   dj initializer;
   cm cmInstance;
   a1 a1Instance;

   RouteBindings(String name) {
   }
}
