package editor.view;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Each trigger is forwarded to the verifier given at construction.
 */
public final class VerifierAction extends AbstractAction
{
	private Verifier verifier;

	public VerifierAction(Verifier paramVerifier)
	{
		this.verifier = paramVerifier;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		this.verifier.checkSelected();
	}
}
