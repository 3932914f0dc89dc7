/*
 * Flips the simulator's full-DBM display flag, then refreshes the variables so the new setting
 * shows at once. Each firing inverts the previous value.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SimulatorToggleAction extends AbstractAction {
    private Simulator simulator;

    public SimulatorToggleAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void actionPerformed(ActionEvent e) {
        Simulator.setShowFullDBM(simulator,
                !Simulator.isShowFullDBM(simulator));
        Simulator.refreshVariables(simulator);
    }
}
