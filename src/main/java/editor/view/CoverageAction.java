/*
 * Builds a coverage report: for each process it walks the template's nodes, counts locations and
 * edges, and keeps the names of those whose count in the process's TemplateView is above zero. It
 * adds one row per process to a ColumnHeaderFrame, then shows the frame.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Opens a window that lists, per process, the locations and edges marked visited in its panel.
 */
public class CoverageAction extends AbstractAction {
    private Simulator simulator;

    public CoverageAction(Simulator simulator) {
        this.simulator = simulator;
    }

    public void actionPerformed(ActionEvent e) {
        TalvitecSystem system = Simulator.getTalvitecSystem(simulator);
        ProcessPanel[] views = Simulator.getProcessPanels(simulator);
        ColumnHeaderFrame frame = new ColumnHeaderFrame(Simulator.getLocaleBundle().getString("s_coverage"));
        for (int i = 0; i < Simulator.getNoOfProcesses(simulator); ++i) {
            // Assumes panel i shows process i and that its canvas is a TemplateView; the cast
            // fails otherwise.
            TemplateView view = (TemplateView)views[i].canvas;
            Vector locations = new Vector();
            Vector edges = new Vector();
            int noOfLocations = 0;
            int noOfEdges = 0;
            // Nodes of any other kind enter neither count.
            for (Node n = system.getProcess(i).getTemplate().getFirst(); n != null; n = n.getNext()) {
                if (n instanceof Location) {
                    ++noOfLocations;
                    if (view.getCount(n) > 0) {
                        locations.add(n.toString());
                    }
                } else if (n instanceof Edge) {
                    ++noOfEdges;
                    if (view.getCount(n) > 0) {
                        edges.add(n.toString());
                    }
                }
            }
            // Each row gets the visited names together with the totals, e.g. two of five locations
            // visited gives a list of two names and 5.
            frame.addRow(system.getProcess(i).getName(), Simulator.getLeadSelectionIndex(simulator),
                         locations, noOfLocations, edges, noOfEdges);
        }
        frame.pack();
        frame.setVisible(true);
    }
}
