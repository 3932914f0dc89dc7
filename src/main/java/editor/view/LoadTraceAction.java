/*
 * Is an action that leaves trace loading wholly to Simulator.loadTrace for its simulator.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Loads a trace file. */
public class LoadTraceAction extends AbstractAction {
    private Simulator simulator;

    public LoadTraceAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        Simulator.loadTrace(simulator);
    }
}
