package editor.view;

import com.talvitec.engine.Engine;

/**
 * A unit of work for the engine: ConnectionContext.submit runs it on the engine thread with the
 * connected engine.
 */
public abstract class EngineTask {
    public abstract void run(Engine engine);
}
