package app.table;

/** Holds the flag that graph events of types 3 and 4 switch. */
class ModeController {
   boolean flag;

   static void setFlag(ModeController controller, boolean value) {
      controller.flag = value;
   }
}
