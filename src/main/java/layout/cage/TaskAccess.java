package layout.cage;

/** Tag of IndexedTask's access constructor (always passed null). */
class TaskAccess {
}
