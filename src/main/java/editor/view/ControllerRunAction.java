package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Each trigger runs the controller; the action holds no state of its own.
 */
final class ControllerRunAction extends AbstractAction
{
	private Controller controller;

	ControllerRunAction(Controller paramController)
	{
		this.controller = paramController;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		this.controller.run();
	}
}
