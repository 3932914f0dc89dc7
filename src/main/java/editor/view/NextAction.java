package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Selects the trace row after the lead, row 0 when there is none. */
public class NextAction extends AbstractAction {
    private Simulator simulator;

    public NextAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        // Relies on a missing lead being -1, so that adding 1 selects row 0.
        Simulator.selectTraceIndex(simulator, Simulator.getLeadSelectionIndex(simulator) + 1);
    }
}
