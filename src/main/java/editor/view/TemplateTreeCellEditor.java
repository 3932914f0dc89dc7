/*
 * Tree cell editor for template nodes only. For an AbstractTemplate it starts the default editor
 * on the text of the property that "#tree.label" names. Any other value gets no editor component.
 */
package editor.view;

import com.talvitec.model.core2.AbstractTemplate;
import com.talvitec.model.core2.Element;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

final class TemplateTreeCellEditor
  extends DefaultTreeCellEditor
{
  public TemplateTreeCellEditor(TemplateTree tree, JTree jTree, DefaultTreeCellRenderer renderer)
  {
    super(jTree, renderer);
  }

  @Override
  public final Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
                                                    boolean expanded, boolean leaf, int row)
  {
    if (value instanceof AbstractTemplate)
    {
      Element element = (Element)value;
      // Two lookups: "#tree.label" holds a property name, and that property's value is the text
      // edited; if either is null, toString throws.
      String name = element.getPropertyValue("#tree.label").toString();
      Object label = element.getPropertyValue(name);

      return super.getTreeCellEditorComponent(tree, label.toString(), isSelected,
                                              expanded, leaf, row);
    }

    return null;
  }
}
