/*
 * Table renderer for ProblemEntry cells that shows the entry's label in dark green when the entry
 * is enabled and in black otherwise.
 */
package editor.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ColoredCellRenderer
  extends DefaultTableCellRenderer
{
  public ColoredCellRenderer()
    {}

  @Override
  public final Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column)
  {
    // Every value in a column using this renderer must be a ProblemEntry, or the cast fails; a
    // null value throws at entry.label.
    ProblemEntry entry = (ProblemEntry)value;

    JComponent component = (JComponent)super.getTableCellRendererComponent(table, entry.label,
                                                                           isSelected, hasFocus, row,
                                                                           column);

    // The color is set on every call because the default renderer hands back one shared component
    // for all cells.
    component.setForeground(entry.enabled ? Color.GREEN.darker() : Color.BLACK);

    return component;
  }
}
