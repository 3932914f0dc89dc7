/*
 * Adapts the document's linked node structure to Swing's TreeModel. Children are walked from
 * getFirst along getNext, so each index lookup and count takes linear time. The model listens to
 * the document. Insertions and removals are reported as structure changes of the parent, queued on
 * the event thread. Property changes are reported at once as node changes. Renames made in the
 * tree are written back into the element.
 */
package editor.view;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The document's tree: the root is the Document held by the first Selection (whose elements carry
 * the "errors"), below it the templates and charts, then their elements. A rename sets the
 * property named by "#tree.label".
 */
class TemplateTreeModel extends AbstractEventListener implements TreeModel {
    private final Selection root;
    private final ArrayList<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

    TemplateTreeModel(Selection root, Selection selection) {
        this.root = root;
        ((Document)root.value).addListener(this);
    }

    public Object getRoot() {
        return root.value;
    }

    /**
     * Precondition: index is below getChildCount(parent).
     */
    public Object getChild(Object parent, int index) {
        Node n = ((Node)parent).getFirst();
        for (int i = 0; i < index; ++i) {
            n = n.getNext();
        }
        return n;
    }

    public int getChildCount(Object parent) {
        int count = 0;
        // A parent that is not a Node has no children, so it counts as a leaf.
        for (Node n = parent instanceof Node ? ((Node)parent).getFirst() : null; n != null; n = n.getNext()) {
            ++count;
        }
        return count;
    }

    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        int i = 0;
        for (Node n = ((Node)parent).getFirst(); n != null; n = n.getNext(), ++i) {
            if (n == child) {
                return i;
            }
        }
        // Returns -1, as TreeModel expects, when child is not directly under parent.
        return -1;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        Element e = (Element)path.getLastPathComponent();
        // The edited text is stored in the property that the element's "#tree.label" names; with
        // "#tree.label" = "name", the new text becomes the element's name.
        e.setProperty((String)e.getPropertyValue("#tree.label"), newValue.toString());
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }

    private static TreePath pathOf(Element e) {
        // Builds the path recursively from the top ancestor down to e, one component per level.
        return e.getParent() == null ? new TreePath(e) : pathOf(e.getParent()).pathByAddingChild(e);
    }

    /** Tells the tree, once the change is done, that the children of parent changed. */
    private void changed(final Node parent) {
        // Deferred so listeners see the tree after the insertion or removal has finished, not
        // while it is happening.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // By the time this runs, a parent that is neither attached nor the root has no
                // path in the tree, so it is skipped.
                if (parent.getParent() != null || parent == root.value) {
                    TreeModelEvent e = new TreeModelEvent(this, pathOf(parent));
                    // Iterates over a copy, so a listener may add or remove listeners while it is
                    // being notified.
                    for (TreeModelListener l : new ArrayList<TreeModelListener>(listeners)) {
                        l.treeStructureChanged(e);
                    }
                }
            }
        });
    }

    public void afterInsertion(Node parent, Node child) {
        changed(parent);
    }

    public void beforeRemoval(Node parent, Node child) {
        changed(parent);
    }

    public void propertyChanged(Property p, String name, Object oldValue, Object newValue) {
        Element e = p.getParent();
        // Only nodes with a parent can report a child index, so elements without one fire nothing.
        if (e instanceof Node && e.getParent() != null) {
            TreeModelEvent event = new TreeModelEvent(this, pathOf(e.getParent()),
                new int[] {getIndexOfChild(e.getParent(), e)}, new Object[] {e});
            for (TreeModelListener l : new ArrayList<TreeModelListener>(listeners)) {
                l.treeNodesChanged(event);
            }
        }
    }
}
