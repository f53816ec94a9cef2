package b.e.a.input;

/** A GraphML document (or part) that cannot be read. */
public class ReadException extends Exception {
    public ReadException(String message) {
        super(message);
    }
}
