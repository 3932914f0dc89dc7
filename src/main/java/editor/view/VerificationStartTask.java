/*
 * When run, starts the verification's checking, so the caller decides which thread does the work.
 */
package editor.view;

import com.talvitec.gui.verifier.Verification;

public final class VerificationStartTask implements Runnable {
    private Verification verification;

    public VerificationStartTask(Verification verification) {
        this.verification = verification;
    }

    public final void run() {
        verification.startChecking();
    }
}
