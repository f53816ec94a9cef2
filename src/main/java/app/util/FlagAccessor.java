package app.util;

/** Boolean data provider over an object's flag: subclasses read it with getBool and write it with setFlag. */
public abstract class FlagAccessor extends DataProviderAdapter {
    public abstract boolean getBool(Object item);

    public abstract void setFlag(Object item, boolean value);
}
