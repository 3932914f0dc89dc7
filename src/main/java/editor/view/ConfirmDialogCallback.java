/*
 * Confirmation handler that runs the base confirm and then asks a yes/no question in a dialog over
 * the given frame.
 */
package editor.view;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class ConfirmDialogCallback
  extends ConfirmHandler
{
  private String title;
  private JFrame parentFrame;

  public ConfirmDialogCallback(JFrame parent, String title)
  {
    this.title = title;
    parentFrame = parent;
  }

  @Override
  public final boolean confirm(String message)
  {
    super.confirm(message);
    // Choosing No or closing the dialog both give false.
    if (JOptionPane.showConfirmDialog(parentFrame, message, title, JOptionPane.YES_NO_OPTION)
          == JOptionPane.YES_OPTION)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
