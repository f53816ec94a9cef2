package app.table;

/** A named set of edge bindings, one field per slot. */
class RouteBindings {
   final String name;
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
      this.name = name;
   }
}
