package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;

import javax.swing.JList;

/** Exports the message chart of the selected trace rows to an image file. */
public class ExportSelectionAction extends ExportAction {
    public ExportSelectionAction(Simulator simulator) {
        super(simulator);
    }

    public void actionPerformed(ActionEvent e) {
        JList list = Simulator.getTraceList(simulator);
        // An index of -1 means nothing is selected, and then nothing is exported. The range also
        // spans any gaps in a non-contiguous selection.
        if (list.getMinSelectionIndex() >= 0) {
            export(list.getMinSelectionIndex(), list.getMaxSelectionIndex());
        }
    }
}
