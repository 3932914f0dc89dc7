package editor.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Each trigger runs the controller; the action holds no state of its own.
 */
final class RunAction2 extends AbstractAction
{
	private Controller controller;

	RunAction2(Controller paramController)
	{
		this.controller = paramController;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		this.controller.run();
	}
}
