/*
 * Is an action that selects row 0 of its simulator's trace through Simulator.selectTraceIndex.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Selects the first trace row. */
public class FirstAction extends AbstractAction {
    private Simulator simulator;

    public FirstAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        Simulator.selectTraceIndex(simulator, 0);
    }
}
