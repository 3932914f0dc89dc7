/*
 * When a tree node is selected, puts that node's editor panel at the top of the composer's split
 * pane and resets the divider to the preferred sizes; it reads the composer's tree and splitPane
 * fields directly, so both must be set before any selection happens.
 */
package editor.view;

import javax.swing.event.TreeSelectionEvent;

/**
 * Shows the form of the selected tree node above the plot.
 */
final class TreeSelectionListener implements javax.swing.event.TreeSelectionListener
{
    private PlotComposer composer;

    TreeSelectionListener(PlotComposer composer)
    {
        this.composer = composer;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        // The cast assumes every node of the composer's tree is a TreeNodeBase; any other node
        // type throws ClassCastException.
        TreeNodeBase node = (TreeNodeBase) composer.tree.getLastSelectedPathComponent();
        // With nothing selected, the current top panel stays in place.
        if (node != null) {
            composer.splitPane.setTopComponent(node.getEditorPanel());
            composer.splitPane.resetToPreferredSizes();
        }
    }
}
