/*
 * Serialises all engine work on one daemon thread named "engine": connect creates the engine,
 * disconnect drops it, and submit runs each task with whatever engine the worker holds at that
 * moment, so a task queued before connect gets null. Results reach the event thread through
 * invokeLater.
 */
package editor.view;

import java.awt.EventQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.talvitec.engine.Engine;
import com.talvitec.gui.SystemInspector;

/**
 * The connection to the engine: one worker thread runs the submitted tasks in order with the
 * engine, and the server panel shows who is connected.
 */
public final class ConnectionContext {
    SystemInspector inspector;
    private Engine engine;
    /**
     * A daemon thread, so pending engine work does not keep the JVM alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "engine");
        t.setDaemon(true);
        return t;
    });

    public ConnectionContext(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public void connect() {
        worker.execute(() -> {
            engine = new Engine();
            EventQueue.invokeLater(new ServerConnectTask(this, engine.getTitle(), engine.getHost(), engine.getUser()));
        });
    }

    public void disconnect() {
        worker.execute(() -> {
            engine = null;
            EventQueue.invokeLater(new DisconnectedNotice(this));
        });
    }

    public void submit(EngineTask task) {
        worker.execute(() -> {
            try {
                // Runtime exceptions are printed and swallowed, so a failing task stays in the log
                // and the tasks queued after it still run.
                task.run(engine);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }
}
