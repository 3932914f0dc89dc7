/*
 * Rebuilds the simulator's view on every notification, whatever the observable and argument.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.util.Observable;
import java.util.Observer;

public final class SimulatorObserver
implements Observer
{
	public SimulatorObserver(Simulator simulator)
	{
    	this.simulator = simulator;
	}
    
    public final void update(Observable o, Object obj)
	{
        Simulator.rebuildView(simulator);
	}
    
    private Simulator simulator;
}
