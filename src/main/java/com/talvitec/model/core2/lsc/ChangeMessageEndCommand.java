package com.talvitec.model.core2.lsc;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;

/**
 * Moves one end of a message: changeEnd detaches it and lets it follow x (kept in the message's
 * "x" meanwhile), setFinalEnd attaches it to an instance, cancel puts the old one back.
 */
public class ChangeMessageEndCommand extends Command {
    private final Message message;
    private final boolean atStart;
    private final InstanceLine old;

    public ChangeMessageEndCommand(Document d, Element message, boolean atStart) {
        this.message = (Message)message;
        this.atStart = atStart;
        // The old end is kept for cancel.
        old = atStart ? this.message.getSource() : this.message.getTarget();
    }

    public void changeEnd(int x) {
        // The end is null while it is dragged, and "x" holds the pointer.
        setEnd(null);
        message.setProperty("x", x);
    }

    public void setFinalEnd(InstanceLine l) {
        setEnd(l);
        // "x" is removed once the end is attached, so a message has "x" only while an end is
        // loose.
        message.setProperty("x", null);
    }

    public void cancel() {
        // Reattaches the old end and clears "x".
        setFinalEnd(old);
    }

    private void setEnd(InstanceLine l) {
        if (atStart) {
            message.setSource(l);
        } else {
            message.setTarget(l);
        }
    }
}
