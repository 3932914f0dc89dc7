/*
 * Handles toolbar clicks by selecting the tool named by the action command in the owner's tool
 * group, then firing a tool-changed event.
 */
package editor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener
  implements ActionListener
{
  private ToolSelector owner;

  ToolbarActionListener(ToolSelector owner)
  {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    owner.selectTool(owner.toolGroup, e.getActionCommand());
    owner.fireToolChanged(new ToolEvent(owner));
  }
}
