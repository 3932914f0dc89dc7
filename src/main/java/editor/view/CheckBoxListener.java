/*
 * Writes a checkbox menu item's state into the owner's model, under the property named by the
 * action command, as "1" when checked and "0" otherwise, then fires a ModelChange for that model.
 */
package editor.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

final class CheckBoxListener
  implements ActionListener
{
  private MenuOwner owner;

  CheckBoxListener(MenuOwner owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event) {
    boolean selected = ((JCheckBoxMenuItem)event.getSource()).getState();
    this.owner.model.setProperty(event.getActionCommand(), selected ? "1" : "0");
    this.owner.model.fire(new ModelChange(this.owner.model));
  }
}
