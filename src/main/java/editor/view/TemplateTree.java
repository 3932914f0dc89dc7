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
	public TemplateTree(Selection errors, Selection sel)
	{
		super(new TemplateTreeModel(errors, sel));
        TemplateCellRenderer renderer;
        setCellRenderer(renderer = new TemplateCellRenderer(this));
        setCellEditor(new TemplateTreeCellEditor(this, this, renderer));
        setEditable(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setRootVisible(true);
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
    	Selection sel = selection;
        Element elem = (Element)sel.value;
        if (elem != null) {
            int i = 0;
            // Counts the depth from the selected element up to the root, e.g. root, template,
            // location gives 3.
            for (Element k = elem; k != null; k = k.getParent())
                i++;

            Object obj1[] = new Object[i];
            // The path array is filled from the end so index 0 holds the root, as TreePath
            // expects.
            for (int j = i - 1; j >= 0; j--) {
                obj1[j] = elem;
                elem = (Element)elem.getParent();
            }

            setSelectionPath(new TreePath(obj1));
        } else {
            // Clearing the selection in the model clears the tree's highlight too.
            clearSelection();
        }
    }
    
    public final boolean isPathEditable(TreePath path)
    {
        // Only template nodes can be renamed in place; all other nodes stay read-only.
        return path.getLastPathComponent() instanceof AbstractTemplate;
    }

    private Selection selection;
}
