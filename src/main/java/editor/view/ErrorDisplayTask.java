/*
 * Runnable that prints a stored exception's stack trace and shows its message through
 * Main.infoError.
 */
package editor.view;

import com.talvitec.gui.Main;

final class ErrorDisplayTask
  implements Runnable
{
  private Exception error;

  ErrorDisplayTask(SimulatorQuery query, Exception error)
  {
    this.error = error;
  }

  @Override
  public final void run()
  {
    error.printStackTrace();
    Main.infoError.show(error.getMessage());
  }
}
