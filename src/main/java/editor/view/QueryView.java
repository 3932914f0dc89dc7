/*
 * Tree node that shows one query as an editable text field. When the query has named data
 * children, it also holds a sub-node listing their data. It observes the query: a Data notice
 * rebuilds that sub-node, unplotting and removing the old one first. A Content notice copies the
 * query text into the field and the node label. Pressing Enter in the field updates only the node
 * label, not the query.
 */
package editor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTextField;

final class QueryView extends TreeNodeBase implements ActionListener, Observer {
    public final Query property;
    private JTextField contentField = new JTextField(15);
    private QueryListNode dataNode;
    final PlotComposer owner;

    public QueryView(PlotComposer panel, Query prop) {
        super(panel);
        this.owner = panel;
        this.property = prop;
        this.property.addObserver(this);
        this.addField("Property:", this.contentField);
        this.contentField.setText(prop.getText());
        this.contentField.addActionListener(this);
        // The node label mirrors the field text and is refreshed again on each content change or
        // field action.
        this.setUserObject(this.contentField.getText());
        // Without child names, no data node is built and this node is not inserted into the tree
        // here; a later Data notice can insert it.
        if (!prop.childNames.isEmpty()) {
            this.dataNode = new QueryListNode(panel);

            Iterator it = prop.childNames.iterator();
            while (it.hasNext()) {
                this.dataNode.addChild(prop.getData((String)it.next()));
            }

            // The data node is attached only if at least one child ended up in it.
            if (this.dataNode.getChildCount() > 0) {
                this.add(this.dataNode);
            }

            panel.treeModel.insertNodeInto(this, panel.rootNode, panel.rootNode.getChildCount());
        }
    }

    public final void update(Observable observed, Object arg) {
        // Notices from any other observable, and those with no argument, are ignored.
        if (!this.property.equals(observed)) {
            return;
        }
        if (arg == null) {
            return;
        }
        if (arg.equals("Data")) {
            if (!this.property.childNames.isEmpty()) {
                // The old data node is unplotted and removed only while it is still attached to
                // this node; otherwise it is simply replaced.
                if (this.dataNode != null && this.dataNode.getParent() == this) {
                    QueryListNode.unplot(this.owner, this.dataNode);
                    this.owner.treeModel.removeNodeFromParent(this.dataNode);
                }
                this.dataNode = new QueryListNode(this.owner);

                for (Iterator it = this.property.childNames.iterator(); it.hasNext();) {
                    this.dataNode.addChild(this.property.getData((String)it.next()));
                }

                // This node is put under the root first if it is not yet in the tree, so the data
                // node gets an attached parent.
                if (this.getParent() == null) {
                    this.owner.treeModel.insertNodeInto(this, this.owner.rootNode, this.owner.rootNode.getChildCount());
                }

                // The new data node is appended as the last child.
                this.owner.treeModel.insertNodeInto(this.dataNode, this, this.getChildCount());
            }
        } else {
            if (arg.equals("Content")) {
                this.contentField.setText(this.property.getText());
                this.setUserObject(this.contentField.getText());
                this.owner.treeModel.nodeChanged(this);
            }

        }
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        if (this.contentField.equals(actionEvent.getSource())) {
            this.setUserObject(this.contentField.getText());
            this.owner.treeModel.nodeChanged(this);
        }
    }
}
