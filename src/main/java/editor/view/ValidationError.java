package editor.view;

/** A problem of an element, held in its "errors" property. */
public class ValidationError extends Exception {
    public ValidationError(String message) {
        super(message);
    }

    /**
     * Returns just the message, without the class name that Throwable.toString would add.
     */
    public String toString() {
        return getMessage();
    }
}
