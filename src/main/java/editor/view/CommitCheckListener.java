/*
 * Keeps the location editor's commit and urgent checkboxes exclusive. Selecting commit clears
 * urgent; deselecting commit changes nothing, and UrgentCheckListener does the reverse.
 */
package editor.view;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class CommitCheckListener
  implements ItemListener
{
  private LocationEditor editor;

  public CommitCheckListener(LocationEditor editor)
  {
    this.editor = editor;
  }

  public final void itemStateChanged(ItemEvent event)
  {
    if (this.editor.commitCheckbox.isSelected())
      this.editor.urgentCheckbox.setSelected(false);
  }
}
