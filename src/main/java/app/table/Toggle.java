package app.table;

/** Something that can be switched on and off. */
interface Toggle {
}
