/*
 * Draws a trace as a message sequence chart in a scroll pane and can export any run of its rows as
 * a PNG. The chart listens to the trace list model and the shared selection model: added or
 * removed rows resize it, any change repaints it, and a selection change also scrolls the lead row
 * into view. paintRows does all drawing: on screen with the selection highlighted, and for export
 * without it.
 */
package editor.view;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The trace as a message chart: one lifeline per process, one band per trace row, an arrow from
 * the first edge's process to each other one for a synchronisation and a box for a step of one
 * process alone. The selected rows are highlighted and kept in view; a click selects a row.
 */
public class MscPanel extends JPanel {
    /**
     * Pixel width of one process column; each lifeline runs down the centre of its column.
     */
    static final int COLUMN = 110;
    static final int ROW = 18;
    static final int TOP = 30;

    private TraceModel trace;
    private ListSelectionModel selection;
    private TalvitecSystem system;
    private Chart chart = new Chart();

    public MscPanel(Selection system, TraceModel trace, ListSelectionModel selection) {
        super(new BorderLayout());
        this.system = (TalvitecSystem)system.value;
        this.trace = trace;
        this.selection = selection;
        JScrollPane pane = new JScrollPane(chart);
        // Popup requests over the scroll pane, its viewport and the chart fall through to this
        // panel's popup menu.
        pane.setInheritsPopupMenu(true);
        pane.getViewport().setInheritsPopupMenu(true);
        pane.getViewport().setBackground(Color.WHITE);
        chart.setInheritsPopupMenu(true);
        add(pane);
        trace.addListDataListener(chart);
        selection.addListSelectionListener(chart);
    }

    /** The system whose processes give the lifelines; may be called off the event thread. */
    public void setSystem(TalvitecSystem system) {
        this.system = system;
        // Revalidated as well as repainted because the chart's width depends on the number of
        // processes.
        chart.revalidate();
        chart.repaint();
    }

    /** Writes the chart of the rows first..last as a PNG image. */
    public void export(OutputStream out, int first, int last) throws IOException {
        Dimension d = chart.getPreferredSize();
        // The height covers only the exported rows plus one spare row, the same area paintRows
        // fills: rows 2..5 give 30 + 4*18 + 18 = 120 pixels. The width is the full chart width.
        BufferedImage image = new BufferedImage(d.width, TOP + (last - first + 1) * ROW + ROW,
                                                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        paintRows(g, first, last, false);
        g.dispose();
        ImageIO.write(image, "png", out);
    }

    private int x(int process) {
        // Centre of a process's column: process 0 is at 55 and process 2 at 275. Used with n
        // processes it gives the chart width, e.g. 385 for three.
        return COLUMN / 2 + process * COLUMN;
    }

    /** Paints the rows first..last from TOP down, with the selection when highlight is set. */
    private void paintRows(Graphics2D g, int first, int last, boolean highlight) {
        int n = system == null ? 0 : system.getNoOfProcesses();
        int bottom = TOP + (last - first + 1) * ROW;
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, x(n), bottom + ROW);
        for (int r = first; highlight && r <= last; ++r) {
            if (selection.isSelectedIndex(r)) {
                g.setColor(new Color(200, 215, 255));
                g.fillRect(0, TOP + (r - first) * ROW, x(n), ROW);
            }
        }
        for (int i = 0; i < n; ++i) {
            g.setColor(Color.BLACK);
            String name = system.getProcess(i).getName();
            g.drawString(name, x(i) - g.getFontMetrics().stringWidth(name) / 2, TOP - 10);
            g.setColor(Color.GRAY);
            g.drawLine(x(i), TOP - 4, x(i), bottom);
        }
        g.setColor(Color.BLACK);
        // Only odd trace indices get a mark: first = 0 or 1 starts at 1, first = 2 starts at 3,
        // then every second row. Even rows show only the lifelines.
        for (int r = first + (first + 1) % 2; r <= last; r += 2) {
            int y = TOP + (r - first) * ROW + ROW / 2;
            SystemEdge[] edges = trace.getTransition(r).getEdges();
            // Every arrow of a row starts at the first edge's process. A row with a single edge
            // gets a 10 by 10 box centred on that lifeline instead.
            int from = x(edges[0].getProcess().getIndex());
            if (edges.length == 1) {
                g.fillRect(from - 5, y - 5, 10, 10);
            }
            for (int i = 1; i < edges.length; ++i) {
                int to = x(edges[i].getProcess().getIndex());
                // The arrowhead barbs point back toward the sender: from = 55 and to = 275 give
                // dir = -1, so the barbs end at x 269.
                int dir = to > from ? -1 : 1;
                g.drawLine(from, y, to, y);
                g.drawLine(to, y, to + 6 * dir, y - 4);
                g.drawLine(to, y, to + 6 * dir, y + 4);
                // Each arrow is labelled with the first edge's synchronisation value, with every
                // '!' removed, 8 pixels right of the arrow's left end.
                Object sync = edges[0].getEdge().getPropertyValue("synchronisation");
                g.drawString(String.valueOf(sync).replace("!", ""), Math.min(from, to) + 8, y - 2);
            }
        }
    }

    /** The painted chart, in a scroll pane. */
    private class Chart extends JComponent implements ListDataListener, ListSelectionListener {
        Chart() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    // Integer division rounds toward zero, so a click at y = 20 would give row 0;
                    // the y >= TOP test keeps header clicks from selecting it. Buttons other than
                    // the left one leave the selection alone.
                    int row = (e.getY() - TOP) / ROW;
                    if (SwingUtilities.isLeftMouseButton(e) && e.getY() >= TOP && row < trace.getSize()) {
                        selection.setSelectionInterval(row, row);
                    }
                }
            });
        }

        @Override
        public Dimension getPreferredSize() {
            int n = system == null ? 0 : system.getNoOfProcesses();
            return new Dimension(x(n), TOP + (trace.getSize() + 1) * ROW);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // With an empty trace last is -1, so only the names and short lifeline stubs above TOP
            // are drawn.
            paintRows((Graphics2D)g, 0, trace.getSize() - 1, true);
        }

        public void intervalAdded(ListDataEvent e) {
            revalidate();
            repaint();
        }

        public void intervalRemoved(ListDataEvent e) {
            revalidate();
            repaint();
        }

        public void contentsChanged(ListDataEvent e) {
            repaint();
        }

        public void valueChanged(ListSelectionEvent e) {
            repaint();
            // A lead of -1 means nothing is selected, and then no scrolling happens; otherwise the
            // lead row's band is brought into view.
            int lead = selection.getLeadSelectionIndex();
            if (lead >= 0) {
                scrollRectToVisible(new Rectangle(0, TOP + lead * ROW, 1, ROW));
            }
        }
    }
}
