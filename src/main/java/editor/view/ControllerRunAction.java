/*
 * Swing action that calls the Controller's run method each time it fires, ignoring the event's
 * contents.
 */
package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ControllerRunAction extends AbstractAction
{
	private Controller controller;

	ControllerRunAction(Controller controller)
	{
		this.controller = controller;
	}

	public final void actionPerformed(ActionEvent e) {
		this.controller.run();
	}
}
