package editor.view;

import com.talvitec.gui.simulator.Simulator;

/**
 * Computes the transitions enabled in the simulator's current state on the engine thread; the
 * result comes back through SimulatorStateTask.
 */
public class ChoiceUpdater {
    private Simulator simulator;

    public ChoiceUpdater(Simulator simulator) {
        this.simulator = simulator;
    }

    /** Called on the event thread when the current state changes. */
    public void update() {
        SimulatorQuery query = new SimulatorQuery(simulator, Simulator.getTalvitecSystem(simulator),
                                                  Simulator.getCurrentState(simulator));
        // The message is set before the query leaves the event thread.
        query.errorMessage = Simulator.getLocaleBundle().getString("s_noEngine");
        // Returns at once; the query runs later on the inspector's executor.
        Simulator.getInspector(simulator).getExecutor().submit(query);
    }
}
