package editor.view;

import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

/** What the editor's apply and run controls do in the inspector. */
public class Controller {
    private final SystemInspector inspector;

    public Controller(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /** Simulates the document: the simulator tab compiles it if it changed. */
    public void run() {
        // Only switches to the simulator; any compiling happens there.
        inspector.showSimulator();
    }

    /** Compiles the edited document again and lists its problems. */
    public void apply(Document d) {
        // d is not read; recompile takes no document.
        inspector.recompile();
    }
}
