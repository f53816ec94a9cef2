package app.table;

interface Toggle {
   void enable();

   void disable();
}
