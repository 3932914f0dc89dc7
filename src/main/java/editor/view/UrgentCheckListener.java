/*
 * Keeps the location editor's urgent and commit checkboxes exclusive. Selecting urgent clears
 * commit; deselecting urgent changes nothing, and CommitCheckListener does the reverse.
 */
package editor.view;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class UrgentCheckListener
  implements ItemListener
{
  private LocationEditor editor;

  public UrgentCheckListener(LocationEditor editor)
  {
    this.editor = editor;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    if (this.editor.urgentCheckbox.isSelected())
      this.editor.commitCheckbox.setSelected(false);
  }
}
