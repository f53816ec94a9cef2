package layout.cage;

/** Tag of LabelLayouter's access constructor (always passed null). */
class RouterAccess {
}
