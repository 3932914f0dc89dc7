package editor.view;

/**
 * Answers a yes/no question without asking: yes. Subclasses ask the user.
 */
public class ConfirmHandler {
    public boolean confirm(String message) {
        // Always true, so callers go ahead unless a subclass overrides this.
        return true;
    }
}
