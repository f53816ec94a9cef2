package layout;

/** Data-provider keys of the primary and secondary comparison data. */
public final class DataKeys {
    private DataKeys() {
    }

    public static final Object PRIMARY = "layout.DataKeys.PRIMARY";
    public static final Object SECONDARY = "layout.DataKeys.SECONDARY";
}
