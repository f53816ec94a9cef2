package app.table;

/** Item of an AddMarkerCommand. */
class MarkerItem {
   final AddMarkerCommand command;

   MarkerItem(AddMarkerCommand command) {
      this.command = command;
   }
}
