/*
 * Takes the simulator's selected transition when it has at least one edge. A transition with no
 * target shows the badSuccessorNotice message instead of being taken.
 */
package editor.view;

import com.talvitec.gui.Main;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.Transition;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public final class TakeTransitionAction extends AbstractAction {
    private Simulator simulator;

    public TakeTransitionAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void actionPerformed(ActionEvent e) {
        Transition t = Simulator.getSelectedChoice(simulator);
        // No selection, or a transition without edges, is ignored with no message.
        if (t == null || t.getEdges().length <= 0) {
            return;
        }
        if (t.getTarget() == null) {
            Main.showNotice(Simulator.getInspector(simulator), "badSuccessorNotice", JOptionPane.INFORMATION_MESSAGE);
        } else {
            Simulator.takeTransition(simulator, t);
        }
    }
}
