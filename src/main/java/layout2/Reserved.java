/*
 * Declares an empty package-private class with no fields or methods.
 */
package layout2;

class Reserved {
}
