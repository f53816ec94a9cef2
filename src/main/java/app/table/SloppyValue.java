package app.table;

/** Value stored under a SloppyRectKey. */
final class SloppyValue {
}
