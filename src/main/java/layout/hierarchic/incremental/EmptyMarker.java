/*
 * Declares a class with no members, state or behavior.
 */
package layout.hierarchic.incremental;

class EmptyMarker {
    
}
