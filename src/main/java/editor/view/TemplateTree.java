/*
 * Tree of template elements whose selection follows a shared Selection. On each change it selects
 * the path from the root to the selected element, or clears the selection when there is none. Only
 * template nodes can be edited in place.
 */
package editor.view;

import com.talvitec.model.core2.AbstractTemplate;
import com.talvitec.model.core2.Element;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class TemplateTree
extends JTree
implements Observer
{
	public TemplateTree(Selection root, Selection sel)
	{
		super(new TemplateTreeModel(root, sel));
        TemplateCellRenderer renderer = new TemplateCellRenderer(this);
        setCellRenderer(renderer);
        setCellEditor(new TemplateTreeCellEditor(this, this, renderer));
        setEditable(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setRootVisible(true);
        // When editing is interrupted, for example by a selection change, the edit is stopped and
        // kept rather than cancelled.
        setInvokesStopCellEditing(true);
        expandRow(0);
        putClientProperty("JTree.lineStyle", "Angled");
        addTreeSelectionListener(new TreeSelectionHandler(this, sel));

        sel.addObserver(this);
        selection = sel;

        new TreeController(this);
	}
	
    public final void update(Observable observed, Object obj)
    {
        Element elem = (Element)selection.value;
        if (elem != null) {
            // Counts the element and its ancestors, then fills the path array from the end. For
            // example, an element under a parent under the root gives i = 3 and the path [root,
            // parent, element].
            int i = 0;
            for (Element k = elem; k != null; k = k.getParent())
                i++;

            Object[] path = new Object[i];
            for (int j = i - 1; j >= 0; j--) {
                path[j] = elem;
                elem = elem.getParent();
            }

            setSelectionPath(new TreePath(path));
        } else {
            clearSelection();
        }
    }
    
    public final boolean isPathEditable(TreePath path)
    {
        return path.getLastPathComponent() instanceof AbstractTemplate;
    }

    private Selection selection;
}
