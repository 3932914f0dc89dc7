/*
 * Swing action that calls execute on the owning editor pane when triggered.
 */
package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RunAction
  extends AbstractAction
{
  private EditorPane editor;

  RunAction(EditorPane owner)
  {
    editor = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    editor.execute();
  }
}
