package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts a run of random transitions; stops a run that is going. */
public class RandomAction extends AbstractAction {
    private Simulator simulator;

    public RandomAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        // With no caller nothing is running, so the one action both starts a random run and stops
        // it.
        if (Simulator.getCaller(simulator) == null) {
            Simulator.startRandom(simulator);
        } else {
            Simulator.stopReplay(simulator);
        }
    }
}
