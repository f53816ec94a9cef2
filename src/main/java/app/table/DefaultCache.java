package app.table;

/** Plain cache. */
class DefaultCache implements app.util.Cache {
}
