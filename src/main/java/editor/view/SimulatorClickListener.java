/*
 * A double click performs one simulation step, but only while the step action is enabled. Clicks
 * with any other count are ignored.
 */
package editor.view;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class SimulatorClickListener
extends MouseAdapter
{
	public SimulatorClickListener(Simulator simulator)
	{
    	this.simulator = simulator;
	}
	
	public final void mouseClicked(final MouseEvent event)
	{
		if (event.getClickCount() == 2 && simulator.stepAction.isEnabled())
		{
			simulator.stepAction.actionPerformed(null);
		}
	}
    
    private Simulator simulator;
}
