/*
 * Shows a list of properties that callers add and remove one at a time. The list is backed by a
 * DefaultListModel, so the JList updates as the model changes.
 */
package editor.view;

import com.talvitec.model.core2.Property;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

/** Lists the property called propertyName of each child of a node. */
class PropertyListPanel extends JPanel {
    final String propertyName;
    private final DefaultListModel items = new DefaultListModel();

    PropertyListPanel(String propertyName) {
        this.propertyName = propertyName;
        add(new JList(items));
    }

    void addProperty(Property p) {
        items.addElement(p);
    }

    void removeProperty(Property p) {
        items.removeElement(p);
    }
}
