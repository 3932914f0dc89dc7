/*
 * List cell renderer for trace rows. A SystemState is shown as its locations in parentheses,
 * followed by name=value pairs whose names come from the simulator's system. Any other value is
 * cast to Transition and shown as its edge description, indented four spaces.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a trace row: a state as its locations and variable values, a transition, indented, as
 * its edges.
 */
public class TraceCellRenderer extends DefaultListCellRenderer {
    private Simulator simulator;

    public TraceCellRenderer(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        String text;
        if (value instanceof SystemState) {
            SystemState s = (SystemState)value;
            TalvitecSystem system = Simulator.getTalvitecSystem(simulator);
            StringBuilder b = new StringBuilder("(");
            for (SystemLocation l : s.getLocationVector()) {
                // A space is added only once something follows the opening parenthesis; locations
                // A and B give "(A B)".
                b.append(b.length() > 1 ? " " : "").append(l.getLocation());
            }
            b.append(")");
            for (int i = 0; i < s.getVariables().length; ++i) {
                // Variable i takes its name from the system by position, giving text such as " x=3
                // y=0".
                b.append(" ").append(system.getVariableName(i)).append("=").append(s.getVariables()[i]);
            }
            text = b.toString();
        } else {
            text = "    " + ((Transition)value).getEdgeDescription();
        }
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }

    /** One line of text high, also before the first row is drawn. */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // The height is the font's line height plus 2 pixels, regardless of the current cell's
        // text.
        d.height = getFontMetrics(getFont()).getHeight() + 2;
        return d;
    }
}
