/*
 * Renders template tree nodes, each of which must be an Element, as text picked in a fixed order
 * of precedence. Any element with an "errors" property is drawn in red.
 */
package editor.view;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Shows each element by its label (a template by the property named by "#tree.label"); one with errors in red. */
class TemplateCellRenderer extends DefaultTreeCellRenderer {
    TemplateCellRenderer(TemplateTree t) {
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean focus) {
        Element e = (Element)value;
        Object label = e.getClass().getSimpleName();
        // A "#tree.label" property names another property whose value becomes the label; for
        // example, "#tree.label" = "name" shows the name property. This choice wins over every
        // other one.
        if (e.getPropertyValue("#tree.label") != null) {
            label = e.getPropertyValue((String)e.getPropertyValue("#tree.label"));
        } else if (e.getPropertyValue("name") != null) {
            label = e.getPropertyValue("name");
        } else if (e instanceof Edge) {
            // An edge with no name falls back to its own string form.
            label = e;
        } else if (e instanceof Document) {
            label = ErrorDescriber.bundle.getString("document");
        }
        // String.valueOf turns a null label value into the text "null" instead of failing.
        super.getTreeCellRendererComponent(tree, String.valueOf(label), selected, expanded, leaf, row, focus);
        // This is set after super so it overrides the foreground that super picked for the
        // selection state.
        if (e.getPropertyValue("errors") != null) {
            setForeground(Color.RED);
        }
        return this;
    }
}
