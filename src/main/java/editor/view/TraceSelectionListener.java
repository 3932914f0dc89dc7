package editor.view;

import com.talvitec.gui.simulator.Simulator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** A new trace selection recomputes the choices and the view. */
public class TraceSelectionListener implements ListSelectionListener {
    private Simulator simulator;

    public TraceSelectionListener(Simulator simulator) {
        this.simulator = simulator;
    }

    /**
     * Runs for every selection event, adjusting ones included, so one change may request choices
     * more than once.
     */
    public void valueChanged(ListSelectionEvent e) {
        Simulator.requestChoiceUpdate(simulator);
    }
}
