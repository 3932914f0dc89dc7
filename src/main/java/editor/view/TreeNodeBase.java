package editor.view;

import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the composer's tree with its own form, shown above the plot while it is selected.
 */
class TreeNodeBase extends DefaultMutableTreeNode
{
    protected PlotComposer composer;
    protected JPanel panel = new JPanel(new GridBagLayout());

    TreeNodeBase(PlotComposer composer)
    {
        this.composer = composer;
    }

    /** Adds a labelled row to the form. */
    void addField(String label, JComponent field)
    {
        // Label and field share one row through the composer's constraints. Rows appear in the
        // order of the calls.
        panel.add(new JLabel(label), PlotComposer.labelConstraints);
        panel.add(field, PlotComposer.fieldConstraints);
    }

    JComponent getEditorPanel()
    {
        // Always the same panel, so its fields keep their contents between selections.
        return panel;
    }
}
