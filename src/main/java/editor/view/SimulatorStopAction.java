/*
 * Each time it fires, calls the simulator's editVisibleVariables with the simulator this action
 * was built with.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SimulatorStopAction extends AbstractAction {
    private Simulator simulator;

    public SimulatorStopAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void actionPerformed(ActionEvent e) {
        Simulator.editVisibleVariables(simulator);
    }
}
