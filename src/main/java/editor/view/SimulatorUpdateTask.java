/*
 * Runs the simulator's update processing, then calls clearUpdating with false, in that order.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

public final class SimulatorUpdateTask implements Runnable
{
	public SimulatorUpdateTask(Simulator simulator)
	{
    	this.simulator = simulator;
	}
	
	public final void run()
	{
		Simulator.processUpdates(simulator);
		Simulator.clearUpdating(simulator, false);
	}
    
    private Simulator simulator;
}
