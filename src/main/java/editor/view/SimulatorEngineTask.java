/*
 * Engine task that gives the system to the simulator's MSC when one exists and computes the
 * initial state with the engine. It then queues a StateUpdate on the Swing event queue to apply
 * that state.
 */
package editor.view;

import com.talvitec.engine.Engine;
import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.EventQueue;

public final class SimulatorEngineTask
extends EngineTask
{
	public SimulatorEngineTask(Simulator simulator, TalvitecSystem system)
	{
    	this.simulator = simulator;
    	this.system = system;
	}
	
	public final void run(Engine engine)
	{
		if(Simulator.getMsc(simulator) != null)
			Simulator.getMsc(simulator).setSystem(system);
		
		final SystemState newState = engine.getInitialState(system);
		EventQueue.invokeLater(new StateUpdate(this, newState));
	}
	
    private TalvitecSystem system;
    final Simulator simulator;
}
