/*
 * Empty package-private class with no members, state or behavior.
 */
package app.layout.node;

class Placeholder {
}
