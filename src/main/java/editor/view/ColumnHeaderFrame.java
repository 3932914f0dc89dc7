/*
 * Builds a GridBagLayout table: the constructor lays out the header row, and each addRow call
 * appends one body row. Two GridBagConstraints objects are kept in fields and reused.
 * headerConstraints places the process-name column. rowConstraints places the three panel columns,
 * and gridwidth is switched to REMAINDER on each row's last cell to end the row.
 */
package editor.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Grid of process rows with columns for locations, edges and their sorted union;
 * rows are appended by addRow.
 */
public final class ColumnHeaderFrame
  extends JFrame
{
  /**
   * After the constructor this is set for one weightless, non-filling cell, and addRow reuses it
   * for the process name.
   */
  private GridBagConstraints headerConstraints;
  /**
   * Fills both ways with weight 1 and a 4-pixel top and left inset; addRow resets gridwidth before
   * each panel.
   */
  private GridBagConstraints rowConstraints;

  public ColumnHeaderFrame(String title)
  {
    super(title);
    headerConstraints = new GridBagConstraints();
    rowConstraints = new GridBagConstraints();

    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);

    headerConstraints.weightx = 0;
    headerConstraints.weighty = 0;
    headerConstraints.fill = GridBagConstraints.NONE;
    headerConstraints.gridwidth = 1;
    add(new JLabel("Process"), headerConstraints);
    headerConstraints.weightx = 1;
    add(new JLabel("  Locations  "), headerConstraints);
    add(new JLabel("    Edges    "), headerConstraints);
    headerConstraints.gridwidth = GridBagConstraints.REMAINDER;
    add(new JLabel("All Elements"), headerConstraints);
    // Restored so later process-name labels take one cell and no extra width.
    headerConstraints.weightx = 0;
    headerConstraints.gridwidth = 1;

    rowConstraints.weightx = 1;
    rowConstraints.weighty = 1;
    rowConstraints.insets = new Insets(4, 4, 0, 0);
    rowConstraints.fill = GridBagConstraints.BOTH;
  }

  public final void addRow(String processName,
                           int finalIndex,
                           Vector locations,
                           int locationCount,
                           Vector edges,
                           int edgeCount)
  {
    Vector allElements = new Vector();
    allElements.addAll(locations);
    allElements.addAll(edges);
    // Collections.sort needs the elements to be mutually Comparable; only this merged copy is
    // sorted, and the two input vectors keep their order.
    Collections.sort(allElements);

    add(new JLabel(processName), headerConstraints);
    rowConstraints.gridwidth = 1;
    add(new ElementListPanel(null, null, locations, finalIndex, locationCount), rowConstraints);
    add(new ElementListPanel(null, null, edges, finalIndex, edgeCount), rowConstraints);
    rowConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // The count for the union column is the sum of both counts.
    add(new ElementListPanel(null, null, allElements, finalIndex, locationCount + edgeCount),
        rowConstraints);
  }
}
