package b.e.a.output;

/** A GraphML part that cannot be written. */
public class WriteException extends Exception {
    public WriteException(String message) {
        super(message);
    }
}
