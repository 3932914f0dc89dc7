/*
 * Tree node for one PlotData set. It adds one SeriesNode child per series, then shows an editable
 * title field and the set's comments. The node's label starts as the title and follows the field
 * afterwards.
 */
package editor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class BoundSetNode
  extends TreeNodeBase
  implements ActionListener
{
  private JTextField nameField;
  private PlotComposer owner;
  PlotData dataSet;

  public BoundSetNode(PlotComposer owner, PlotData dataSet)
  {
    super(owner);
    nameField = new JTextField(15);
    this.owner = owner;
    this.dataSet = dataSet;

    // Children are added before the field so that the tree order follows series.
    for (Series series : dataSet.series)
    {
      add(new SeriesNode(owner, series));
    }

    addField("Set of data sets:", nameField);
    panel.add(PlotView.createLabelPanel(dataSet.comments), PlotComposer.fieldConstraints);
    nameField.setText(dataSet.title);
    nameField.addActionListener(this);

    // The tree shows the user object as the node text, so it is seeded from the title here.
    setUserObject(nameField.getText());
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // Only the name field's own action event, fired on Enter, relabels the node, and nodeChanged
    // then lets the tree redraw it.
    if (nameField.equals(e.getSource()))
    {
      setUserObject(nameField.getText());
      owner.treeModel.nodeChanged(this);
    }
  }
}
