package editor.view;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A cell of the coverage window: how many of the count elements are listed, with the trace row
 * they were counted up to, over the list of the elements. The first two arguments are not used
 * (every caller passes null).
 */
public class ElementListPanel extends JPanel {
    public ElementListPanel(Object owner, Object renderer, Vector elements, int finalIndex, int count) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        // Listed elements over the total count, e.g. "3 / 10".
        JLabel label = new JLabel(elements.size() + " / " + count);
        label.setToolTipText("up to trace row " + finalIndex);
        add(label, BorderLayout.NORTH);
        JList list = new JList(elements);
        // Shows between 1 and 8 rows: no elements still shows 1, twenty show 8.
        list.setVisibleRowCount(Math.max(1, Math.min(elements.size(), 8)));
        add(new JScrollPane(list), BorderLayout.CENTER);
    }
}
