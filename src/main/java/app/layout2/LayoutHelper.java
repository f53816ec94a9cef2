/*
 * Declares a package-private class with no fields or methods.
 */
package app.layout2;

class LayoutHelper {
}
