package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Each tick of the timer asks for one random step. */
public class RandomTimerListener implements ActionListener {
    private Simulator simulator;

    public RandomTimerListener(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        // The step flag is set before the update is scheduled, so the update sees it.
        Simulator.enableRandomStep(simulator, true);
        Simulator.scheduleUpdate(simulator);
    }
}
