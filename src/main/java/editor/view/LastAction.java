package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Selects the last trace row. */
public class LastAction extends AbstractAction {
    private Simulator simulator;

    public LastAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        // An empty trace gives -1, which is passed to selectTraceIndex as it is.
        Simulator.selectTraceIndex(simulator, Simulator.getTrace(simulator).getSize() - 1);
    }
}
