package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts a replay of the trace, from row 0 when the lead is at the end or absent; stops a run that is going. */
public class ReplayAction extends AbstractAction {
    private Simulator simulator;

    public ReplayAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        if (Simulator.getCaller(simulator) == null) {
            int lead = Simulator.getLeadSelectionIndex(simulator);
            // Restarts from row 0 when there is no lead or it is on the last row; otherwise
            // continues from the lead.
            if (lead < 0 || Simulator.getTrace(simulator).isLast(lead)) {
                Simulator.selectTraceIndex(simulator, 0);
            }
            Simulator.startReplay(simulator);
        } else {
            Simulator.stopReplay(simulator);
        }
    }
}
