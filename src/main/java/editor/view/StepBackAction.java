/*
 * Steps the simulator's trace back by one position.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class StepBackAction extends AbstractAction {
    private Simulator simulator;

    public StepBackAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void actionPerformed(ActionEvent e) {
        int leadSelectionIndex = Simulator.getLeadSelectionIndex(simulator);
        // Example: no lead selection (-1) takes the trace's initial transition, lead 0 does
        // nothing, and lead 3 selects trace index 2.
        if (leadSelectionIndex < 0) {
            Simulator.takeTransition(simulator, Simulator.getTrace(simulator).getInitialTransition());
        } else if (leadSelectionIndex > 0) {
            Simulator.selectTraceIndex(simulator, leadSelectionIndex - 1);
        }
    }
}
