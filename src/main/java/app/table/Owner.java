/*
 * Empty marker interface with no members; OwnerNode implements it.
 */
package app.table;

interface Owner {
}
