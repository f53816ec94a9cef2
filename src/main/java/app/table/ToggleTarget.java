/*
 * Receives the switch between active and inactive through setActive.
 */
package app.table;

interface ToggleTarget {
   void setActive(boolean active);
}
