/*
 * When run, passes the stored query and mode character to the verification's runProperty, so one
 * property check can be scheduled with fixed arguments.
 */
package editor.view;

import com.talvitec.gui.verifier.Verification;

public final class VerificationRunTask implements Runnable {
    private Query property;
    private char mode;
    private Verification verification;

    public VerificationRunTask(Verification verification, Query property, char mode) {
        this.verification = verification;
        this.property = property;
        this.mode = mode;
    }

    public final void run() {
        Verification.runProperty(verification, property, mode);
    }
}
