/*
 * Mouse listener that registers itself on the template tree when constructed. On a double click
 * over an editable path, it starts in-place editing of that node.
 */
package editor.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/** A double click on a template renames it in place. */
class TreeController extends MouseAdapter {
    private final TemplateTree tree;

    TreeController(TemplateTree t) {
        tree = t;
        t.addMouseListener(this);
    }

    public void mouseClicked(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (e.getClickCount() == 2 && path != null && tree.isPathEditable(path)) {
            tree.startEditingAtPath(path);
        }
    }
}
