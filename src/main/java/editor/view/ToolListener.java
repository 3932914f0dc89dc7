/*
 * Listener notified with a ToolEvent when the selected tool changes.
 */
package editor.view;

import java.util.EventListener;

public abstract interface ToolListener
  extends EventListener
{
  public abstract void toolChanged(ToolEvent ae);
}
