/*
 * Shows one simulator process: its template is drawn with a location renderer and an edge painter
 * that hold the active location and edge, under a header with the process name and zoom-out,
 * zoom-in and hide buttons. The simulator sets the active elements through setActiveLocation and
 * setActiveEdge. All three buttons share one listener, which tells them apart by the event source.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.Translator;
import com.talvitec.model.core2.CommonConstants;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One process of the simulator: its template with the active location and edge emphasised, zoom
 * and hide buttons.
 */
public class ProcessPanel extends EditorPane implements ActionListener {
    /**
     * These are kept as fields because the same instances go to the painter and are later told
     * which location and edge are active.
     */
    private final ColoredLocationRenderer locations = new ColoredLocationRenderer(10);
    private final HighlightedElementPainter edges = new HighlightedElementPainter(10);
    private final JButton hide = new JButton("\u00d7");
    private final JButton zoomIn = new JButton("+");
    private final JButton zoomOut = new JButton("\u2212");

    public ProcessPanel(Simulator simulator, String processName, Translator translator) {
        super(simulator, processName, translator);
        painter = new ElementPainter(this, templateRenderers(locations, edges, null));
        canvas = new TemplateView(this);
        initialize();
        canvas.setBackground(CommonConstants.PROCESS_FILL_COL);
        JPanel head = new JPanel(new BorderLayout());
        head.add(new JLabel(processName), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        for (JButton b : new JButton[] {zoomOut, zoomIn, hide}) {
            b.setMargin(new java.awt.Insets(0, 4, 0, 4));
            b.addActionListener(this);
            buttons.add(b);
        }
        head.add(buttons, BorderLayout.EAST);
        add(head, BorderLayout.NORTH);
        setBorder(BorderFactory.createEtchedBorder());
    }

    public void setValue(double zoom) {
        canvas.setValue(zoom);
        revalidate();
    }

    public void setActiveLocation(Location l) {
        locations.setElement(l);
    }

    public void setActiveEdge(Edge e) {
        edges.setHighlighted(e);
    }

    /** Repaints each location. */
    public void refresh() {
        currentTemplate.acceptSafe(new LocationRefresher(locations));
    }

    /** Lays each location out again. */
    public void reset() {
        currentTemplate.acceptSafe(new LocationUpdater(locations));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == hide) {
            simulator.hideProcess(name);
        } else {
            // Zoom in multiplies by 1.25 and zoom out by 0.8, which are exact inverses: a zoom of
            // 1.0 goes to 1.25 and back to 1.0.
            setValue(canvas.getValue() * (e.getSource() == zoomIn ? 1.25 : 0.8));
            // The main area is revalidated too, so the other process panels are laid out again
            // around this panel's new size.
            Simulator.getMainArea(simulator).revalidate();
        }
    }
}
