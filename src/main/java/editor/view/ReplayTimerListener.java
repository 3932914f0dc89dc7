package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Each tick of the timer asks for one replay step. */
public class ReplayTimerListener implements ActionListener {
    private Simulator simulator;

    public ReplayTimerListener(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        // The step flag is set before the update is scheduled, so the update sees it.
        Simulator.enableReplayStep(simulator, true);
        Simulator.scheduleUpdate(simulator);
    }
}
