/*
 * Moves the simulator's choice selection down one row and stops at the last choice; with nothing
 * selected, it selects the first choice.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SelectNextStateAction extends AbstractAction {
    private Simulator simulator;

    public SelectNextStateAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void actionPerformed(ActionEvent e) {
        int selectedIndex = Simulator.getChoiceList(simulator).getSelectedIndex();
        // Example: with 4 choices, index 2 moves to 3, while index 3 stays because 3 is not below
        // 4 - 1.
        if (selectedIndex >= 0 && selectedIndex < Simulator.getChoices(simulator).getSize() - 1) {
            Simulator.getChoiceList(simulator).setSelectedIndex(selectedIndex + 1);
        }

        // This uses the index read before the move, so a row moved above is not reset to 0 here.
        if (Simulator.getChoices(simulator).getSize() > 0 && (selectedIndex == -1 || selectedIndex > Simulator.getChoices(simulator).getSize())) {
            Simulator.getChoiceList(simulator).setSelectedIndex(0);
        }
    }
}
