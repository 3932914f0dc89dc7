/*
 * Shows a check list of strings inside a confirm dialog. The panel is also its own cell renderer,
 * painting each row from the working copy of the flags. SelectableListModel serves as the list
 * model and as its mouse listener, and the All and None buttons call it as well. showDialog copies
 * the working flags back only on OK.
 */
package editor.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * A check list in a modal dialog: a click toggles a row, OK writes the choice back into the
 * caller's array, Cancel leaves it as it was.
 */
public class ListPanel extends JPanel implements ListCellRenderer {
    JList list;
    String[] items;
    boolean[] selected;
    /**
     * One check box paints every row; text, state and background are reset for each row, so
     * nothing carries over from the last one.
     */
    private final JCheckBox box = new JCheckBox();

    ListPanel(String[] items, boolean[] selected) {
        super(new BorderLayout());
        this.items = items;
        // A copy, so that Cancel leaves the caller's array untouched.
        this.selected = selected.clone();
        final SelectableListModel model = new SelectableListModel(this);
        list = new JList(model);
        list.setCellRenderer(this);
        // The same model object also receives mouse events from the list.
        list.addMouseListener(model);
        add(new JScrollPane(list), BorderLayout.CENTER);

        JPanel buttons = new JPanel();
        JButton all = new JButton("All");
        all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                model.selectAll();
            }
        });
        JButton none = new JButton("None");
        none.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                model.deselectAll();
            }
        });
        buttons.add(all);
        buttons.add(none);
        add(buttons, BorderLayout.SOUTH);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        box.setText(String.valueOf(value));
        // Reads the working copy by row index, so selected needs an entry for each row the model
        // shows.
        box.setSelected(selected[index]);
        box.setBackground(list.getBackground());
        return box;
    }

    /** Returns true on OK, with the choice written into selected. */
    public static boolean showDialog(Frame owner, String title, String[] items, boolean[] selected) {
        ListPanel panel = new ListPanel(items, selected);
        if (JOptionPane.showConfirmDialog(owner, panel, title, JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return false;
        }
        // Copies selected.length entries, which equals the copy's length because the copy was
        // cloned from it.
        System.arraycopy(panel.selected, 0, selected, 0, selected.length);
        return true;
    }
}
