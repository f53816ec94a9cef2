package layout.cage;

/** Tag of EdgeRouteLayouter's access constructor (always passed null). */
class MarginAccess {
}
