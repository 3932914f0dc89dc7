/*
 * Swing action that calls the Verifier's checkSelected each time it fires, ignoring the event's
 * contents.
 */
package editor.view;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class VerifierAction extends AbstractAction
{
	private Verifier verifier;

	public VerifierAction(Verifier verifier)
	{
		this.verifier = verifier;
	}

	public final void actionPerformed(ActionEvent e) {
		this.verifier.checkSelected();
	}
}
