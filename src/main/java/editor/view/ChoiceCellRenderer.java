/*
 * Draws each entry of the simulator's choice list with the default look, then greys it when the
 * transition at the same index has no target, which marks a bad successor.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows an enabled transition; one that leads to no state is greyed. */
public class ChoiceCellRenderer extends DefaultListCellRenderer {
    private Simulator simulator;

    public ChoiceCellRenderer(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Relies on the list rows and the choices' transition indices lining up one to one.
        if (Simulator.getChoices(simulator).getTransition(index).getTarget() == null) {
            setForeground(Color.GRAY);
        }
        return this;
    }
}
