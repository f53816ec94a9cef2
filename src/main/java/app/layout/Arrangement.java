package app.layout;

/** Arrangement handed through to a view's viewport creation; carries no data of its own. */
public class Arrangement {
}
