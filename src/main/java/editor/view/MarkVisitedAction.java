package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Switches the marking of visited locations and edges on or off; switched on, it counts the trace up to the lead. */
public class MarkVisitedAction extends AbstractAction {
    private Simulator simulator;

    public MarkVisitedAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        TransitionTracker registry = Simulator.getCoverageRegistry(simulator);
        if (registry.enabled) {
            registry.disable();
        } else {
            // Counts restart from zero, so switching on again does not add to old counts.
            registry.reset();
            registry.enable();
            Simulator.setLastSelectedTrans(simulator, -2);
            Simulator.requestViewUpdate(simulator);
        }
        // Repaints in both cases, so the marks appear or vanish at once.
        Simulator.getMainArea(simulator).repaint();
    }
}
