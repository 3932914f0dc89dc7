/*
 * Swing action that makes the owning editor pane's painter paint that pane's canvas when
 * triggered.
 */
package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CommandAction
  extends AbstractAction
{
  private EditorPane editor;

  CommandAction(EditorPane owner)
  {
    editor = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    editor.painter.paint(editor.canvas);
  }
}
