/*
 * Requests a simulator view update on every selection event, including those sent while a
 * selection is still adjusting.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SimulatorSelectionListener
implements ListSelectionListener
{
	public SimulatorSelectionListener(Simulator simulator)
	{
    	this.simulator = simulator;
	}
	
	public final void valueChanged(final ListSelectionEvent event)
	{
		Simulator.requestViewUpdate(simulator);
	}
    
    private Simulator simulator;
}
