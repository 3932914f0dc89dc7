package editor.view;

import com.talvitec.engine.Engine;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.EventQueue;
import java.util.Vector;

/**
 * Asks the engine for the successors of a state and hands them to the event thread; without an
 * engine the result is null and errorMessage is shown.
 */
class SimulatorQuery extends EngineTask {
    Simulator simulator;
    String errorMessage;
    private TalvitecSystem system;
    private SystemState state;

    SimulatorQuery(Simulator simulator, TalvitecSystem system, SystemState state) {
        this.simulator = simulator;
        this.system = system;
        this.state = state;
    }

    @Override
    public void run(Engine engine) {
        try {
            // Without an engine the state task receives null transitions rather than an error.
            Vector transitions = engine == null ? null : engine.getTransitions(system, state);
            // Results go through invokeLater because Swing state may only change on the event
            // thread.
            EventQueue.invokeLater(new SimulatorStateTask(this, state, transitions));
        } catch (RuntimeException e) {
            // Queued before the empty update, so the error is shown first.
            EventQueue.invokeLater(new ErrorDisplayTask(this, e));
            // No choices then, but the simulator is marked updated, so a random run stops.
            EventQueue.invokeLater(new SimulatorStateTask(this, state, new Vector()));
        }
    }
}
