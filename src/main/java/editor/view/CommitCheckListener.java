package editor.view;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps committed and urgent exclusive: ticking committed clears urgent, and unticking committed
 * changes nothing.
 */
public final class CommitCheckListener
  implements ItemListener
{
  private LocationEditor editor;

  public CommitCheckListener(LocationEditor paramLocationEditor)
  {
    this.editor = paramLocationEditor;
  }

  public final void itemStateChanged(ItemEvent paramItemEvent)
  {
    if (this.editor.commitCheckbox.isSelected())
      this.editor.urgentCheckbox.setSelected(false);
  }
}
