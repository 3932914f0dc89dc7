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
  private Vector selection;
  private SimulatorQuery owner;

  SimulatorStateTask(SimulatorQuery closure, SystemState newState, Vector proposedSelection)
  {
    owner = closure;
    state = newState;
    selection = proposedSelection;
  }

  @Override
  public final void run()
  {
    // only take action if simulator is still in the same state
    if (Simulator.getCurrentState(owner.simulator) == state)
    {
      Simulator.markUpdated(owner.simulator, true);

      // A null selection means the query failed, and the owner's error message is shown.
      if (selection != null)
      {
        Simulator.setChoices(owner.simulator, selection);
        Simulator.requestChoiceUpdate(owner.simulator);
      }
      else
      {
        Main.infoError.show(owner.errorMessage);
      }
    }
  }
}
