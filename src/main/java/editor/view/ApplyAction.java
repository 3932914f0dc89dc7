/*
 * Swing action that passes the owning editor pane's document to that pane's controller apply
 * method when triggered.
 */
package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ApplyAction
  extends AbstractAction
{
  private EditorPane editor;

  ApplyAction(EditorPane owner)
  {
    editor = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    editor.controller.apply(editor.document);
  }
}
