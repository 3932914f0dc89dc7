package editor.view;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;
import com.talvitec.model.core2.Document;

import java.awt.EventQueue;
import java.util.Vector;

/** What the editor's apply and run controls do in the inspector. */
public class Controller {
    private final SystemInspector inspector;
    private final ProblemTableModel problems;

    public Controller(SystemInspector inspector, ProblemTableModel problems) {
        this.inspector = inspector;
        this.problems = problems;
    }

    /** Simulates the document: the simulator tab compiles it if it changed. */
    public void run() {
        inspector.showSimulator();
    }

    /** Compiles the edited document on the engine thread and lists its problems. */
    public void apply(final Document d) {
        inspector.getExecutor().submit(new EngineTask() {
            public void run(Engine engine) {
                final Vector found = new Vector();
                engine.compile(d, found);
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        problems.setProblems(found, d);
                    }
                });
            }
        });
    }
}
