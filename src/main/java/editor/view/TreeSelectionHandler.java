/*
 * Mirrors the tree's selection into the shared Selection each time the tree reports a change; it
 * has an effect only once registered as the tree's selection listener.
 */
package editor.view;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** Puts the element selected in the tree into the Selection. */
class TreeSelectionHandler implements TreeSelectionListener {
    private final TemplateTree tree;
    private final Selection selection;

    TreeSelectionHandler(TemplateTree t, Selection s) {
        tree = t;
        selection = s;
    }

    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = tree.getSelectionPath();
        // A cleared selection gives a null path, so null is passed on instead of calling
        // getLastPathComponent on a null path, which would throw.
        selection.setValue(path == null ? null : path.getLastPathComponent());
    }
}
