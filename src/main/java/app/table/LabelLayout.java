package app.table;

/** Places labels and tests points against them. */
interface LabelLayout {
}
