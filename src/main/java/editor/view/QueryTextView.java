package editor.view;

import java.awt.Font;

import javax.swing.JTextArea;

import com.talvitec.gui.verifier.Verifier;

/**
 * The text of a query in a list cell, in display or ASCII form as the verifier chooses.
 */
public class QueryTextView extends JTextArea {
    public QueryTextView(Verifier verifier) {
        // Query text uses a plain 12-point monospaced font.
        setFont(new Font("Monospaced", Font.PLAIN, 12));
    }
}
