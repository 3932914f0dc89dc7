package editor.view;

import com.talvitec.gui.Main;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemState;

import java.util.Vector;

/**
 * Applies a simulator result only if the simulator state has not changed since the query.
 */
final class SimulatorStateTask
  implements Runnable
{
  private SystemState state;
  private Vector choices;
  private SimulatorQuery owner;

  SimulatorStateTask(SimulatorQuery query, SystemState newState, Vector newChoices)
  {
    owner = query;
    state = newState;
    choices = newChoices;
  }

  @Override
  public final void run()
  {
    // only take action if simulator is still in the same state
    if (Simulator.getCurrentState(owner.simulator) == state)
    {
      Simulator.markUpdated(owner.simulator, true);

      // A null choice list means the query failed, and the owner's error message is shown.
      if (choices != null)
      {
        Simulator.setChoices(owner.simulator, choices);
        Simulator.requestChoiceUpdate(owner.simulator);
      }
      else
      {
        Main.infoError.show(owner.errorMessage);
      }
    }
  }
}
