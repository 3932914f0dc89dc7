/*
 * Toggles the simulator's choice selection. With nothing selected, it selects the lead index if
 * that index names a choice; otherwise it clears the selection. With no choices it does nothing.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SelectLeadOrClearAction extends AbstractAction {
    private Simulator simulator;

    public SelectLeadOrClearAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public final void actionPerformed(ActionEvent e) {
        if (Simulator.getChoices(simulator).getSize() > 0) {
            int selectedIndex = Simulator.getChoiceList(simulator).getSelectedIndex();
            if (selectedIndex == -1) {
                int leadSelectionIndex = Simulator.getChoiceList(simulator).getLeadSelectionIndex();
                // The bounds check skips a lead of -1 or one past the end; for example, lead 3
                // with 3 choices leaves nothing selected.
                if (leadSelectionIndex >= 0 && leadSelectionIndex < Simulator.getChoices(simulator).getSize()) {
                    Simulator.getChoiceList(simulator)
                             .setSelectedIndex(leadSelectionIndex);
                }
            } else {
                Simulator.getChoiceList(simulator).clearSelection();
            }
        }
    }
}
