package editor.view;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemState;

/**
 * On the event thread: starts the trace at a new initial state and selects it, so its choices are
 * computed.
 */
class StateUpdate implements Runnable {
    private SimulatorEngineTask task;
    private SystemState state;

    StateUpdate(SimulatorEngineTask task, SystemState state) {
        this.task = task;
        this.state = state;
    }

    public void run() {
        Simulator.getTrace(task.simulator).setInitialState(state);
        // Must follow setInitialState, which leaves the new state as row 0. Selecting it computes
        // its choices.
        Simulator.selectTraceIndex(task.simulator, 0);
    }
}
