/*
 * Empty class whose only use shown is as an ignored constructor argument.
 */
package app.layout.grid;

class Marker {
}
