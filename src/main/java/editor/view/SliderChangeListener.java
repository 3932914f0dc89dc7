package editor.view;

import com.talvitec.gui.simulator.Simulator;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Changes the speed of a replay or random run that is going. */
public class SliderChangeListener implements ChangeListener {
    private Simulator simulator;

    public SliderChangeListener(Simulator simulator) {
        this.simulator = simulator;
    }

    public void stateChanged(ChangeEvent e) {
        Timer caller = Simulator.getCaller(simulator);
        // A null caller means no run is going, so there is no timer to adjust.
        if (caller != null) {
            caller.setDelay(Simulator.getReplayDelay(simulator));
        }
    }
}
