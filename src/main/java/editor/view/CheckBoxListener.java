package editor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class CheckBoxListener
  implements ActionListener
{
  private MenuOwner owner;

  CheckBoxListener(MenuOwner paramMenuOwner)
  {
    this.owner = paramMenuOwner;
  }

  /**
   * Stores the item's state as "1" or "0" under its action command, then notifies listeners with a
   * ModelChange.
   */
  public final void actionPerformed(ActionEvent paramActionEvent) {
    boolean bool = ((JCheckBoxMenuItem)paramActionEvent.getSource()).getState();
    this.owner.model.setProperty(paramActionEvent.getActionCommand(), bool ? "1" : "0");
    this.owner.model.fire(new ModelChange(this.owner.model));
  }
}
