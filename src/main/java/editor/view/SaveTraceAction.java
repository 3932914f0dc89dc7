/*
 * Swing action that, when performed, passes the simulator it was built with to the static
 * Simulator.saveTrace.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Saves the trace to a file. */
public class SaveTraceAction extends AbstractAction {
    private Simulator simulator;

    public SaveTraceAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        Simulator.saveTrace(simulator);
    }
}
